/*
 * Gives the app one shared background executor for database work.
 */
package com.norrinia.conversation.data.room;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for the Room reads and writes, so they run in the order given.
 */
public class AppExecutors {
    private static AppExecutors instance;

    /**
     * A single worker thread runs queued tasks one at a time in the order they were submitted, and
     * it is never shut down.
     */
    private final Executor diskIOExecutor = Executors.newSingleThreadExecutor();

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor getDiskIOExecutor() {
        return diskIOExecutor;
    }
}
