/* Stand-in for the Play Core tasks library (not served here): hears a task's result on success. */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
