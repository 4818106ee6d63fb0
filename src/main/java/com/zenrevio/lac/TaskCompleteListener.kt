package com.zenrevio.lac

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completion is ignored, so a failed task is not reported.
 */
internal object TaskCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // Nothing to do once the task completes
    }
}
