/*
 * Runs Sampler.cleanup, then saves Sampler.records and Sampler.context through SampleStore,
 * discarding anything either call throws.
 */
package app.geofence;

final class CleanupTask implements Runnable {
    CleanupTask() {

    }

    public final void run() {
        try {
            Sampler.cleanup();
            SampleStore.save(Sampler.records, Sampler.context);
        } catch(Throwable throwable) {
        }
    }
}
