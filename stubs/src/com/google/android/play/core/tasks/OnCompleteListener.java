/* Stand-in for the Play Core tasks library (not served here): hears a task's completion. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
