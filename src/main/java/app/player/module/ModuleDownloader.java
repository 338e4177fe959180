/*
 * Streams a remote file to disk. downloadToFile opens the target file and asks the shared
 * HttpClient for a streaming GET with the caller's timeout. It writes each chunk to the file as it
 * arrives, so the whole body is never held in memory.
 */
package app.player.module;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import app.player.common.utils.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 模块下载器
 */

public final class ModuleDownloader {
    public static final String LOG_TAG = "TPModuleU[TVKModuleDownload]";

    public static void downloadToFile(@NonNull String downloadUrl, File targetFile, int timeoutMs) throws IOException {

        // Opening the stream creates or truncates the target file before any request is sent. A
        // download that fails midway leaves whatever bytes were already written.
        FileOutputStream stream = new FileOutputStream(targetFile);
        try {
            HttpClient.getInstance().getStream(downloadUrl, null, timeoutMs, new ITVKHttpProcessor.StreamCallback() {
                @Override
                public void onData(byte[] data, int readSize) throws IOException {
                    // Only the first readSize bytes of the buffer belong to this chunk.
                    stream.write(data, 0, readSize);
                }

                @Override
                public void onHeaders(Map<String, List<String>> headers) throws IOException {
                }

                @Override
                public void onEnd() throws IOException {
                }
            });
        } catch (IOException e) {
            throw e;
        } finally {
            // The file is closed in finally, so its handle is released whether the request returns
            // or throws.
            stream.close();
        }

    }
}
