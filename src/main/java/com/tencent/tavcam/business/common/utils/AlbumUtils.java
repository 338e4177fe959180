/*
 * Copies a video file into the device gallery. On Android Q and later it copies to a content URI
 * from CameraUtil. On older versions it copies to a generated file path and then asks the media
 * scanner to index that file. The scan runs on a new thread through SingleMediaFileScanner, which
 * connects, scans its one file once connected, and disconnects after the scan completes.
 */
package com.tencent.tavcam.business.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.draft.utils.CameraUtil;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 相册工具类
 */
public class AlbumUtils {
    public static void saveVideoToAlbum(@NonNull Context context, @NonNull String srcPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveVideoToAlbumAboveQ(context, srcPath);
        } else {
            saveVideoToAlbumBelowQ(context, srcPath);
        }
    }

    public static void saveVideoToAlbumAboveQ(Context context, String srcPath) {
        FileUtils.copyFile(context, srcPath, CameraUtil.getSaveToAlbumVideoUri());
    }

    public static void saveVideoToAlbumBelowQ(Context context, String srcPath) {
        String fileName = CameraUtil.generateAlbumVideoFileName();
        File dest = new File(fileName);
        File destDir = dest.getParentFile();
        // Missing parent folders are created so the copy below has a target directory.
        if (destDir != null && !destDir.exists()) {
            destDir.mkdirs();
        }
        FileUtils.copyFile(srcPath, fileName);
        // Before Q the file is written straight to storage, so a scan is needed for it to appear
        // in the gallery.
        scanNewFile(context, fileName);
    }

    public static void scanNewFile(final Context context, final String path) {
        // Each call starts its own thread. The scan itself then finishes asynchronously through
        // the scanner callbacks, and the application context is used for the connection.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // scan new file
                SingleMediaFileScanner scanner = new SingleMediaFileScanner(context.getApplicationContext(), new File(path));
                scanner.start();
            }
        }).start();
    }

    /** 自定义文件扫描器 */
    public static class SingleMediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        public MediaScannerConnection msConn;
        public File mFile;

        public SingleMediaFileScanner(Context context, File f) {
            // For a null, missing or directory file, msConn stays null, so start() does nothing.
            if (f != null && f.exists() && !f.isDirectory()) {
                this.mFile = f;
                this.msConn = new MediaScannerConnection(context, this);
            }
        }

        @Override
        public void onMediaScannerConnected() {
            // Runs once the connection is up; null as the MIME type passes no type hint, and any
            // error is only printed.
            try {
                // 扫描新的文件
                this.msConn.scanFile(this.mFile.getAbsolutePath(), null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // After disconnecting, msConn is cleared, so a later start() on this instance is a
            // no-op.
            if (this.msConn.isConnected()) {
                this.msConn.disconnect();
            }
            this.msConn = null;
        }

        public void start() {
            // Connects only once, and only when a valid file was given.
            if (this.msConn != null && !this.msConn.isConnected()) {
                this.msConn.connect();
            }
        }
    }
}
