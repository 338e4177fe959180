package com.tencent.tavcam.base.common.utils;

import app.download.config.FileUtils2;

/**
 * File helpers of the camera module; the general ones are FileUtils2's.
 */
public class FileUtils extends FileUtils2 {
}
