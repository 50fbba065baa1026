/*
 * Holds the cache directory path and two avatar size constants; init fills in the path and creates
 * that directory.
 */
package org.cocos2dx.base;

import android.app.Activity;

import java.io.File;

public class AppConfig {
    static String EXTERNAL_CACHE_DIR = "";
    
    final static int AVATAR_SMALL_SIZE = 64;
    final static int AVATAR_LARGE_SIZE = 256;
    
    static void init(Activity activity)
    {
        try {
            // getExternalFilesDir(null) ends in /files, so its parent plus "/files/cache/" names a
            // cache folder inside it. If that call returns null, the exception is caught and the
            // path stays empty.
            EXTERNAL_CACHE_DIR = activity.getExternalFilesDir(null).getParent() + "/files/cache/";
            new File(EXTERNAL_CACHE_DIR).mkdirs();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
