package com.firebase.jobdispatcher;

/** Stand-in for the job dispatcher's triggers. */
public class Trigger {

    /**
     * Bounds are ignored; the real one rejects a negative start or an end before the start.
     */
    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger();
    }
}
