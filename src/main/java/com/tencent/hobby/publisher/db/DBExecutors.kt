package com.tencent.hobby.publisher.db

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The single thread all publisher database work runs on, so that opening, transactions and
 * closing happen in the order they are asked for.
 */
object DBExecutors {
    @JvmField
    val dbExecutor: Executor = Executors.newSingleThreadExecutor { r -> Thread(r, "publisher-db") }
}
