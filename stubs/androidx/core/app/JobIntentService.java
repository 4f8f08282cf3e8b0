// Stand-in for androidx.core.app.JobIntentService (androidx core), which no registry here serves:
// each start of the service runs onHandleWork off the main thread, then the service stops itself.
package androidx.core.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public abstract class JobIntentService extends Service {

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        context.startService(new Intent(work).setClass(context, cls));
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Handler main = new Handler(Looper.getMainLooper());
        // Each start gets its own thread, so work items can overlap, unlike the library, which
        // handles them one at a time.
        new Thread(() -> {
            onHandleWork(intent);
            main.post(() -> stopSelf(startId));
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
