/*
 * A started Service that runs each start request on one background HandlerThread, in arrival
 * order. onCreate starts the thread and attaches a TaskHandler to its looper. Each onStartCommand
 * packs the start id and intent into a Message, and TaskHandler passes them to onHandleIntent,
 * which is empty here, so subclasses supply the work.
 */
package org.cocos2dx.base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

class ServiceHandler extends Service {

    private final class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the start id and obj the intent, as packed in onStart.
            onHandleIntent(msg.arg1, (Intent)msg.obj);
        }
    }

    public void onHandleIntent(int startId, Intent intent) {
        
    }

    public volatile Looper _looper;
    public volatile TaskHandler _handler;

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread thread = new HandlerThread("app-service");
        thread.start();

        _looper = thread.getLooper();
        _handler = new TaskHandler(_looper);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override 
    public void onDestroy() {
        // Quitting the looper ends the background thread, and messages still in its queue are
        // dropped.
        _looper.quit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = _handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        _handler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_REDELIVER_INTENT makes the system restart the service and deliver the intent again
        // if the process is killed before that start request is finished.
        return START_REDELIVER_INTENT;
    }
}
