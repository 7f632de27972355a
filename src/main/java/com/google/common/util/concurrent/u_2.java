/*
 * Wraps a Callable in an interruptible task and, when run executes on the caller's thread,
 * completes this future with the callable's result or its thrown failure. The volatile task field
 * is shared by run, afterDone and pendingToString. Each of them reads it once into a local, so the
 * null check and the use see the same object.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;

import javax.annotation.CheckForNull;

import com.google.common.base.Preconditions;

/**
 * Future task that runs a callable once and completes with its result or its failure.
 */
class u_2<V> extends FluentFuture.TrustedFuture<V> implements RunnableFuture<V> {

    @CheckForNull
    private volatile InterruptibleTask<?> task;

    private final class TrustedFutureInterruptibleTask extends InterruptibleTask<V> {
        private final Callable<V> callable;

        TrustedFutureInterruptibleTask(Callable<V> callable) {
            this.callable = Preconditions.checkNotNull(callable);
        }

        @Override
        void afterRanInterruptiblyFailure(Throwable error) {
            u_2.this.setException(error);
        }

        @Override
        void afterRanInterruptiblySuccess(V result) {
            u_2.this.set(result);
        }

        @Override
        final boolean isDone() {
            return u_2.this.isDone();
        }

        @Override
        V runInterruptibly() throws Exception {
            return this.callable.call();
        }

        @Override
        String toPendingString() {
            return this.callable.toString();
        }
    }

    u_2(Callable<V> callable) {
        this.task = new TrustedFutureInterruptibleTask(callable);
    }

    static <V> u_2<V> create(Runnable runnable, V result) {
        // Executors.callable runs the Runnable and then returns the given result, so the future
        // completes with that value.
        return new u_2<>(Executors.callable(runnable, result));
    }

    static <V> u_2<V> create(Callable<V> callable) {
        return new u_2<>(callable);
    }

    @Override
    protected void afterDone() {
        super.afterDone();
        // wasInterrupted is true only when the future was cancelled with interruption allowed; in
        // that case the running task is told to interrupt its thread.
        if (wasInterrupted()) {
            InterruptibleTask<?> localTask = this.task;
            if (localTask != null) {
                localTask.interruptTask();
            }
        }
        this.task = null;
    }

    @Override
    @CheckForNull
    protected String pendingToString() {
        InterruptibleTask<?> localTask = this.task;
        if (localTask != null) {
            return "task=[" + localTask + "]";
        }
        return super.pendingToString();
    }

    @Override
    public void run() {
        InterruptibleTask<?> localTask = this.task;
        if (localTask != null) {
            localTask.run();
        }
        // Cleared after running, so a later run call finds null and does nothing, and the callable
        // is no longer referenced.
        this.task = null;
    }
}
