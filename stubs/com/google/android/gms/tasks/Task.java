// Stand-in for Play services' Task: a result or an exception set once (through
// TaskCompletionSource); continuations and complete listeners run on the main looper after that.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    synchronized void complete(TResult taskResult, Exception taskException) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = taskResult;
        exception = taskException;
        for (OnCompleteListener<TResult> listener : listeners) post(listener);
        listeners.clear();
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    // Throws a RuntimeExecutionException with the task's exception when it failed.
    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public synchronized Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) post(listener);
        else listeners.add(listener);
        return this;
    }

    /**
     * The activity is ignored here, so the listener stays; Play services removes it when that
     * activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    // The continuation's value completes the returned task; what it throws fails it.
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        final TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<>();
        addOnCompleteListener(task -> {
            try {
                source.setResult(continuation.then(task));
            } catch (RuntimeExecutionException e) {
                source.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private void post(final OnCompleteListener<TResult> listener) {
        mainHandler.post(() -> listener.onComplete(this));
    }
}
