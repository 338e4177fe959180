package com.tencent.lightcamera.common;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of one camera; each event goes to all of them.
 */
public class Observable {

    public final CopyOnWriteArrayList<Observer> mObservers = new CopyOnWriteArrayList<>();

    public void register(Observer observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregister(Observer observer) {
        mObservers.remove(observer);
    }

    public void notify(int what, int err, String errInfo, Object... args) {
        for (Observer observer : mObservers) {
            observer.notify(what, err, errInfo, args);
        }
    }
}
