package org.cocos2dx.base;

/*************************************************
 *Function: 结束录音
 *************************************************/

class HandleStopMediaRecord implements IHandler {
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        // Returns the file path only when a recording was running. Clearing the field lets the
        // next start build a new recorder.
        if (app._mediaRecorder != null) {
            try {
                app._mediaRecorder.stop();
            } finally {
                // Released even when stop throws (nothing recorded yet), so a new start works.
                app._mediaRecorder.release();
                app._mediaRecorder = null;
            }

            return AppConfig.EXTERNAL_CACHE_DIR + "record.amr";
        }

        return "";
    }
}
