/*
 * Subclasses implement call and override any of the three hooks. execute submits the work to a
 * shared thread pool and posts each outcome to the main looper through post. post wraps the
 * outcome so onFinally follows it. An exception from onSuccess is also routed to onException, so
 * both can run for one task.
 */
package com.tortenix.cosmeticsRack.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs call() on a background thread, then onSuccess or onException, and always onFinally, on the
 * main thread.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    /**
     * Shared by every task. A cached pool creates threads as needed and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so results reach the main thread even if the task is constructed
     * on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from call go to the catch below; Errors are not caught.
                    final ResultT result = call();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A failure inside onSuccess is reported through onException as
                                // well.
                                onSuccess(result);
                            } catch (Exception e) {
                                onException(e);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onException(e);
                        }
                    });
                }
            }
        });
    }

    private void post(final Runnable outcome) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    outcome.run();
                } finally {
                    // The finally block makes onFinally run even when the outcome hook throws a
                    // RuntimeException, which then still propagates on the main thread.
                    onFinally();
                }
            }
        });
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
    }

    protected void onFinally() throws RuntimeException {
    }
}
