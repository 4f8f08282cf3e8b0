// Stand-in for androidx.work.PeriodicWorkRequest (WorkManager), which no registry here serves.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
    PeriodicWorkRequest(Class<? extends ListenableWorker> workerClass, long intervalMillis) {
        super(workerClass, 0, intervalMillis);
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final long intervalMillis;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
            this.workerClass = workerClass;
            // No floor here, unlike WorkManager, which raises intervals under 15 minutes to 15.
            this.intervalMillis = unit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, intervalMillis);
        }
    }
}
