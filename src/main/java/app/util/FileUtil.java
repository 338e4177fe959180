package app.util;

import app.download.config.FileUtils2;

/**
 * File helpers; the general ones are FileUtils2's.
 */
public class FileUtil extends FileUtils2 {
}
