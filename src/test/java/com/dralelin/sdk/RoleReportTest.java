/*
 * Sends role data as the game's scripts do, through AppInterface.jsonCall, and checks where it
 * ends up: the channel's User record and the gate's reportRole endpoint. Each test starts a gate
 * and the activity; after login the login is gate request 1, so reports begin at request 2. The
 * channel receives the role whether or not anyone is logged in, but the gate only gets a report
 * after a login.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralelin.gate.GateServer;
import com.dralelin.sdk.base.AimiRoleData;
import com.quicksdk.User;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the game's role report reaches QuickSDK and the gate. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    private GateServer gate;
    private AppActivity activity;

    @Before
    public void startGame() {
        gate = new GateServer(18089, SdkRun.APP_KEY);
        gate.start();
        activity = SdkRun.start("u1");
    }

    @After
    public void stopGate() {
        gate.stop();
    }

    /** call_send_user_info as the game's scripts send it; data_type 0, 1, other map to role types 1, 2, 3. */
    private static void sendUserInfo(String dataType) throws Exception {
        JSONObject info = new JSONObject();
        // Each field is set to its own key plus the data type, for example role_name-7, so every
        // value can be traced to the call that sent it.
        for (String key : new String[]{"zone_id", "server_name", "role_name", "role_id", "role_level", "vip_level",
                "money_yb", "party_name", "role_createtime", "party_id", "gender", "power", "prof", "professional"}) {
            info.put(key, key + "-" + dataType);
        }
        info.put("data_type", dataType);
        AppInterface.jsonCall("call_send_user_info", info.toString(), "");
        // The handler's work is posted to the main looper, and idling runs it before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roleTypes1To3ReachQuickSdkAndTheGate() throws Exception {
        SdkRun.login(activity);
        // "7" stands for any data_type other than 0 or 1 and so maps to role type 3.
        String[] dataTypes = {"0", "1", "7"};
        for (int i = 0; i < 3; i++) {
            sendUserInfo(dataTypes[i]);
            assertEquals("role_name-" + dataTypes[i], User.getInstance().getLastRoleInfo().getGameRoleName());
            // Only the first report, role type 1, is marked as a role creation.
            assertEquals(i == 0, User.getInstance().isLastRoleCreate());
            GateServer.Request report = SdkRun.request(gate, i + 2);
            assertEquals("/Mtapp/reportRole", report.path);
            assertTrue(report.signatureOk);
            // Example: at i = 2 (data_type 7) the report is request 4 and carries type 3.
            assertEquals(String.valueOf(i + 1), report.params.get("type"));
            assertEquals("u1", report.params.get("uid"));
            assertEquals("role_id-" + dataTypes[i], report.params.get("role_id"));
        }
    }

    @Test
    public void anotherTypeReachesNeither() throws Exception {
        SdkRun.login(activity);
        AimiRoleData data = new AimiRoleData();
        // Role type 4 is outside 1 to 3, so submitData passes it to neither the channel nor the
        // gate.
        data.setRoleType("4");
        data.setRoleName("hero");
        data.setSex("1");
        AimiSdkAccount.getInstance().submitData(data, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(User.getInstance().getLastRoleInfo());

        sendUserInfo("0");
        assertEquals("/Mtapp/reportRole", SdkRun.request(gate, 2).path);
        // Request 2 is the later type-1 report, so the type-4 data made no request.
        assertEquals(2, gate.requests().size());
        assertEquals("1", gate.requests().get(1).params.get("type"));
    }

    @Test
    public void noLoginMeansNoReport() throws Exception {
        SdkRun.noLogin();
        sendUserInfo("0");
        // the channel still gets the role; the gate gets no report before the login's request
        assertEquals("role_name-0", User.getInstance().getLastRoleInfo().getGameRoleName());
        SdkRun.login(activity);
        assertEquals("/Mtapp/login", SdkRun.request(gate, 1).path);
        // The report sent before the login added no gate request.
        assertEquals(1, gate.requests().size());
    }
}
