/*
 * Drives account flows against a local gate server and the QuickSDK channel and checks the result
 * codes the game receives: 4 for login, 5 for each kind of login failure, 27 or 29 for a switch
 * raised by the channel, 8 for logout and 15 or 16 for exit. Each test starts the activity through
 * SdkRun, runs one action and waits for its event, while the gate keeps every request along with
 * its signature check. The gate and any raw HTTP server are stopped after each test so the next
 * one can bind the same port.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralelin.gate.GateServer;
import com.quicksdk.QuickSDK;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 3, 4 and 7: login, switch of account raised by the channel, logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String RESULT = AppActivity.FUN_EVENT_SDK_RESULT;
    private static final String SWITCH = AppActivity.FUN_EVENT_SDK_SWITCH_ACCOUNT;
    private GateServer gate;
    private HttpServer unreadable;

    @After
    public void stopServers() {
        if (gate != null) gate.stop();
        if (unreadable != null) unreadable.stop(0);
    }

    /**
     * Any earlier gate is stopped first because every gate binds the same port, and a second bind
     * would fail.
     */
    private GateServer gate(String appKey) {
        if (gate != null) gate.stop();
        gate = new GateServer(18089, appKey);
        gate.start();
        return gate;
    }

    @Test
    public void loginGoesThroughTheGateAndReports4() throws Exception {
        gate(SdkRun.APP_KEY);
        AppActivity activity = SdkRun.start("u1");
        JSONObject login = SdkRun.run(AppActivity.FUN_EVENT_SDK_LOGIN, () -> AimiSdkAccount.getInstance().login(activity));

        // Request 1 is the login call; signatureOk is checked against the key the gate was built
        // with.
        GateServer.Request request = SdkRun.request(gate, 1);
        assertEquals("/Mtapp/login", request.path);
        assertTrue(request.signatureOk);
        assertEquals("u1", request.params.get("uid"));
        assertEquals("tok-u1", request.params.get("token"));
        assertEquals(4, SdkRun.await(RESULT).getInt("code"));
        assertEquals("u1", login.getString("uid"));
        assertEquals("name-u1", login.getString("username"));
        assertEquals("tok-u1", login.getString("token"));
        assertEquals("1001", login.getString("channel_id"));
        assertEquals("quick", login.getString("channel_name"));
        assertEquals("u1", DralelinSdk.getInstance().getLoginResult().getUid());
        // A successful login also stores the uid in the aimiplayer_userinfo preferences.
        assertEquals("u1", activity.getSharedPreferences("aimiplayer_userinfo", Context.MODE_PRIVATE).getString("userid", null));
    }

    @Test
    public void gateRefusalUnreadableAnswerNoGateOrCancelReport5() throws Exception {
        AppActivity activity = SdkRun.start("u1");
        Runnable login = () -> AimiSdkAccount.getInstance().login(activity);

        // A gate built with a different key rejects the signature, and the message says so.
        gate("another key");
        JSONObject result = SdkRun.run(RESULT, login);
        assertEquals(5, result.getInt("code"));
        assertTrue(result.getString("msg").contains("bad signature"));
        // Stopped to free the port for the raw server below.
        gate.stop();

        // Answers every path with status 200 and an HTML body, so the login gets a reply that is
        // not the JSON it expects.
        unreadable = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18089), 0);
        unreadable.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        unreadable.start();
        assertEquals(5, SdkRun.run(RESULT, login).getInt("code"));
        unreadable.stop(0);

        // With nothing listening on the port the request fails outright and still reports 5.
        assertEquals(5, SdkRun.run(RESULT, login).getInt("code"));

        // With no channel account the login also reports 5.
        QuickSDK.getInstance().setChannelAccount(null);
        assertEquals(5, SdkRun.run(RESULT, login).getInt("code"));
    }

    @Test
    public void switchRaisedByTheChannelLogsInAgainAndReports27Or29() throws Exception {
        gate(SdkRun.APP_KEY);
        SdkRun.start("u1");
        // The switch comes from the channel side; the SDK then logs u2 in through the gate and
        // replaces the stored login.
        JSONObject switched = SdkRun.run(SWITCH, () -> QuickSDK.getInstance().switchAccount(SdkRun.account("u2")));
        assertEquals(27, switched.getInt("code"));
        assertEquals("u2", switched.getString("uid"));
        assertEquals("name-u2", switched.getString("username"));
        assertEquals("/Mtapp/login", SdkRun.request(gate, 1).path);
        assertEquals("u2", DralelinSdk.getInstance().getLoginResult().getUid());

        // A null account reports 29, and so does a new account when the gate rejects the
        // signature.
        assertEquals(29, SdkRun.run(SWITCH, () -> QuickSDK.getInstance().switchAccount(null)).getInt("code"));
        gate("another key");
        assertEquals(29, SdkRun.run(SWITCH, () -> QuickSDK.getInstance().switchAccount(SdkRun.account("u3"))).getInt("code"));
    }

    @Test
    public void logoutReports8AndExitReports15Or16() throws Exception {
        AppActivity activity = SdkRun.start("u1");
        assertEquals(8, SdkRun.run(RESULT, () -> AimiSdkAccount.getInstance().logout(activity)).getInt("code"));
        assertEquals(15, SdkRun.run(RESULT, () -> AimiSdkAccount.getInstance().exit(activity)).getInt("code"));
        // With the channel set to show its exit dialog, exit reports 16 instead of 15.
        QuickSDK.getInstance().setShowExitDialog(true);
        assertEquals(16, SdkRun.run(RESULT, () -> AimiSdkAccount.getInstance().exit(activity)).getInt("code"));
    }

    @Test
    public void loginOrProtocolWithNoChannelComponentDoesNothing() {
        // get only constructs the activity and runs none of its lifecycle.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).get();
        AimiSdkAccount account = new AimiSdkAccount(); // init not run: no component loaded
        // The test passes if neither call nor its posted work throws.
        account.login(activity);
        account.onProtocol(activity);
        ShadowLooper.idleMainLooper(); // the posted calls run here
    }
}
