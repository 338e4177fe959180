/* Replacement for the image pipeline library's SoLoaderShim: loads native libraries by name. */
package com.tencent.fresco.common.soloader;

public final class SoLoaderShim {

    private SoLoaderShim() {
    }

    /** Throws UnsatisfiedLinkError when the library is not there. */
    public static void loadLibrary(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
