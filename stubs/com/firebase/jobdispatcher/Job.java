package com.firebase.jobdispatcher;

/** Stand-in for the job dispatcher's job; the schedule keeps jobs by tag. */
public class Job {

    String tag;

    public static class Builder {

        private final Job job = new Job();

        /**
         * This stub ignores the service, unlike the real builder, which records it.
         */
        public Builder setService(Class<? extends JobService> service) {
            return this;
        }

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Job build() {
            return job;
        }
    }
}
