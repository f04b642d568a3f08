// Stand-in for Google Play services: listener called (on the main Looper) with a successful Task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
