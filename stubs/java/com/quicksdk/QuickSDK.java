/**
 * Stand-in for the QuickSDK channel SDK, which no registry serves: holds the notifiers the game
 * registers and the test controls that decide how Sdk, User, Payment and Extend answer.
 */
package com.quicksdk;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

public class QuickSDK {
    public static final int PAY_PAID = 1;
    public static final int PAY_CANCEL = 2;
    private static final int PAY_UNPAID = 0;

    private static final QuickSDK INSTANCE = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    private boolean showExitDialog;
    private UserInfo channelAccount;
    private int nextPayment = PAY_UNPAID;
    private final Map<String, String> extras = new HashMap<>();
    private GameRoleInfo lastRoleInfo;
    private boolean lastRoleCreate;
    private OrderInfo lastOrder;
    private int sdkOrderCounter;

    private QuickSDK() {
    }

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    // ---- test controls ----

    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }

    /** The channel account User.login signs in with; null means none (login is cancelled). */
    public void setChannelAccount(UserInfo account) {
        channelAccount = account;
    }

    /** Raises the switch-account notifier: onSuccess with the account, or onFailed when null. */
    public void switchAccount(UserInfo account) {
        SwitchAccountNotifier notifier = switchAccountNotifier;
        if (notifier == null) {
            return;
        }
        if (account != null) {
            notifier.onSuccess(account);
        } else {
            notifier.onFailed("switch account failed", "");
        }
    }

    /** PAY_PAID or PAY_CANCEL for the next Payment.pay; any other value means unpaid. */
    public void setNextPayment(int result) {
        nextPayment = result;
    }

    public void setExtrasConfig(String key, String value) {
        extras.put(key, value);
    }

    /** Back to defaults: no notifiers, no account, no exit dialog, unpaid, no extras, nothing recorded. */
    public void reset() {
        initNotifier = null;
        loginNotifier = null;
        logoutNotifier = null;
        switchAccountNotifier = null;
        payNotifier = null;
        exitNotifier = null;
        showExitDialog = false;
        channelAccount = null;
        nextPayment = PAY_UNPAID;
        extras.clear();
        lastRoleInfo = null;
        lastRoleCreate = false;
        lastOrder = null;
    }

    // ---- package-visible access for Sdk, User, Payment and Extend ----

    InitNotifier getInitNotifier() {
        return initNotifier;
    }

    LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    PayNotifier getPayNotifier() {
        return payNotifier;
    }

    ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    UserInfo getChannelAccount() {
        return channelAccount;
    }

    /** Returns the pending payment result and puts it back to unpaid. */
    int takeNextPayment() {
        int result = nextPayment;
        nextPayment = PAY_UNPAID;
        return result;
    }

    String getExtra(String key) {
        return extras.get(key);
    }

    void recordRole(GameRoleInfo roleInfo, boolean isCreateRole) {
        lastRoleInfo = roleInfo;
        lastRoleCreate = isCreateRole;
    }

    GameRoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    boolean isLastRoleCreate() {
        return lastRoleCreate;
    }

    void recordOrder(OrderInfo order) {
        lastOrder = order;
    }

    OrderInfo getLastOrder() {
        return lastOrder;
    }

    String newSdkOrderId() {
        sdkOrderCounter++;
        return "QK" + System.currentTimeMillis() + "-" + sdkOrderCounter;
    }
}
