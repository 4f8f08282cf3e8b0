// Stand-in for androidx.work.WorkManager, which no registry here serves. Work runs in this process
// on the main thread: after its delay a new worker is made through its (Context, WorkerParameters)
// constructor and started; periodic work runs again every interval, and a new periodic request
// for a worker class replaces the one before it.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class WorkManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WorkManager(Context context) {
        this.context = context;
    }

    /** The application's WorkManager; the host process hands over the application. */
    public static WorkManager getInstance() {
        return new WorkManager(ActivityThread.currentApplication());
    }

    public void enqueue(WorkRequest request) {
        // Periodic work is known by its worker class, so an earlier request for it is dropped.
        Object token = request.intervalMillis > 0 ? request.workerClass.getName() : null;
        if (token != null) {
            // Every periodic enqueue replaces here, while WorkManager's plain enqueue keeps both
            // and only unique work replaces; nothing here outlives the process, unlike
            // WorkManager, which stores work in a database.
            handler.removeCallbacksAndMessages(token);
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                try {
                    request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters()).startWork();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                if (token != null) {
                    handler.postAtTime(this, token, SystemClock.uptimeMillis() + request.intervalMillis);
                }
            }
        }, token, SystemClock.uptimeMillis() + request.delayMillis);
    }
}
