/* Stand-in for the TVK video player SDK (not served by any registry): a read/write lock whose write side has one condition to wait on and signal. */
package com.tencent.qqlive.tvkplayer.tools.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TVKReadWriteLock {

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final Condition writeCondition = lock.writeLock().newCondition();

    public TVKReadWriteLock() {
    }

    public Lock readLock() {
        return lock.readLock();
    }

    public void writeLock() {
        lock.writeLock().lock();
    }

    public void writeUnlock() {
        lock.writeLock().unlock();
    }

    public void writeLockCondSignalAll() {
        writeCondition.signalAll();
    }

    /** Waits on the write condition, holding the write lock; false when the time ran out. */
    public boolean writeLockCondWait(long timeoutMs) {
        try {
            return writeCondition.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Takes the write lock. */
    public void ʾ() {
        writeLock();
    }

    /** Releases the write lock. */
    public void ʽ() {
        writeUnlock();
    }

    /** Wakes every thread waiting on the write condition. */
    public void ˆ() {
        writeLockCondSignalAll();
    }

    /** Waits on the write condition; false when the time ran out. */
    public boolean ʼ(long timeoutMs) {
        return writeLockCondWait(timeoutMs);
    }
}
