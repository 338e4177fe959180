/*
 * Holds two mutable static strings, lite_state defaulting to "0" and lite_version starting empty.
 */
package com.tencent.news.shell;

import app.annotation.ClassRetainedMarker;

@ClassRetainedMarker
public class ShellConfig {
    public static String lite_state = "0";
    public static String lite_version = "";
}
