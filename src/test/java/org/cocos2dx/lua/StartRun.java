/*
 * Runs the real launch path once with no assertions, printing each step so a person can read the
 * output. The agreement activity's intent is captured and replayed because Robolectric records a
 * started activity instead of launching it.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldalia.hmdzy2.R;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.ShadowAppInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, under Robolectric: the launcher activity, Agree, the game
 * activity with the SDK started, and one call from the game's scripts. Prints each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() {
        ActivityController<AgreementActivity> agreement = Robolectric.buildActivity(AgreementActivity.class).setup();
        TextView text = agreement.get().findViewById(R.id.textView3);
        System.out.println("1. agreement shown: " + text.getText());

        // The click only records the intent; getNextStartedActivity returns it.
        agreement.get().findViewById(R.id.agreeButton).performClick();
        Intent next = shadowOf(agreement.get()).getNextStartedActivity();
        System.out.println("2. Agree tapped, opened: " + next.getComponent().getClassName());

        // Built with that intent so AppActivity sees exactly what Agree sent.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        // Drains main-thread tasks so the SDK init result has been handed over before it is read;
        // last gives null if none was.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("3. SDK init result handed to the game: " + ShadowAppInterface.last(AppActivity.FUN_EVENT_SDK_RESULT));

        String answer = AppInterface.jsonCall("call_get_package_info", "", "");
        System.out.println("4. jsonCall(\"call_get_package_info\") answered: " + answer);
    }
}
