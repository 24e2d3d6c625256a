package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play services driver: the device's scheduler is not here, so it only keeps the
 * schedule, by tag.
 */
public class GooglePlayDriver {

    final Map<String, Job> schedule = new HashMap<>();

    public GooglePlayDriver(Context context) {
    }
}
