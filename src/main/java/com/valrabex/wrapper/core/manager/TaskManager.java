/*
 * Holds one lazily created shared instance with a three-thread pool for concurrent work and a
 * single-thread executor that runs enqueued tasks one at a time in submission order; destory shuts
 * both down and clears the instance so the next getDefault builds new executors.
 */
package com.valrabex.wrapper.core.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class TaskManager {
    private ExecutorService threadPoolExecutor;
    private ExecutorService serialTaskExecutor;
    /**
     * Volatile so the double-checked locking in getDefault never hands other threads a partly
     * constructed instance.
     */
    private static volatile TaskManager instance;

    private TaskManager(){
        threadPoolExecutor=Executors.newFixedThreadPool(3);
        serialTaskExecutor=Executors.newSingleThreadExecutor();
    }

    public static TaskManager getDefault() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void post(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    @Deprecated
    public void enqueue(Runnable task) {
        serialTaskExecutor.execute(task);
    }

    public void destory() {
        threadPoolExecutor.shutdown();
        threadPoolExecutor = null;
        serialTaskExecutor.shutdown();
        serialTaskExecutor = null;
        instance = null;
    }
}
