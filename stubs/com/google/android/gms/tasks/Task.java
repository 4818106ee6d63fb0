// Stand-in for Google Play services' Task (not the real library): an already completed task (the
// stand-in APIs finish their work before answering). addOnCompleteListener calls the listener at
// once, on the calling thread, and returns the task.
package com.google.android.gms.tasks;

public class Task<TResult> {
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
