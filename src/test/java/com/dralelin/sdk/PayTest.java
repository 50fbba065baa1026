/*
 * Pays through the gate's order endpoint and the channel's payment and checks the codes the game
 * receives: 10 paid, 11 failed or unpaid, 20 cancelled. Before each test a gate is started and u1
 * is logged in, so the login is gate request 1 and an order is request 2. The params helper fills
 * every pay field with fixed values and varies only the amount.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralelin.gate.GateServer;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.utils.AimiMD5Util;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: pay through the gate's order and the channel's payment. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private GateServer gate;

    @Before
    public void signIn() throws Exception {
        gate = new GateServer(18089, SdkRun.APP_KEY);
        gate.start();
        // This login uses up gate request 1.
        SdkRun.login(SdkRun.start("u1"));
    }

    @After
    public void stopGate() {
        gate.stop();
    }

    private static AimiPayParams params(String amount) {
        AimiPayParams params = new AimiPayParams();
        params.setAmount(amount);
        params.setRoleid("r1");
        params.setRolename("hero");
        params.setServerid("s1");
        params.setServername("server 1");
        params.setProductid("p6");
        params.setProductname("60 gems");
        params.setProductDesc("60 gems");
        params.setCount(1);
        params.setRemarks("extra");
        params.setPaytoken("pt");
        params.setRoleCreateTime("1700000000");
        return params;
    }

    private static int pay(AimiPayParams params) throws Exception {
        return SdkRun.run(AppActivity.FUN_EVENT_SDK_PAY, () -> AimiSdkPay.getInstance().pay(params)).getInt("code");
    }

    @Test
    public void paidOrderReports10WithTheGateOrderId() throws Exception {
        // Without this the channel's payment reports unpaid, as the next test shows.
        QuickSDK.getInstance().setNextPayment(QuickSDK.PAY_PAID);
        AimiPayParams params = params("6.00");
        JSONObject paid = SdkRun.run(AppActivity.FUN_EVENT_SDK_PAY, () -> AimiSdkPay.getInstance().pay(params));

        GateServer.Request order = SdkRun.request(gate, 2);
        assertEquals("/Mtapp/placeOrderV1", order.path);
        assertTrue(order.signatureOk);
        assertEquals("6.00", order.params.get("amount"));
        assertEquals("name-u1", order.params.get("username"));
        // pay writes the gate's order id, the timestamp and the sign back into the params object
        // it was given.
        assertTrue(params.getOrderid().startsWith("GATE"));
        assertTrue(params.getTimestamp().matches("\\d+"));
        // sign is the lowercase MD5 of orderid, timestamp and app key joined in that order.
        assertEquals(AimiMD5Util.getMD5String(params.getOrderid() + params.getTimestamp() + SdkRun.APP_KEY).toLowerCase(), params.getSign());
        assertEquals(params.getOrderid(), Payment.getInstance().getLastOrder().getCpOrderID());
        // The amount string "6.00" reaches the channel as the number 6.0.
        assertEquals(6.0, Payment.getInstance().getLastOrder().getAmount(), 0);
        assertEquals(10, paid.getInt("code"));
        assertEquals(params.getOrderid(), paid.getString("external_trade_no"));
    }

    @Test
    public void unpaidReports11AndCancelReports20() throws Exception {
        assertEquals(11, pay(params("6.00")));
        QuickSDK.getInstance().setNextPayment(QuickSDK.PAY_CANCEL);
        assertEquals(20, pay(params("6.00")));
    }

    @Test
    public void badParamsOrNoLoginReport11WithoutAnOrder() throws Exception {
        // Null params, an empty amount, a non-numeric amount and a zero amount each fail before
        // any order is placed.
        assertEquals(11, pay(null));
        assertEquals(11, pay(params("")));
        assertEquals(11, pay(params("six")));
        assertEquals(11, pay(params("0")));
        // Clears the SDK's stored login, so the next pay fails for lack of one.
        SdkRun.noLogin();
        assertEquals(11, pay(params("6.00")));
        // Only the login from signIn reached the gate, so none of these five made an order
        // request.
        assertEquals(1, gate.requests().size());
        assertNull(Payment.getInstance().getLastOrder());
    }

    @Test
    public void failedOrderReports11() throws Exception {
        // Replaced by a gate with another key, so the order request is sent but refused.
        gate.stop();
        gate = new GateServer(18089, "another key");
        gate.start();
        assertEquals(11, pay(params("6.00")));
        assertEquals("/Mtapp/placeOrderV1", SdkRun.request(gate, 1).path);
        // A refused order never starts a channel payment.
        assertNull(Payment.getInstance().getLastOrder());
    }
}
