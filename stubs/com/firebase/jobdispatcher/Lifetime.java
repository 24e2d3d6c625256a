package com.firebase.jobdispatcher;

/** Stand-in for the job dispatcher's lifetimes. */
public final class Lifetime {

    public static final int UNTIL_NEXT_BOOT = 1;
}
