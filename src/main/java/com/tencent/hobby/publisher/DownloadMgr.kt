package com.tencent.hobby.publisher

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.download.config.FileUtils2
import com.tencent.hobby.publisher.datasource.StickerDataSource
import com.tencent.hobby.publisher.db.StickerRecord
import com.tencent.hobby.publisher.utils.application
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads sticker packages: marks the sticker as downloading (status 1), fetches its package,
 * unpacks it into the stickers folder and marks it downloaded (status 2, with its folder); a
 * failed download goes back to status 0. Each finished download is posted with its sticker id.
 */
object DownloadMgr {
    private const val TAG = "DownloadMgr"

    const val STATUS_NOT_DOWNLOADED = 0
    const val STATUS_DOWNLOADING = 1
    const val STATUS_DOWNLOADED = 2

    val downloadSuccessLiveData: MutableLiveData<String> = MutableLiveData()

    private val executor = Executors.newFixedThreadPool(2)
    private val running = HashSet<String>()

    fun download(sticker: StickerRecord) {
        val id = sticker.stickerId
        val url = sticker.stickerMeta.package_url
        synchronized(running) {
            if (!running.add(id)) {
                return
            }
        }
        sticker.downloadStatus = STATUS_DOWNLOADING
        StickerDataSource.updateDownloadStatus(id, STATUS_DOWNLOADING)
        executor.execute {
            var ok = false
            val dir = File(File(application.filesDir, "stickers"), id)
            try {
                if (!url.isNullOrEmpty()) {
                    val zip = File(application.cacheDir, "sticker_$id.zip")
                    fetch(url, zip)
                    dir.mkdirs()
                    ok = FileUtils2.unzip(zip.absolutePath, dir.absolutePath)
                    zip.delete()
                }
            } catch (e: Exception) {
                Log.e(TAG, "download sticker $id failed", e)
            }
            synchronized(running) {
                running.remove(id)
            }
            if (ok) {
                StickerDataSource.updateDownloadStatus(id, STATUS_DOWNLOADED, dir.absolutePath)
                downloadSuccessLiveData.postValue(id)
            } else {
                StickerDataSource.updateDownloadStatus(id, STATUS_NOT_DOWNLOADED)
            }
        }
    }

    private fun fetch(url: String, target: File) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw java.io.IOException("HTTP ${connection.responseCode} for $url")
            }
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
        } finally {
            connection.disconnect()
        }
    }
}
