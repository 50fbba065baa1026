/** Stand-in for the QuickSDK channel SDK, which no registry serves: receives the result of User.logout. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
