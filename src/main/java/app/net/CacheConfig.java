/*
 * Mutable settings for a cache, reached through one shared instance from getInstance: memory and
 * disk switches, directory and name, log switch, size limit, timeout and four feature switches.
 * setFlags can only turn off encrypt, compress and async, never on, so each of those stays true
 * unless a setter or a flag value clears it. setTimeout takes seconds and stores milliseconds.
 */
package app.net;

import android.content.Context;
import android.text.format.DateUtils;

public class CacheConfig {

    /**
     * The shared instance is built when this nested class is first initialized, which happens on
     * its first use, such as the first getInstance call, rather than when CacheConfig loads.
     */
    public static class CacheConfigHolder {
        public static CacheConfig INSTANCE = new CacheConfig();

        public static CacheConfig getInstance() {
            return INSTANCE;
        }
    }

    public static CacheConfig getInstance() {
        return CacheConfigHolder.getInstance();
    }

    public static final int MIN_TIMEOUT = 10;

    /**
     * 1000 * 60 * 2 = 120000 milliseconds, the same unit that setTimeout stores.
     */
    public static final long DEFAULT_TIMEOUT = 1000 * 60 * 2;

    /**
     * 环境
     */
    public Context context;

    /**
     * 开关
     */
    public boolean memoryCache = false;

    /**
     * 缓存，开关
     */
    public boolean diskCache = false;

    /**
     * 缓存，目录
     */
    public String cacheDir = "";

    /**
     * 缓存，名称
     */
    public String cacheName = "";

    /**
     * log，开关
     */
    public boolean logEnabled = false;

    /**
     * 最大值
     */
    public int maxSize = (int) (Runtime.getRuntime().totalMemory() / 1024 / 8);

    /**
     * 默认为 2分钟
     */
    public long timeout = DEFAULT_TIMEOUT;

    /**
     * preload, compress, encrypt and async all default to true; setFlags can clear the last three,
     * while preload changes only through setPreload.
     */
    public boolean preload = true;

    public boolean compress = true;

    public boolean encrypt = true;

    public boolean async = true;

    public CacheConfig() {
    }

    /**
     * 默认值为 false
     *
     * @param diskCache 缓存
     */
    public void setDiskCache(boolean diskCache) {
        this.diskCache = diskCache;
    }

    public void setTimeout(long timeout) {
        if (this.timeout < MIN_TIMEOUT) {
            this.timeout = MIN_TIMEOUT;
        }

        // The argument is in seconds and is stored in milliseconds, e.g. 30 becomes 30 * 1000 =
        // 30000.
        this.timeout = timeout * DateUtils.SECOND_IN_MILLIS;
    }

    /**
     * 设置 flags
     */
    public void setFlags(int flags) {
        // FLAG_NONE leaves every switch as it is, unlike a nonzero value lacking all three checked
        // bits, such as FLAG_FIRST alone, which turns encrypt, compress and async off.
        if (flags == CacheFlags.FLAG_NONE) {
            return;
        }

        // Each missing bit clears one switch and a set bit leaves it unchanged: flags 0x6 keeps
        // encrypt and compress and turns async off.
        if ((flags & CacheFlags.FLAG_SECOND) != CacheFlags.FLAG_SECOND) {
            setEncrypt(false);
        }
        if ((flags & CacheFlags.FLAG_THIRD) != CacheFlags.FLAG_THIRD) {
            setCompress(false);
        }
        if ((flags & CacheFlags.FLAG_FOURTH) != CacheFlags.FLAG_FOURTH) {
            setAsync(false);
        }
    }

    public void setMemoryCache(boolean memoryCache) {
        this.memoryCache = memoryCache;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * 缓存名称
     *
     * @return 名称
     */
    public String getCacheName() {
        return cacheName;
    }

    /**
     * 获取缓存时间
     *
     * @return 时间
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 获取缓存的目录
     *
     * @return 目录地址
     */
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * 获取 log 开关
     *
     * @return 开关
     */
    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * 获取缓存开关
     *
     * @return 开关
     */
    public boolean isDiskCache() {
        return diskCache;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public Context getContext() {
        return context;
    }

    /**
     * log 开关
     *
     * @param logEnabled true : 打开， false : 关闭
     */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * Bit values for setFlags; only FLAG_SECOND, FLAG_THIRD and FLAG_FOURTH are tested there.
     * FLAG_FIRST has no check of its own, so passing it alone counts as a nonzero value missing
     * the other three bits.
     */
    public static class CacheFlags {
        public static final int FLAG_NONE = 0;
        public static final int FLAG_FIRST = 0x1;
        public static final int FLAG_SECOND = 0x2;
        public static final int FLAG_THIRD = 0x4;
        public static final int FLAG_FOURTH = 0x8;
    }
}
