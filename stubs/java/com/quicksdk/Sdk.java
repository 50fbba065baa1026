/** Stand-in for the QuickSDK channel SDK, which no registry serves: start-up and exit. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    private Sdk() {
    }

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Succeeds when both productCode and productKey are non-empty. */
    public void init(Activity activity, String productCode, String productKey) {
        InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
        if (notifier == null) {
            return;
        }
        if (productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty()) {
            notifier.onSuccess();
        } else {
            notifier.onFailed("productCode or productKey empty", "");
        }
    }

    public void exit(Activity activity) {
        ExitNotifier notifier = QuickSDK.getInstance().getExitNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }
}
