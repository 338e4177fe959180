package app.cache;

import app.download.config.FileUtils2;

/**
 * Files of the caches; the general file helpers are FileUtils2's.
 */
public class CacheFileUtil extends FileUtils2 {
}
