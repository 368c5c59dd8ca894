/* Stand-in for the Aliyun device center SDK's ThreadPool (not served by any reachable registry):
   a shared scheduled executor for the SDK's periodic work. */
package com.aliyun.alink.business.devicecenter.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 共享定时线程池（守护线程）
 */
public class ThreadPool {

    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "dc-scheduler-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return SCHEDULER.scheduleAtFixedRate(task, initialDelay, period, unit);
    }
}
