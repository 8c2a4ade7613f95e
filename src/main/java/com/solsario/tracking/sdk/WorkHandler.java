/*
 * Runs tasks off the calling thread. A dedicated thread prepares a Looper and publishes a Handler,
 * and posts go to that Handler once it exists; until then, each task gets a new thread. The holder
 * class creates the shared instance on the first getInstance() call, though the public constructor
 * can make more, each with its own thread.
 */
package com.solsario.tracking.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * <p>Project:Tracking</p>
 * <p>
 * 后台工作线程的 handler，用于在子线程中执行任务
 */

public class WorkHandler {

    /**
     * volatile so that the Handler set on the worker thread is visible to posting threads. It
     * stays null until run() reaches the assignment, and the fallbacks cover that window.
     */
    private volatile Handler workHandler;

    private Thread workThread = new Thread() {
        @Override
        public void run() {
            Looper.prepare();
            workHandler = new Handler(Looper.myLooper());
            Looper.loop();
        }
    };

    /**
     * The JVM initializes this holder lazily and thread-safely, on the first getInstance call.
     */
    public static class SingletonHolder {
        private static WorkHandler workHandler = new WorkHandler();
    }

    public static WorkHandler getInstance()
    {
        return SingletonHolder.workHandler;
    }

    public WorkHandler() {
        workThread.start();
    }

    public void close() {
        if (workHandler == null) {
            return;
        }

        // A null token removes every pending callback and message, not just matching ones.
        workHandler.removeCallbacksAndMessages(null);

        try {
            workHandler.getLooper().quit();
        } catch (Exception e) {
        }
    }

    public void postRunnableSafely(Runnable runnable) {
        if (workHandler == null) {
            // Before the Handler is ready, each task runs on its own thread, so it may run
            // concurrently with, or out of order relative to, tasks posted later.
            new Thread(runnable).start();
        } else {
            workHandler.post(runnable);
        }
    }

    public void postRunnableWithDelaySafely(final Runnable runnable, final long delayMillis) {
        if (workHandler == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // If the sleep is interrupted, the stack trace is printed and the runnable
                        // still runs, early.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }.start();
        } else {
            workHandler.postDelayed(runnable, delayMillis);
        }
    }

}
