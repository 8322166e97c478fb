/*
 * Stand-in for the keyboard maker's common library (not served): the shared pool of background
 * worker threads.
 */
package com.baidu.simeji.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerThreadPool {

    private static ExecutorService sInstance;

    public static synchronized ExecutorService getInstance() {
        if (sInstance == null) {
            sInstance = Executors.newCachedThreadPool();
        }
        return sInstance;
    }
}
