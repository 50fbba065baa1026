/** Stand-in for the QuickSDK channel SDK, which no registry serves: channel sign-in and role report. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

public class User {
    private static final User INSTANCE = new User();

    private User() {
    }

    public static User getInstance() {
        return INSTANCE;
    }

    /** Succeeds with the account set by QuickSDK.setChannelAccount, or cancels when none is set. */
    public void login(Activity activity) {
        LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
        if (notifier == null) {
            return;
        }
        UserInfo account = QuickSDK.getInstance().getChannelAccount();
        if (account != null) {
            notifier.onSuccess(account);
        } else {
            notifier.onCancel();
        }
    }

    public void logout(Activity activity) {
        LogoutNotifier notifier = QuickSDK.getInstance().getLogoutNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        QuickSDK.getInstance().recordRole(roleInfo, isCreateRole);
    }

    // ---- test controls ----

    public GameRoleInfo getLastRoleInfo() {
        return QuickSDK.getInstance().getLastRoleInfo();
    }

    public boolean isLastRoleCreate() {
        return QuickSDK.getInstance().isLastRoleCreate();
    }
}
