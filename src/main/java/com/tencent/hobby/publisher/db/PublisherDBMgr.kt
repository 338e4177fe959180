/*
 * Keeps one lazily built Room database in a singleton and runs open, close and transactions as
 * tasks on the shared database executor. The DAO getters read the instance directly with !!, so
 * they throw until the queued open task has run, and again once close has cleared it.
 */
package com.tencent.hobby.publisher.db

import android.content.Context
import androidx.room.Room
import com.tencent.hobby.publisher.utils.getApplication
import com.tencent.ttpic.baseutils.log.LogUtils

object PublisherDBMgr {
    private val TAG = PublisherDBMgr::class.java.simpleName
    private var dbInstance: PublisherDB? = null
    @JvmStatic
    fun close() {
        DBExecutors.dbExecutor.execute {
            dbInstance?.close()
            dbInstance = null
        }
    }
    @JvmStatic
    fun getStickerCategoryDao() = dbInstance!!.stickerCategoryDao()


    @JvmStatic
    fun getStickerCategoryJoinDao() = dbInstance!!.stickerCategoryJoinDao()

    @JvmStatic
    fun getStickerModelDao() = dbInstance!!.stickerModelDao()
    @JvmStatic
    fun open() {
        DBExecutors.dbExecutor.execute {

            LogUtils.d(TAG, "[PublisherDB open]")
            // The null check makes repeated open calls reuse the one existing instance.
            if (dbInstance == null) {
                val application = getApplication() as Context
                // Destructive fallback drops and recreates tables on a schema version change that
                // has no migration.
                dbInstance = Room.databaseBuilder(application, PublisherDB::class.java, "publisher.db").fallbackToDestructiveMigration().build()
            }
        }
    }

    @JvmStatic
    fun runInTransaction(body: () -> Unit) {
        // If no database is open when the task runs, body is skipped without notice.
        DBExecutors.dbExecutor.execute { dbInstance?.runInTransaction(Runnable { body() }) }
    }
}
