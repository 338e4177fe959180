/* Replacement for the image pipeline library's FileBinaryResource: a binary resource held in one file. */
package com.tencent.fresco.binaryresource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinaryResource implements BinaryResource {

    public final File mFile;

    public FileBinaryResource(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(mFile);
    }

    @Override
    public long size() {
        return mFile != null ? mFile.length() : 0;
    }

    /** Bytes held before the resource is committed; for a plain file that is its length. */
    public long tempSize() {
        return size();
    }
}
