// Stand-in for Google Play services: listener called (on the main Looper) with a completed Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
