/*
 * Provides a singleton logging facade for the dispatcher that forwards tagged messages and
 * exceptions to an ILogger taken from DispatcherSystem. The logger is read once when the class
 * initializes, and every method does nothing if that reference is null. Tagged calls use
 * GLOBAL_TAG for a null or empty tag, so d(null, "x") logs "x" under "DispatchLogger".
 */
package com.tencent.hobby.dispatcher;

public final class DispatchLogger {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String GLOBAL_TAG = "DispatchLogger";
    /**
     * Read once during class initialization, before INSTANCE is built; if DispatcherSystem returns
     * null at that moment, every method here stays a no-op, and a logger set on DispatcherSystem
     * afterwards is not seen.
     */
    public static final com.tencent.hobby.dispatcher.ILogger sLogger = com.tencent.hobby.dispatcher.DispatcherSystem.INSTANCE.getSLogger();
    public static final com.tencent.hobby.dispatcher.DispatchLogger INSTANCE = new com.tencent.hobby.dispatcher.DispatchLogger();
    
    // Every message level is forwarded to the logger's error channel; an empty tag falls back to GLOBAL_TAG.
    public final void d(@org.jetbrains.annotations.Nullable()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        // A null check guards the call because the logger may be absent.
        com.tencent.hobby.dispatcher.ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag == null || tag.length() == 0 ? GLOBAL_TAG : tag, msg);
        }
    }
    
    public final void e(@org.jetbrains.annotations.Nullable()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        com.tencent.hobby.dispatcher.ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag == null || tag.length() == 0 ? GLOBAL_TAG : tag, msg);
        }
    }
    
    public final void i(@org.jetbrains.annotations.Nullable()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        com.tencent.hobby.dispatcher.ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag == null || tag.length() == 0 ? GLOBAL_TAG : tag, msg);
        }
    }
    
    public final void v(@org.jetbrains.annotations.Nullable()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        com.tencent.hobby.dispatcher.ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag == null || tag.length() == 0 ? GLOBAL_TAG : tag, msg);
        }
    }
    
    public final void w(@org.jetbrains.annotations.Nullable()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        com.tencent.hobby.dispatcher.ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag == null || tag.length() == 0 ? GLOBAL_TAG : tag, msg);
        }
    }
    
    /**
     * This exception overload takes no tag and passes the exception unchanged to the logger's
     * warning method, the same target as w(Exception).
     */
    public final void e(@org.jetbrains.annotations.NotNull()
    java.lang.Exception e) {
        com.tencent.hobby.dispatcher.ILogger logger = sLogger;
        if (logger != null) {
            logger.w(e);
        }
    }
    
    public final void w(@org.jetbrains.annotations.NotNull()
    java.lang.Exception e) {
        com.tencent.hobby.dispatcher.ILogger logger = sLogger;
        if (logger != null) {
            logger.w(e);
        }
    }
    
    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private DispatchLogger() {
        super();
    }
}
