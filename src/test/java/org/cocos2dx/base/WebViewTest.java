/*
 * Tests the web page overlay opened by call_open_webview: the page is added as the first child of
 * the game's FrameLayout, with a back button beside it when asked for. Closing it by that button,
 * by call_close_webview or by the back key once history is used up removes the overlay and sends
 * one close-webview event with an empty message. Setup idles the looper and clears recorded
 * callbacks, so counts cover only each test's own calls.
 */
package org.cocos2dx.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	private AppActivity activity;
	private FrameLayout layout;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The game's layout is the first child of the content view; the overlay views are added to
		// it.
		layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowLooper.idleMainLooper();
		ShadowAppInterface.calls.clear();
	}

	private GameWebView open(String backButton) {
		assertEquals("true", AppInterface.jsonCall("call_open_webview", "{\"url\":\"http://127.0.0.1/a\"" + backButton + "}", ""));
		ShadowLooper.idleMainLooper();
		// The call answers true at once, but the view is added on the main looper, hence the idle
		// before reading the layout.
		return (GameWebView) layout.getChildAt(0);
	}

	private void assertClosed(int times) {
		ShadowLooper.idleMainLooper();
		// Both overlay views are gone, and the callback count equals times because each close adds
		// one.
		assertEquals(0, layout.getChildCount());
		assertEquals(times, ShadowAppInterface.calls.size()); // each an event_on_close_webview ""
		assertEquals("", ShadowAppInterface.last(AppInterface.FUN_EVENT_ON_CLOSE_WEBVIEW));
	}

	@Test
	public void overlayOpensInTheGameLayoutAndClosesTellingTheGame() {
		assertEquals("http://127.0.0.1/a", shadowOf(open(",\"is_need_back_btn\":1")).getLastLoadedUrl());
		// With is_need_back_btn set, the layout holds the page and the button; without it, only
		// the page.
		assertEquals(2, layout.getChildCount());
		layout.getChildAt(1).performClick(); // the back button
		assertClosed(1);
		open("");
		assertEquals(1, layout.getChildCount());
		assertEquals("true", AppInterface.jsonCall("call_close_webview", "", ""));
		assertClosed(2);
	}

	@Test
	public void backButtonLeavesThePageUsable() {
		GameWebView web = open(",\"is_need_back_btn\":1");
		View back = layout.getChildAt(1);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Measures and lays out at full screen size so the button's bounds can be compared with
		// the page's set width.
		layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		layout.layout(0, 0, width, height);
		assertTrue(back.getWidth() > 0);
		// The page's right edge is taken as its left plus its layout width, so the button must
		// start at or past it.
		assertTrue(back.getLeft() >= web.getLeft() + web.getLayoutParams().width); // beside the page, not over it
	}

	@Test
	public void backWalksThePageHistoryThenCloses() {
		GameWebView web = open("");
		// Two history entries let the first back press go back once and keep the page; the second
		// press closes it.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/a");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/b"); // the page followed a link
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, layout.getChildCount());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertClosed(1);
	}

	@Test
	public void pageFileRequestGetsThePickedFileOrNull() {
		GameWebView web = open("");
		ShadowActivity shadow = shadowOf(activity);
		// Drains intents started during setup, so each round below gets the chooser's intent.
		while (shadow.getNextStartedActivityForResult() != null) { } // the permission request
		List<Uri[]> answers = new ArrayList<>();
		Uri file = Uri.parse("content://downloads/photo.png");
		// One chooser round per result: OK passes the picked uri as a one-element array, while
		// cancelled passes null even though the same data comes back.
		for (int result : new int[]{AppActivity.RESULT_OK, AppActivity.RESULT_CANCELED}) {
			shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
			shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, result, new Intent().setData(file));
		}
		assertArrayEquals(new Uri[]{file}, answers.get(0));
		assertNull(answers.get(1));
	}
}
