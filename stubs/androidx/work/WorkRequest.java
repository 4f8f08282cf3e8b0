// Stand-in for androidx.work.WorkRequest (WorkManager): which worker to run, after what delay and
// how often.
package androidx.work;

public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final long delayMillis;
    /** 0 for work that runs once. */
    final long intervalMillis;

    WorkRequest(Class<? extends ListenableWorker> workerClass, long delayMillis, long intervalMillis) {
        this.workerClass = workerClass;
        this.delayMillis = delayMillis;
        this.intervalMillis = intervalMillis;
    }
}
