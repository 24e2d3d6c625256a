package com.firebase.jobdispatcher;

/** Stand-in for the job dispatcher's job parameters. */
public class JobParameters {
}
