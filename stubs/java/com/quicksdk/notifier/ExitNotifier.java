/** Stand-in for the QuickSDK channel SDK, which no registry serves: receives the result of Sdk.exit. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
