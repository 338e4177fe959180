/*
 * Keeps a registry mapping camera type names to ICameraAgentCreator instances. It is filled on
 * first use of the singleton with creators for the Camera1 and Camera2 values. Building an agent
 * means looking up a creator by name and then asking it whether a camera can be created.
 * creatCameraAgent reads the map under the read lock, while register and unregister change it
 * under the write lock.
 */
package com.tencent.lightcamera.capture;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.lightcamera.capture.agent.ICameraAgent;
import com.tencent.lightcamera.capture.agent.ICameraAgentCreator;
import com.tencent.lightcamera.capture.defaultagent.AND_CAMERA_VER;
import com.tencent.lightcamera.capture.defaultagent.camera1.Camera1Creator;
import com.tencent.lightcamera.capture.defaultagent.camera2.Camera2Creator;
import com.tencent.lightcamera.common.LightCameraLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 *  Camera1/Camera2创建工厂
 *  也可通过registerCameraAgent注册其他的agent
 */
public class LightCameraAgentFactory {
    public static final String TAG = "LightCameraAgentFactory";

    /**
     * Holder class: INSTANCE is built when getInstance first touches Inner, and JVM class
     * initialization runs that exactly once.
     */
    public static final class Inner {
        public static final LightCameraAgentFactory INSTANCE = new LightCameraAgentFactory();
    }

    public static LightCameraAgentFactory getInstance() {
        return Inner.INSTANCE;
    }

    private LightCameraAgentFactory() {
        // mAgentFactories and lock are declared below but, as field initializers, run before this
        // constructor body, so the default registration can use both.
        registerDefaultAgent();
    }

    public Map<String, ICameraAgentCreator> mAgentFactories = new HashMap<>();

    private void registerDefaultAgent() {
        registerCameraAgent(AND_CAMERA_VER.CAMERA1.VALUE, new Camera1Creator());
        registerCameraAgent(AND_CAMERA_VER.CAMERA2.VALUE, new Camera2Creator());
    }

    public ICameraAgent creatCameraAgent(Handler deviceHandler, String cameraType) {
        if (TextUtils.isEmpty(cameraType)) {
            LightCameraLog.e(TAG, 1, "cameraType is empty!");
            return null;
        }
        ICameraAgentCreator creator;

        // The read lock is released on both branches before the creator is used, so createAgent
        // runs outside the lock.
        lock.readLock().lock();
        if (mAgentFactories.containsKey(cameraType)) {
            creator = mAgentFactories.get(cameraType);
        } else {
            lock.readLock().unlock();
            LightCameraLog.e(TAG, 1, "no such camera creator which agent type is "+cameraType);
            return null;
        }
        lock.readLock().unlock();

        // A registered creator that reports it cannot create a camera yields null, just like an
        // unknown type.
        if (creator.isCameraCanCreate()) {
            return creator.createAgent(deviceHandler);
        }
        return null;
    }

    public ICameraAgent createCameraAgent(Handler deviceHandler) {
        // Defaults to the Camera1 value.
        return creatCameraAgent(deviceHandler, AND_CAMERA_VER.CAMERA1.VALUE);
    }

    public Set<String> getAvailableCameras() {
        // Returns the HashMap's key view, so later registrations and removals show through it.
        return mAgentFactories.keySet();
    }

    public boolean isSupportCameraType(String cameraType) {
        if (!TextUtils.isEmpty(cameraType)) {
            if (mAgentFactories.containsKey(cameraType)) {
                ICameraAgentCreator creator = mAgentFactories.get(cameraType);
                if (creator != null) {
                    return creator.isCameraCanCreate();
                }
            }
        }
        return false;
    }

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public boolean registerCameraAgent(String cameraName, ICameraAgentCreator creator) {
        // Duplicate names are rejected, so an existing creator can only be replaced after
        // unregistering it first.
        if (TextUtils.isEmpty(cameraName) || mAgentFactories.containsKey(cameraName)
                || creator == null) {
            LightCameraLog.e(TAG, 1, "registerCameraAgent error. cameraName is null or cameraName has registered or creator is null.");
            return false;
        }
        lock.writeLock().lock();
        mAgentFactories.put(cameraName, creator);
        lock.writeLock().unlock();
        return true;
    }

    public void unRegisterCameraAgent(String cameraName) {
        // Null or unregistered names are ignored.
        if (cameraName != null && mAgentFactories.containsKey(cameraName)) {
            lock.writeLock().lock();
            mAgentFactories.remove(cameraName);
            lock.writeLock().unlock();
        }
    }
}
