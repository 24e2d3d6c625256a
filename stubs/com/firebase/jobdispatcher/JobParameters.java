package com.firebase.jobdispatcher;

/**
 * Stand-in for the parameters the job dispatcher hands a started job.
 */
public class JobParameters {
}
