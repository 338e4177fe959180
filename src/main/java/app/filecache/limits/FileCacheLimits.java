/*
 * Three integer limits, for memory, disk and entry count, that a cache implementation can read.
 */
package app.filecache.limits;

public interface FileCacheLimits {

    int getMemoryLimit();

    int getDiskLimit();

    int getCountLimit();
}
