// Stand-in for Google Play services' ConnectionResult (not the real library): the outcome of a
// failed GoogleApiClient connection. Connections of the stand-in client never fail, so none is made.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
