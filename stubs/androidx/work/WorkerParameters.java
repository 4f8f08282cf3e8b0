// Stand-in for androidx.work.WorkerParameters (WorkManager): a plain holder, as no registry here
// serves the library.
package androidx.work;

public final class WorkerParameters {
}
