/** Stand-in for the QuickSDK channel SDK, which no registry serves: channel billing. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    private Payment() {
    }

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * Records the order, then answers as set by QuickSDK.setNextPayment (paid, cancelled, or
     * unpaid by default). The setting goes back to unpaid after each call.
     */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.recordOrder(order);
        int result = sdk.takeNextPayment();
        PayNotifier notifier = sdk.getPayNotifier();
        if (notifier == null) {
            return;
        }
        String cpOrderID = order.getCpOrderID();
        if (result == QuickSDK.PAY_PAID) {
            notifier.onSuccess(sdk.newSdkOrderId(), cpOrderID, order.getExtrasParams());
        } else if (result == QuickSDK.PAY_CANCEL) {
            notifier.onCancel(cpOrderID);
        } else {
            notifier.onFailed(cpOrderID, "unpaid", "-1");
        }
    }

    // ---- test control ----

    public OrderInfo getLastOrder() {
        return QuickSDK.getInstance().getLastOrder();
    }
}
