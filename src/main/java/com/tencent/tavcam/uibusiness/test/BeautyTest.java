package com.tencent.tavcam.uibusiness.test;

import com.tencent.tavcam.base.common.App;

import java.io.File;

/**
 * Where the bundled beauty materials (filters, makeup, magic templates, music) are unpacked: the
 * camera folder in the app's files, ending with a separator.
 */
public class BeautyTest {

    public static final String ROOT_PATH = rootPath();

    public static String rootPath() {
        String base = App.getContext() == null ? "" : App.getContext().getFilesDir().getAbsolutePath();
        return base + File.separator + "TavCam" + File.separator + "beauty" + File.separator;
    }
}
