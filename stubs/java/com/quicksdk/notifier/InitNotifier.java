/** Stand-in for the QuickSDK channel SDK, which no registry serves: receives the result of Sdk.init. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
