/* Replacement for the image pipeline library's ExecutorSupplier: the thread pools the pipeline runs its work on. */
package com.tencent.fresco.imagepipeline.core;

import java.util.concurrent.Executor;

public interface ExecutorSupplier {

    Executor forLocalStorageRead();

    Executor forLocalStorageWrite();

    Executor forDecode();

    Executor forBackgroundTasks();

    Executor forLightweightBackgroundTasks();

    /** Dispatches the disk cache's own housekeeping. */
    Executor forDiskDispatch();

    /** A second pool for I/O, kept apart from cache reads and writes. */
    Executor forIOExecutorBack();
}
