package com.dralelin.sdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application component (plugin type 3), built with its no-arg constructor.
 */
public interface AimiIApplicationListener {
    void onApplicationAttachBaseContext(Context context);

    void onApplicationCreate(Application application);

    void onApplicationConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
