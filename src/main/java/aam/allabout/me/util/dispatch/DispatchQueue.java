/*
 * Runs a dedicated looper thread that accepts Runnables from other threads, either at once or
 * after a delay.
 */
package aam.allabout.me.util.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.util.concurrent.CountDownLatch;

public class DispatchQueue extends Thread {

    /**
     * volatile so that the handler assigned on the looper thread is visible to posting threads.
     */
    private volatile Handler handler = null;
    private CountDownLatch latch = new CountDownLatch(1);

    /**
     * The thread starts inside the constructor, so posting works right after construction.
     */
    public DispatchQueue(final String threadName) {
        setName(threadName);
        start();
    }

    public void post(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    public void postRunnable(Runnable runnable, long delay) {
        // waits until the looper thread has created its handler
        try {
            latch.await();
        } catch (Exception e) {
            Logger.e(e, "DispatchQueue.postRunnable name=" + getName());
        }
        if (delay <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created after Looper.prepare, so the no-argument Handler binds to this
        // thread's looper. The latch opens only once the handler exists.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DispatchQueue.this.dispatchMessage(msg);
            }
        };
        latch.countDown();
        Looper.loop();
    }

    /**
     * Empty hook that subclasses override to process Messages sent to the handler.
     */
    public void dispatchMessage(Message msg) { }
}
