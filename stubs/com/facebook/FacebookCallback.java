// Stand-in for the Facebook SDK's FacebookCallback (not the real library): the outcome of a login
// (see CallbackManager).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
