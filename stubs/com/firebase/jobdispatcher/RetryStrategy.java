package com.firebase.jobdispatcher;

/** Stand-in for the job dispatcher's retry strategies. */
public class RetryStrategy {

    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();
}
