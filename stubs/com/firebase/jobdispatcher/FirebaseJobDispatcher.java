package com.firebase.jobdispatcher;

/** Stand-in for Firebase JobDispatcher (not served): jobs go to the driver's schedule. */
public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Never throws, unlike the real mustSchedule.
     */
    public void mustSchedule(Job job) {
        driver.schedule.put(job.tag, job);
    }

    public void cancelAll() {
        driver.schedule.clear();
    }
}
