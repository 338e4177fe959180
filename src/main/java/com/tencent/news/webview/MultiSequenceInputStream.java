/*
 * Joins a list of files into one readable stream, reading them in list order as if they were a
 * single source. Each file is opened lazily by nextStream only when a read finds no open stream,
 * and it is loaded either from the application's assets or from the file system. readImpl drives
 * every read: when the current file reports end of stream, it closes that file, moves the shared
 * index forward and retries on the next one. Only when no file is left does the caller see -1.
 * Files that fail to open are skipped without an error.
 */
package com.tencent.news.webview;

import com.tencent.news.system.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 *  A wrapper of multiple sequence input stream.
 */
public class MultiSequenceInputStream extends InputStream {

    /**
     * The file currently being read; null before the first read, between files, and after close.
     */
    public InputStream mInputStream;
    public ArrayList<String> mFiles = null;
    public boolean isAssets;
    /**
     * Position in mFiles of the file being read or opened next; it only grows, and reaching
     * mFiles.size() means the stream is exhausted.
     */
    public int index = 0;
    public long start = -1;

    public MultiSequenceInputStream(ArrayList<String> files,boolean isAssets) {
        // Delegates to the list constructor first, then sets the source flag, so isAssets is false
        // unless this overload is used.
        this(files);
        this.isAssets = isAssets;
    }

    public MultiSequenceInputStream(ArrayList<String> files) {
        this.mFiles = files;
    }

    private int readImpl(final byte[] bs, final int off, final int len, final boolean isRead) throws IOException {
        if (start == -1) {
            start = System.currentTimeMillis();
        }
        if (this.mInputStream == null) {
            // Opens the next readable file lazily; it can stay null if every remaining file fails
            // to open.
            nextStream();
        }
        if (this.mInputStream == null) {
            return -1;
        }

        int ret = 0;
        if (isRead) {
            ret = this.mInputStream.read();
        } else {
            ret = this.mInputStream.read(bs, off, len);
        }
        // A negative result closes the current file and moves to the next, so callers see the
        // files as one continuous stream.
        if (ret < 0) {
            index++;
            this.mInputStream.close();
            this.mInputStream = null;
            // Retries on the next file, recursing once per exhausted file. For files [a, b] where
            // a has 3 bytes, the fourth read() closes a, sets index to 1 and returns b's first
            // byte.
            return readImpl(bs, off, len, isRead);
        }
        return ret;
    }

    @Override
    public int available() throws IOException {
        if (this.mInputStream == null) {
            // Reports 0 both before the first read and between files, because no stream is open at
            // those times.
            return 0;
        }
        return this.mInputStream.available();
    }

    @Override
    public void close() throws IOException {
        if (this.mInputStream != null) {
            this.mInputStream.close();
        }
        this.mInputStream = null;
        if (mFiles != null) {
            // Moving index past the last file makes nextStream open nothing, so any later read
            // returns -1 instead of reopening files.
            index = mFiles.size();
        }
    }

    public void nextStream() {
        if (mFiles == null) {
            return;
        }
        // Loops until a file opens or the list runs out; a failed open only advances index, so one
        // bad path does not stop the files after it.
        while (this.mInputStream == null && index < mFiles.size()) {
            try {
                String path = mFiles.get(index);
                if(isAssets) {
                    this.mInputStream = Application.getInstance().getAssets().open(path);
                }else {
                    File fin = new File(mFiles.get(index));
                    this.mInputStream = new FileInputStream(fin);
                }
            } catch (IOException e) {
                ++index;
                this.mInputStream = null;
            }
        }
    }

    @Override
    public int read() throws IOException {
        return readImpl(null, 0, 0, true);
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return super.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return readImpl(buffer, 0, buffer.length, false);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return readImpl(buffer, byteOffset, byteCount, false);
    }
}
