/** Stand-in for the QuickSDK channel SDK, which no registry serves: receives the result of Payment.pay. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String errMsg, String errCode);

    void onCancel(String cpOrderID);
}
