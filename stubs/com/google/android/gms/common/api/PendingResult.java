// Stand-in for Google Play services' PendingResult (not the real library). The stand-in APIs know
// their result when they answer, so setResultCallback delivers it at once (on the calling thread).
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
