package library.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the countdowns of one page and its adapters on the main thread: while resumed, every
 * running CountDownTask ticks once a second. The page calls resume, pause and release from its
 * own lifecycle.
 */
public class LifecycleManager {

    private static final long TICK_INTERVAL_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CountDownTask> tasks = new ArrayList<>();
    private boolean resumed = true;
    private boolean scheduled;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            if (!resumed) {
                return;
            }
            long now = System.currentTimeMillis();
            boolean anyRunning = false;
            for (CountDownTask task : new ArrayList<>(tasks)) {
                task.tick(now);
                anyRunning |= task.isRunning();
            }
            if (anyRunning) {
                scheduleTicks();
            }
        }
    };

    /**
     * A new countdown tied to this manager; it does nothing until its start is called.
     */
    public CountDownTask createCountDown(CountDownTask.Callback callback) {
        CountDownTask task = new CountDownTask(this, callback);
        tasks.add(task);
        return task;
    }

    void scheduleTicks() {
        if (resumed && !scheduled) {
            scheduled = true;
            handler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
        }
    }

    /**
     * Ticks again, at once bringing every running countdown up to date.
     */
    public void resume() {
        resumed = true;
        handler.removeCallbacks(tickRunnable);
        scheduled = false;
        tickRunnable.run();
    }

    /**
     * No ticks while paused; the countdowns keep their end times.
     */
    public void pause() {
        resumed = false;
        handler.removeCallbacks(tickRunnable);
        scheduled = false;
    }

    /**
     * Stops every countdown and forgets them.
     */
    public void release() {
        pause();
        for (CountDownTask task : tasks) {
            task.stop();
        }
        tasks.clear();
    }
}
