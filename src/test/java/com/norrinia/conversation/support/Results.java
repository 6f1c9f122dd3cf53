/*
 * Turns a callback-style repository call into a return value by polling the main looper until the
 * listener answers.
 */
package com.norrinia.conversation.support;

import static com.norrinia.conversation.support.AppTestRule.waitUntil;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.content.ResultListener;

/**
 * Calls a repository method with a listener and waits for its answer.
 */
public class Results {
    /**
     * Marks a failure, and it can never equal a real result.
     */
    private static final Object FAILED = new Object();

    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<ResultListener<T>> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(new ResultListener<T>() {
            @Override
            public void onSuccess(T result) {
                // Only the first answer counts, and a null result counts as a failure, since null
                // in the reference means no answer yet.
                answer.compareAndSet(null, result == null ? FAILED : result);
            }

            @Override
            public void onFailure() {
                answer.compareAndSet(null, FAILED);
            }
        });
        // waitUntil fails the test if no answer comes within 10 s.
        waitUntil(() -> answer.get() != null);
        if (answer.get() == FAILED) {
            throw new AssertionError("the call failed");
        }
        return (T) answer.get();
    }
}
