/*
 * Tests the agreement screen shown before the game. On first launch it shows a text with two green
 * clickable links that open their urls; agree stores consent in the AgreementActivity preferences
 * and starts AppActivity, while refuse only finishes. With consent stored, a later launch goes
 * straight to AppActivity without showing the agree button.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.veldalia.hmdzy2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    /**
     * Opening the game means an explicit intent to AppActivity plus this screen finishing.
     */
    private static void assertOpensGame(AgreementActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstLaunchShowsGreenLinksThatOpenTheirUrls() {
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        TextView view = a.findViewById(R.id.textView3);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Expected link texts and urls, paired by index in the order the spans are returned.
        String[] names = {"《用户协议》", "《隐私政策》"};
        String[] urls = {a.getString(R.string.yonghuxieyi), a.getString(R.string.yinsizhengce)};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            int start = text.getSpanStart(links[i]), end = text.getSpanEnd(links[i]);
            assertEquals(names[i], text.subSequence(start, end).toString());
            // Exactly one colour span must cover each link's range, set to the green colour
            // resource.
            ForegroundColorSpan[] colour = text.getSpans(start, end, ForegroundColorSpan.class);
            assertEquals(1, colour.length);
            assertEquals(a.getResources().getColor(R.color.green), colour[0].getForegroundColor());
            links[i].onClick(view);
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(urls[i], open.getDataString());
        }
        // Following the links leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void agreeStoresConsentAndLaterLaunchGoesStraightToGame() {
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        a.findViewById(R.id.agreeButton).performClick();
        assertOpensGame(a);
        // The key reads false until agree; the refuse test reads the same key to show nothing was
        // stored.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE)
                .getBoolean("is_show_agreement_activity", false));

        AgreementActivity later = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // With consent stored, the agree button is absent and the game is started at once.
        assertNull(later.findViewById(R.id.agreeButton));
        assertOpensGame(later);
    }

    @Test
    public void refuseCloses() {
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // Refuse finishes without starting the game or storing consent.
        a.findViewById(R.id.refuseButton).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE)
                .getBoolean("is_show_agreement_activity", false));
    }
}
