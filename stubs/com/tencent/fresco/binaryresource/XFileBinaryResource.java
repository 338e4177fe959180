/* Replacement for the image pipeline library's XFileBinaryResource: a cache resource with the partial-download file and the file recording its full size. */
package com.tencent.fresco.binaryresource;

import java.io.File;

public class XFileBinaryResource extends FileBinaryResource {

    public final File mTemp;
    public final File mConf;

    /**
     * @param file the committed file of the entry
     * @param temp bytes received so far by an unfinished download
     * @param conf the full size of that download, as decimal text
     */
    public XFileBinaryResource(File file, File temp, File conf) {
        super(file);
        mTemp = temp;
        mConf = conf;
    }

    public File getmTemp() {
        return mTemp;
    }

    public File getmConf() {
        return mConf;
    }

    @Override
    public long tempSize() {
        return mTemp != null ? mTemp.length() : 0;
    }
}
