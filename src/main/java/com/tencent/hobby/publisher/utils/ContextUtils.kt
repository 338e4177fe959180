package com.tencent.hobby.publisher.utils

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun getDimensionPixelOffset(resId: Int): Int {
    return application.resources.getDimensionPixelOffset(resId)
}

private val tracedRunnableHm = HashMap<Runnable, Job>()

@JvmOverloads
fun runOnUIThread(r: Runnable, delayMillis: Long = 0) {
    // Posting the same Runnable again replaces its entry, so cancel reaches only the latest job.
    // Entries remain until the job has run or is cancelled.
    tracedRunnableHm[r] = GlobalScope.launch(Dispatchers.Main) {
        delay(delayMillis)
        r.run()
        if (tracedRunnableHm[r] === coroutineContext[Job]) tracedRunnableHm.remove(r)
    }
}

fun cancelRunOnUIThread(r: Runnable) {
    tracedRunnableHm[r]?.cancel()
    tracedRunnableHm.remove(r)
}

/**
 * Must be assigned before getDimensionPixelOffset or saving media, or access throws.
 */
lateinit var application: Application

/**
 * The app's Application, as Kotlin callers ask for it (the same as application).
 */
@JvmName("requireApplication")
fun getApplication(): Application = application
