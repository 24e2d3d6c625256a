package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Play services driver; with no device scheduler it only keeps the schedule. */
public class GooglePlayDriver {

    final Map<String, Job> schedule = new HashMap<>();

    public GooglePlayDriver(Context context) {
    }
}
