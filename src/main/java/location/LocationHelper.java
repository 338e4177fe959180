/*
 * Keeps one shared location result for the app, gated by a stored permission flag. getLocation may
 * start an asynchronous location request whose callbacks arrive on a private HandlerThread. It
 * then returns the in-memory fix if under 30 minutes old, else the persisted fix from
 * LocationPrefs if that is under 30 minutes old, else an empty item. On a successful callback,
 * updateLocation stores and saves the fix. Both success and error call stopLocating, which removes
 * the listener and, 200 ms later, quits the thread and clears mStarted.
 */
package location;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.news.model.pojo.LocationItem;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.download.config.TaskScheduler;
import app.util.AppLog;

import java.util.List;

/**
 * 腾讯定位
 */
public class LocationHelper implements TencentLocationListener {
    public static LocationHelper instance;
    public LocationItem locationItem;
    public boolean mStarted;
    public boolean mHasFix = false;
    /**
     * Cached permission flag: 0 means not yet read from LocationPrefs, 1 allowed, 2 not allowed.
     */
    public int mLocateState = 0;
    /**
     * Same 0/1/2 encoding as mLocateState, for whether the tip was shown.
     */
    public int mTipState = 0;
    /**
     * Wall-clock milliseconds of the last fix, set by updateLocation and applyLocation; its age
     * drives both the 10-minute refresh and the 30-minute validity checks.
     */
    public long mLastFixTime = 0;
    /**
     * Start time of the last request attempt, used to throttle getLocation.
     */
    public long mLastRequestTime = 0;

    // 定位
    public TencentLocationManager mLocationManager = null;
    /**
     * Its looper receives the location callbacks; getLocation creates it lazily and stopLocating's
     * delayed task quits it and sets it back to null.
     */
    public HandlerThread mHandlerThread = null;

    /**
     * Token of the pending stop task, kept so a later stopLocating can cancel it before posting a
     * new one.
     */
    public String stopTaskToken = null;

    public Context mContext = CommonUtils2.getApplication();


    /**
     * Creates the instance on first call and hands back that same object afterwards.
     */
    public static LocationHelper getInstance() {
        if (null == instance) {
            instance = new LocationHelper();
        }
        return instance;

    }

    /**
     * abs keeps the age positive if the clock moved backwards; integer division truncates, so
     * 659999 ms counts as 10 minutes, not 11.
     */
    private long getMinutesSinceLastFix() {
        return Math.abs(System.currentTimeMillis() - mLastFixTime) / (60 * 1000);
    }

    private TencentLocationRequest buildRequest() {
        // Asks for updates every 3000 ms without GPS; since each fix triggers stopLocating, one
        // request usually yields one fix.
        return TencentLocationRequest.create().setInterval(3000).setRequestLevel(4).setAllowGPS(false);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        AppLog.info("LocationInfo", "onLocationChanged  error:" + error + "  reason:" + reason);
        // Only a successful result replaces the fix; an error stops updates and leaves the cached
        // fix untouched.
        if (error == TencentLocation.ERROR_OK) { // 定位成功
            updateLocation(mContext, location);
        } else {
            stopLocating();
        }
    }

    /**
     * 获取定位信息，同步接口
     *
     * @return LocationItem
     */
    public synchronized LocationItem getLocation() {
        if (mLocateState == 0) {
            mLocateState = LocationPrefs.canLocate(mContext) ? 1 : 2;
        }
        //未开启定位权限
        if (mLocateState != 1) {
            // Returns an empty item rather than null when locating is not allowed.
            return new LocationItem();
        }

        long preGetTimeInterval = Math.abs(System.currentTimeMillis() - mLastRequestTime);
        // 一秒以内请求直接返回之前的。
        if (preGetTimeInterval <= 1000) {
        } else if ((!mHasFix || (null == locationItem) || (getMinutesSinceLastFix() > 10)) && (!mStarted || (preGetTimeInterval > 60 * 1000))) { // 10分钟发起一次。
            // Reached only when more than 1 s has passed since the last attempt, the fix is
            // missing or over 10 minutes old, and either no request is running or the running one
            // began over 60 s ago. Example: a 12-minute-old fix with mStarted false starts a
            // request; with mStarted true and the last attempt 30 s ago, it does not.
            AppLog.info("LocationInfo", "preGetTimeInterval:" + preGetTimeInterval + "  mStarted:" + mStarted);
            // Set before the try, so even a failed start is not repeated within the next second.
            mLastRequestTime = System.currentTimeMillis();
            try {
                if (null == mLocationManager) {
                    mLocationManager = TencentLocationManager.getInstance(mContext);
                }
                if (null == mHandlerThread) {
                    // The name gets a random digit from 0 to 9.
                    mHandlerThread = new HandlerThread("Thread_demo_" + (int) (Math.random() * 10));
                    mHandlerThread.start();
                }
                // getLooper waits until the started thread has prepared its looper, so the SDK
                // gets a usable looper here.
                Looper looper = mHandlerThread.getLooper();
                // 启动定位
                mLocationManager.requestLocationUpdates(buildRequest(), this, looper);
                // Set only after the request call returned without throwing.
                mStarted = true;
            } catch (UnsatisfiedLinkError e) {
                // The caught errors are logged, and the method falls through to return cached
                // data.
                Log2.e3("Location", "不能获取定位信息", e);
            } catch (NoClassDefFoundError e) {
                Log2.e3("Location", "不能获取定位信息", e);
            } catch (Error e) {
                Log2.e3("Location", "不能获取定位信息", e);
            } catch (Exception e) {
                Log2.e3("Location", "不能获取定位信息", e);
            }

        }
        // The request above is asynchronous, so this call returns only data that already exists; a
        // fix requested now shows up on a later call.
        if (mHasFix && (null != locationItem) && getMinutesSinceLastFix() < 30) {
            AppLog.info("LocationInfo", locationItem.getLocationname() + " " + locationItem.getAddress() + " " + locationItem.getLatitude() + " " + locationItem.getLongitude());
            return locationItem;
        } else {
            // getSetTime yields 0 when nothing was saved, which makes the interval huge and skips
            // this fallback.
            long timeInterval = Math.abs(System.currentTimeMillis() - (LocationPrefs.getSetTime(mContext)));

            // For example, a fix saved 29 minutes 59 seconds ago gives 29 and is returned; one
            // saved 30 minutes ago is not.
            if (timeInterval / (60 * 1000) < 30) {
                // This local variable shadows the field, so the loaded item is returned without
                // being cached in memory.
                LocationItem locationItem = LocationPrefs.loadLocation(mContext);
                AppLog.info("LocationInfo", "config " + locationItem.getLocationname() + " " + locationItem.getAddress() + " " + locationItem.getLatitude() + " " + locationItem.getLongitude());
                return locationItem;
            }
        }
        AppLog.info("LocationInfo", "no location value");
        return new LocationItem();
    }

    public boolean canLocate() {
        if (mLocateState == 0) {
            mLocateState = LocationPrefs.canLocate(mContext) ? 1 : 2;
        }
        return mLocateState == 1;
    }

    public boolean isTipShown() {
        if (mTipState == 0) {
            mTipState = LocationPrefs.getTipShown(mContext) ? 1 : 2;
        }
        return mTipState == 1;
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    /**
     * Runs on the HandlerThread; synchronized with getLocation so a reader never sees a
     * half-written item.
     */
    private synchronized void updateLocation(Context context, TencentLocation location) {
        if (null == locationItem) {
            locationItem = new LocationItem();
        }
        String address = location.getName();
        String txt = location.getAddress();
        // If either the name or the address is empty, both are taken from the first POI, even the
        // one that was present.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(txt)) {
            // 名称或地址为空时取第一个POI
            List<TencentPoi> pois = location.getPoiList();
            if (null != pois && pois.size() > 0) {
                TencentPoi poi = pois.get(0);
                if (null != poi) {
                    address = poi.getName();
                    txt = poi.getAddress();
                }
            }
        }
        locationItem.setLatitude(location.getLatitude());
        locationItem.setLongitude(location.getLongitude());
        locationItem.setLocationname(address);
        locationItem.setAddress(txt);
        mLastFixTime = System.currentTimeMillis();
        mHasFix = true;
        // Persisting also stamps the save time that getLocation's 30-minute fallback reads.
        LocationPrefs.saveLocation(context, locationItem);
        AppLog.info("LocationInfo", "---" + locationItem.getLocationname() + " " + locationItem.getAddress() + " " + locationItem.getLatitude() + " " + locationItem.getLongitude());
        // Stops after the first fix so updates do not keep arriving every 3000 ms.
        stopLocating();
    }

    /**
     * Ignores null or unavailable items; it copies values into the held item with setValue and
     * does not store the argument itself.
     */
    public synchronized void applyLocation(LocationItem locationItem) {
        if ((null != locationItem) && locationItem.isAvailable()) {
            if (null == this.locationItem) {
                this.locationItem = new LocationItem();
            }
            this.locationItem.setValue(locationItem);
            mLastFixTime = System.currentTimeMillis();
            mHasFix = true;
            LocationPrefs.saveLocation(mContext, this.locationItem);
        }

    }

    public void stopLocating() {
        if (mLocationManager != null) {
            // 移除定位监听
            mLocationManager.removeUpdates(this);
        }

        // 取消停止过程中任务再次进入
        TaskScheduler.getInstance().cancel(stopTaskToken);
        // Cancelling the previous token first means repeated stops leave only one pending task,
        // which quits the looper 200 ms later.
        stopTaskToken = TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers the case where another task already quit the thread.
                if ((mHandlerThread != null) && (mHandlerThread.getLooper() != null)) {
                    mHandlerThread.getLooper().quit();
                    mHandlerThread = null;
                }
                // Locked because getLocation reads mStarted under the same monitor.
                synchronized (LocationHelper.this) {
                    mStarted = false;
                }

            }
        }, 200);
    }

    /**
     * Persists the user's choice and marks the tip as shown, then sets both caches so later reads
     * skip preferences.
     */
    public void setCanLocate(boolean canLocate) {
        LocationPrefs.setTipShown(mContext, true);
        LocationPrefs.setCanLocate(mContext, canLocate);
        mLocateState = canLocate ? 1 : 2;
        mTipState = 1;
    }

}
