/*
 * Starts recording microphone audio as AMR narrowband in a 3GP container to record.amr in the
 * external cache directory, keeping the recorder on the shared interface object. A call while a
 * recorder exists does nothing; the stop handler releases it and returns the file path.
 */
package org.cocos2dx.base;

import android.media.MediaRecorder;

/*************************************************
 *Function: 开始录音
 *************************************************/

class HandleStartMediaRecord implements IHandler {
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        if (app._mediaRecorder == null) {
            app._mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            app._mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            app._mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            app._mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            app._mediaRecorder.setOutputFile(AppConfig.EXTERNAL_CACHE_DIR + "record.amr");
            try {
                app._mediaRecorder.prepare();
                app._mediaRecorder.start();
            } catch (Exception e) {
                // A recorder that failed to start is released, so the next start builds a new one.
                app._mediaRecorder.release();
                app._mediaRecorder = null;
                // Rethrown so the caller learns that recording did not start.
                throw e;
            }
        }

        return "";
    }
}
