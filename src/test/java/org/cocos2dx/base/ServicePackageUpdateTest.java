/*
 * Tests package updates: call_update_package starts ServicePackageUpdate with the url, size and
 * md5 of the expected apk, and the service either offers an apk already in Downloads for install
 * or fetches it through DownloadManager. Install is an ACTION_VIEW with the apk mime type on the
 * file in Downloads, and happens only when that file's md5 matches the one sent. The service works
 * on its own looper, so that looper is idled after the start and again after the completion
 * broadcast.
 */
package org.cocos2dx.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServicePackageUpdateTest {
	/**
	 * Bytes of the expected apk; the game call declares their length and md5.
	 */
	private static final byte[] APK = "the new game package".getBytes();
	private final Application app = RuntimeEnvironment.getApplication();
	private final DownloadManager manager = app.getSystemService(DownloadManager.class);
	private final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "g.apk");

	/** The game's call with the apk in Downloads, then the service it starts, run until idle. */
	private ServicePackageUpdate update(byte[] inDownloads) throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), inDownloads);
		// Hex MD5 of APK, padded to 32 digits because BigInteger drops leading zeros.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK)));
		AppInterface.jsonCall("call_update_package", "{\"url\":\"http://127.0.0.1/pkg/g.apk\",\"size\":" + APK.length
				+ ",\"md5\":\"" + md5 + "\",\"name\":\"Game\",\"desc\":\"v2\"}", "");
		ShadowLooper.idleMainLooper();
		// Clears what has been started so far, so only the service's own starts are seen
		// afterwards.
		shadowOf(app).clearNextStartedActivities();
		ServicePackageUpdate service = Robolectric.buildService(ServicePackageUpdate.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		shadowOf(service._looper).idle();
		return service;
	}

	private void assertInstalls(ServicePackageUpdate service) {
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive " + Uri.fromFile(apk),
				install.getAction() + " " + install.getType() + " " + install.getData());
	}

	@Test
	public void matchingApkInDownloadsIsOfferedForInstall() throws Exception {
		assertInstalls(update(APK));
	}

	/** An old apk in Downloads; the download then finishes with the given bytes there. */
	private ServicePackageUpdate download(byte[] downloaded) throws Exception {
		// The old bytes do not match the md5, so the service is expected to remove that file and
		// queue a download to the same path.
		ServicePackageUpdate service = update("old".getBytes());
		assertFalse(apk.exists());
		Cursor cursor = manager.query(new DownloadManager.Query()); // earlier tries were dropped
		cursor.moveToFirst();
		long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
		DownloadManager.Request request = shadowOf(manager).getRequest(id);
		assertEquals("http://127.0.0.1/pkg/g.apk " + Uri.fromFile(apk), shadowOf(request).getUri() + " " + shadowOf(request).getDestination());
		// Marks the download successful and writes its bytes before the completion broadcast, so
		// the service finds both the status and the file when it handles it.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		Files.write(apk.toPath(), downloaded);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		ShadowLooper.idleMainLooper();
		shadowOf(service._looper).idle();
		return service;
	}

	@Test
	public void otherwiseDownloadedAndInstalledOnlyWhenItsMd5Matches() throws Exception {
		// Both byte strings are 20 bytes long, so a size check alone would pass; only the md5
		// comparison keeps the wrong file from being installed.
		assertNull(shadowOf(download("same size, wrong md5".getBytes())).getNextStartedActivity());
		assertInstalls(download(APK));
	}
}
