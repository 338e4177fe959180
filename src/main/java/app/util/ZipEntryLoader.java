/*
 * Walks a zip stream one entry at a time, passing each entry and the milliseconds since startTime
 * to the callback, and closes the stream when done.
 */
package app.util;

import android.os.Looper;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipEntryLoader implements ResourceLoader<ZipInputStream, ZipEntry> {
    public volatile boolean cancelled;
    public long startTime;

    @Override
    public void load(ZipInputStream resource, boolean with, ItemCallback<ZipEntry> entryCallback)
            throws IOException {
        startTime = System.currentTimeMillis();
        try {
            ZipEntry ze = resource.getNextEntry();
            while (ze != null) {
                long now = System.currentTimeMillis();
                entryCallback.onItemChanged(this, ze, (now - startTime));
                // Any first entry is reported; when with is false, or after cancel from another
                // thread, the loop stops once the current callback returns.
                if (cancelled || !with) {
                    break;
                }
                ze = resource.getNextEntry();
            }
        } finally {
            resource.close();
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void sleepFor(long millis) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException ignored) {
            } finally {
                // Resets the timer so the sleep is left out of later elapsed values; on the main
                // thread nothing happens.
                startTime = System.currentTimeMillis();
            }
        }
    }
}
