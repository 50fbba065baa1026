/*
 * Lets the player take or pick a picture and turns it into two avatar files. handle opens either
 * the camera, writing to a new file under camera/, or the image picker. onTakePhoto sends that
 * file or the picked URI to the first crop activity found. onCropAvatar scales the returned bitmap
 * into avatar_small.jpg and avatar_big.jpg and answers through jsonCallback. The fields that
 * handle sets are read by both later calls, so handle must run first for each request, and a new
 * request overwrites them.
 */
package org.cocos2dx.base;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

/*************************************************
 *Function: 创建用户头像
 *************************************************/

class HandleCreateAvatar implements IHandler {
    /**
     * Camera output file, set only when open_camera is true and read by onTakePhoto in that mode.
     */
    public String _tempPath;
    public String _fun;
    public String _key;
    public boolean _openCamera;

    /**
     * Returns an empty string at once; the result arrives later through jsonCallback. getBoolean
     * throws if open_camera is missing or not a boolean.
     */
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        _fun = fun;
        _key = key;

        JSONObject json = new JSONObject(arg);
        _openCamera = json.getBoolean("open_camera");

        if (_openCamera) {
            // 打开相机
            String path = AppConfig.EXTERNAL_CACHE_DIR + "camera/";
            File dir = new File(path);
            dir.mkdir();

            _tempPath = path + System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image to _tempPath instead of returning
            // it in the intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(_tempPath)));
            app._activity.startActivityForResult(intent, AppInterface.ACTIVITY_REQ_CAMERA);
        } else {
            // 打开相册
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            app._activity.startActivityForResult(intent, AppInterface.ACTIVITY_REQ_PHOTO);
        }

        return "";
    }

    public void onCropAvatar(AppInterface app, Intent intent) throws Exception {
        if (intent == null) {
            return;
        }

        Bundle extra = intent.getExtras();
        if (extra == null) {
            return;
        }

        Bitmap bitmap = extra.getParcelable("data");
        // Height gets the same factor, so the square shape is kept: a 300-wide bitmap with a size
        // of 100 gives scale 0.333 and a 100 by 100 result.
        float scale = (float) AppConfig.AVATAR_SMALL_SIZE / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true );
        FileOutputStream out = new FileOutputStream(AppConfig.EXTERNAL_CACHE_DIR + "avatar_small.jpg");

        resized.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.flush();
        out.close();

        scale = (float) AppConfig.AVATAR_LARGE_SIZE / bitmap.getWidth();
        matrix = new Matrix();
        matrix.postScale(scale, scale);
        resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true );
        out = new FileOutputStream(AppConfig.EXTERNAL_CACHE_DIR + "avatar_big.jpg");

        resized.compress(Bitmap.CompressFormat.JPEG, 60, out);
        out.flush();
        out.close();

        final String fun = _fun;
        final String key = _key;
        // The callback gets only the cache directory; the two file names are fixed above.
        final String path = AppConfig.EXTERNAL_CACHE_DIR;

        app._activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppInterface.jsonCallback(fun, key, path);
            }
        });

        // Runs after both files are written, when the camera capture is no longer read.
        AppHelper.delDirectory(AppConfig.EXTERNAL_CACHE_DIR + "camera/", false);
    }

    public void onTakePhoto(AppInterface app, Intent intent) throws Exception {
        // In camera mode the intent is not read, because the image is already in _tempPath.
        Uri uri = _openCamera ? Uri.fromFile(new File(_tempPath)) : intent.getData();
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setType("image/*");
        List<ResolveInfo> list = app._activity.getPackageManager().queryIntentActivities(crop, 0);

        // With no crop activity the request ends here and no callback is sent.
        if(list.size() <= 0) {
            Log.e("photo", "can't found crop activity");
            return;
        }

        ResolveInfo resInfo = list.get(0);
        Intent intent2 = new Intent();
        intent2.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
        intent2.setData(uri);
        intent2.putExtra("crop", "true");
        // Equal aspect values and output sizes ask for a square of AVATAR_LARGE_SIZE, and
        // return-data puts the bitmap in the "data" extra that onCropAvatar reads.
        intent2.putExtra("aspectX", 1);
        intent2.putExtra("aspectY", 1);
        intent2.putExtra("outputX", AppConfig.AVATAR_LARGE_SIZE);
        intent2.putExtra("outputY", AppConfig.AVATAR_LARGE_SIZE);
        intent2.putExtra("scale", true);
        intent2.putExtra("return-data", true);
        app._activity.startActivityForResult(intent2, AppInterface.ACTIVITY_REQ_CROP_PHOTO);
    }
}
