package com.elbelor.sdk;

import android.app.Activity;

/** Stand-in for the maker's ad SDK (not served): it shows no ads. */
public class ElbelorSDK {

    public static void takeOff(Activity activity, String widgetId, String startEvent, String templateVersion) {
    }

    public static FullScreenBanner getFullScreenBanner(Activity activity) {
        return new FullScreenBanner();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static class FullScreenBanner {

        public void load(String placement) {
        }
    }
}
