/*
 * Tests the call_create_avatar flow: the call starts a gallery pick or a camera capture for
 * result, that result is handed to a crop activity, and the cropped bitmap is saved as a small and
 * a big JPEG whose folder is reported to the game under the call's key. Each step is played by
 * taking the next intent the activity started for result from its shadow and feeding a result
 * back, so intents are consumed in the order the activity starts them.
 */
package org.cocos2dx.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import javax.imageio.ImageIO;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HandleCreateAvatarTest {
	private static final String FUN = "call_create_avatar";
	/**
	 * Result data for a pick: a photo's content uri, which the crop intent is expected to carry
	 * on.
	 */
	private final Intent photo = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
	private AppActivity activity;
	private ShadowActivity shadow;

	@Before
	public void start() {
		ShadowAppInterface.calls.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadow = shadowOf(activity);
		// Drains intents started during setup, so started() next returns the avatar flow's own
		// intent.
		while (shadow.getNextStartedActivityForResult() != null) { } // the permission request
	}

	private void addCropActivity() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.crop";
		info.activityInfo.name = "com.crop.Crop";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setType("image/*"), info);
	}

	private Intent started() {
		return shadow.getNextStartedActivityForResult().intent;
	}

	/**
	 * Crop result carrying a square bitmap of the given side in the data extra.
	 */
	private static Intent cropped(int width) {
		return new Intent().putExtra("data", Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void photoIsCroppedIntoSmallAndBigAvatars() throws Exception {
		addCropActivity();
		assertEquals("", AppInterface.jsonCall(FUN, "{\"open_camera\":false}", "k1"));
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
		shadow.receiveResult(pick, Activity.RESULT_OK, photo);
		Intent crop = started();
		assertEquals("com.crop.Crop " + photo.getData(), crop.getComponent().getClassName() + " " + crop.getData());

		// A 512 by 512 crop comes back as a 64 pixel small and a 256 pixel big avatar, and the
		// callback's msg is the cache folder with its trailing slash.
		shadow.receiveResult(crop, Activity.RESULT_OK, cropped(512));
		ShadowLooper.idleMainLooper();
		String dir = activity.getExternalFilesDir(null).getParent() + "/files/cache/";
		assertArrayEquals(new String[]{FUN, "k1", dir}, ShadowAppInterface.calls.get(ShadowAppInterface.calls.size() - 1));
		assertEquals(64, ImageIO.read(new File(dir, "avatar_small.jpg")).getWidth());
		assertEquals(256, ImageIO.read(new File(dir, "avatar_big.jpg")).getWidth());

		AppInterface.jsonCall(FUN, "{\"open_camera\":true}", "k2");
		Intent camera = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns no data, so the crop is expected to open the file uri the camera was
		// given as EXTRA_OUTPUT.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), started().getData()); // the camera's file
	}

	@Test
	public void cancelledOrUnusableResultsGoNoFurther() {
		AppInterface.jsonCall(FUN, "{\"open_camera\":false}", "k3");
		Intent pick = started();
		// Neither a cancelled pick nor an OK pick with no crop activity registered starts
		// anything.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, photo);
		shadow.receiveResult(pick, Activity.RESULT_OK, photo); // no crop activity on the device
		assertNull(shadow.getNextStartedActivityForResult());

		addCropActivity();
		shadow.receiveResult(pick, Activity.RESULT_OK, photo);
		Intent crop = started();
		// A cancelled crop and an OK crop without a data extra both end with no callback to the
		// game.
		shadow.receiveResult(crop, Activity.RESULT_CANCELED, cropped(256));
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAppInterface.last(FUN));
	}
}
