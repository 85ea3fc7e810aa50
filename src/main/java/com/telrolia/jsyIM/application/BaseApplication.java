package com.telrolia.jsyIM.application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code that has none at hand.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
