/*
 * Checks the two ways TaskManager's default instance runs work. post must run several tasks at the
 * same time, while enqueue must run them one after another, in submission order, on one thread
 * other than the caller's. Each test waits on a CountDownLatch with a 5 second limit rather than
 * sleeping, and the manager is destroyed after every test.
 */
package com.valrabex.wrapper.core.manager;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;

public class TaskManagerTest {

    @After
    public void tearDown() {
        TaskManager.getDefault().destory();
    }

    @Test
    public void postRunsThreeTasksAtOnce() throws Exception {
        // Each task counts down started and then waits for it to reach zero, which only happens
        // while all three tasks run at once, so met reaches zero only if post gave them three
        // concurrent threads.
        CountDownLatch started = new CountDownLatch(3);
        CountDownLatch met = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            TaskManager.getDefault().post(() -> {
                started.countDown();
                try {
                    if (started.await(5, SECONDS)) {
                        met.countDown();
                    }
                } catch (InterruptedException ignored) {
                }
            });
        }
        assertTrue(met.await(5, SECONDS));
    }

    @Test
    public void enqueueRunsTasksInOrderOnOneThread() throws Exception {
        List<Integer> order = new ArrayList<>();
        Set<Thread> threads = new HashSet<>();
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            TaskManager.getDefault().enqueue(() -> {
                synchronized (order) {
                    order.add(n);
                    threads.add(Thread.currentThread());
                }
            });
        }
        // Queued after the five tasks, so with in-order execution it runs only once they have all
        // finished.
        TaskManager.getDefault().enqueue(done::countDown);
        assertTrue(done.await(5, SECONDS));
        synchronized (order) {
            assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
            assertEquals(1, threads.size());
            assertTrue(!threads.contains(Thread.currentThread()));
        }
    }
}
