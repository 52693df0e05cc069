package library.manager;

/**
 * One countdown to an end time (epoch milliseconds). Made by LifecycleManager.createCountDown,
 * which ticks it once a second while the manager is resumed. The callback gets the remaining
 * milliseconds; onFinish comes once, with 0, when the end time is reached.
 */
public class CountDownTask {

    public interface Callback {
        void onTick(long remainingMs);

        void onFinish(long remainingMs);
    }

    private final LifecycleManager manager;
    private final Callback callback;
    private long endTime;
    private boolean running;

    CountDownTask(LifecycleManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Counts down to endTimeMs, replacing any earlier end time. The first tick comes at once.
     */
    public void start(long endTimeMs) {
        endTime = endTimeMs;
        running = true;
        tick(System.currentTimeMillis());
        manager.scheduleTicks();
    }

    /**
     * Stops the countdown; no more ticks reach the callback until start is called again.
     */
    public void stop() {
        running = false;
    }

    boolean isRunning() {
        return running;
    }

    /**
     * Delivers one tick for the time now, or the finish when the end time has passed.
     */
    void tick(long now) {
        if (!running) {
            return;
        }
        long remaining = endTime - now;
        if (remaining <= 0) {
            running = false;
            callback.onFinish(0);
        } else {
            callback.onTick(remaining);
        }
    }
}
