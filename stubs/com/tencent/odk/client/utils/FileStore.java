// Stand-in for the ODK analytics SDK: FileStore, which hands event batches to the uploader as
// files. Nothing is uploaded here, so batches are dropped.
package com.tencent.odk.client.utils;

public final class FileStore {

    private FileStore() {
    }

    public static void writeFile(String path, byte[] content, TimeoutHandler handler) {
    }
}
