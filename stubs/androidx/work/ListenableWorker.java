// Stand-in for androidx.work.ListenableWorker (WorkManager), which no registry here serves.
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    private final Context context;

    /**
     * workerParams is ignored here, unlike WorkManager, which keeps it for getId and getInputData.
     */
    public ListenableWorker(Context context, WorkerParameters workerParams) {
        this.context = context;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public abstract ListenableFuture<Result> startWork();

    /** The outcome of a run of work. */
    public static final class Result {
        private Result() {
        }

        public static Result success() {
            return new Result();
        }
    }
}
