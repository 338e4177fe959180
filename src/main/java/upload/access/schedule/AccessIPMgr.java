/*
 * Caches, per domain, the endpoints built from the schedule source for the current APN, and lets
 * callers block briefly until a domain appears. refreshSchedule rebuilds the cache at
 * construction, on each schedule-source update, and after a network switch to a non-zero type,
 * which first clears it. Each rebuild keeps only main-IP TCP entries that have a main-IP TCP
 * proxy, turning each into a ScheduledEndpoint aimed at the proxy. A completed rebuild releases
 * every queued CountDownLatch, which is how waitForSchedule wakes.
 */
package upload.access.schedule;

import android.os.SystemClock;

import upload.access.core.service.ScheduleManager;
import upload.access.core.service.source.ScheduleSource;
import upload.access.core.util.SdkLogger;
import upload.access.model.IpEndpoint;
import upload.access.model.ScheduledEndpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 管理调度中IP
 *
 */
public class AccessIPMgr {

    public static final String TAG = "AccessIPMgr";

    /**
     * 单例
     */
    public static AccessIPMgr INSTANCE = new AccessIPMgr();

    /**
     * 调度源
     */
    public ScheduleSource scheduleSource;
    /**
     * 网络切换监听器
     */
    public NetworkSwitchListener networkListener;

    /**
     * 调度监听器
     */
    public ScheduleSource.ScheduleListener scheduleListener = new ScheduleSource.ScheduleListener() {
        @Override
        public void onScheduleInfoUpdate() {
            refreshSchedule();
            SdkLogger.debug(TAG, "onScheduleInfoUpdate");
        }
    };
    /**
     * 缓存的调度数据
     */
    public Map<String, List<ScheduledEndpoint>> scheduleCache;

    /**
     * 等待调度结果时使用的锁
     */
    public ReentrantLock syncLock = new ReentrantLock();

    /**
     * 所有等待中的latch
     */
    public BlockingQueue<CountDownLatch> waitingLatches = new LinkedBlockingQueue<CountDownLatch>();

    /**
     * 单例
     */
    public static AccessIPMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 构造
     */
    public AccessIPMgr() {
        // Field initializers have already run, so scheduleListener, syncLock and waitingLatches
        // exist when initialize registers the listener and refreshes. networkListener is only set
        // inside initialize, hence the registration after it.
        initialize();
        // 附加APN切换监听器
        NetworkStateManager.registerListener(TAG, networkListener);
    }

    /**
     * 初始化
     */
    private void initialize() {
        // 初始化缓存
        scheduleCache = new ConcurrentHashMap<String, List<ScheduledEndpoint>>();

        // 获取调度源
        scheduleSource = ScheduleManager.getInstance().getScheduleSource();

        // 初始化调度信息
        scheduleSource.addListener(scheduleListener);
        refreshSchedule();

        networkListener = new NetworkSwitchListener() {
            @Override
            public void onApnChanged(int netType, String apn) {
                SdkLogger.debug(TAG, "onNetworkSwitch: netType:" + netType + " apn:" + apn);
                // 先清理缓存
                scheduleCache.clear();
                // 有网络切换的时候, 同时刷新调度数据
                if (netType != 0) {
                    // 立即更新缓存
                    refreshSchedule();
                }
            }
        };
    }

    /**
     * 刷新调度数据
     */
    private void refreshSchedule() {
        // refresh APN
        NetworkStateManager.updateApn();
        String apn = NetworkStateManager.getApnName();

        List<ScheduleItem> _schedule = scheduleSource.getSchedule(apn);
        // On an empty result the old cache is kept and queued latches are not released, so waiters
        // run to their timeout.
        if (_schedule == null || _schedule.isEmpty()) {
            SdkLogger.debug(TAG, "queryScheduleInfo is empty or null");
            return;
        }

        SdkLogger.info(TAG, "refreshScheduleInfo" + _schedule);
        Map<String, List<ScheduledEndpoint>> _newCache = new HashMap<String, List<ScheduledEndpoint>>();
        for (int itemIndex = 0; itemIndex < _schedule.size(); itemIndex++) {
            ScheduleItem _item = _schedule.get(itemIndex);

            // 拼装域名
            String _domain = _item.domain;
            // 拼装访问地址列表
            List<ScheduledEndpoint> _eps = new ArrayList<ScheduledEndpoint>();
            if (_item.accessIps != null) {
                for (int accessIndex = 0; accessIndex < _item.accessIps.size(); accessIndex++) {
                    // 当前访问点
                    AccessIP _curItem = _item.accessIps.get(accessIndex);
                    // 是否主IP&是否TCP协议
                    if (_curItem.type != AccessIP.IP_TYPE_MAIN
                            || _curItem.protocol != AccessIP.PROTOCOL_TCP) {
                        SdkLogger.warn(TAG, "ignore access ip, due to not supporting no-Main IP or no-TCP Protocol");
                        continue;
                    }
                    // 拼装IP
                    IpEndpoint _ep = new IpEndpoint(_curItem.ip, _curItem.port);
                    // 代理IP
                    ProxyAddress _proxy = _curItem.proxy;
                    // An entry without a proxy is dropped silently, so only proxied entries reach
                    // the cache.
                    if (_proxy != null) {
                        // 是否主IP(1)&是否TCP协议(1)
                        if (_proxy.type != 1
                                || _proxy.protocol != 1) {
                            SdkLogger.warn(TAG, "ignore proxy ip, due to not supporting no-Main IP or no-TCP Protocol");
                            continue;
                        }
                        ScheduledEndpoint _acc = new ScheduledEndpoint(_proxy.ip, _proxy.port, _domain, _ep);
                        _acc.apnName = apn;
                        _eps.add(_acc);
                    }
                }
            }

            // A domain whose entries were all filtered out is not added, and retainAll below then
            // removes any older entry for it.
            if (!_eps.isEmpty()) {
                // 加入到调度中
                _newCache.put(_domain, _eps);
            }
        }

        synchronized (scheduleCache) {
            // retainAll drops only domains absent from the new map before putAll replaces the
            // rest. So old {a,b} and new {b,c} pass through {b}, and lock-free readers never miss
            // b.
            scheduleCache.keySet().retainAll(_newCache.keySet());
            scheduleCache.putAll(_newCache);
        }

        // 通知所有等待线程
        CountDownLatch _latch = waitingLatches.poll();
        while (_latch != null) {
            _latch.countDown();
            _latch = waitingLatches.poll();
        }
    }

    /**
     * 等待指定域名的调度结果
     */
    public boolean waitForSchedule(String _domain) {
        // first judge there are cache
        boolean _ret = scheduleCache.containsKey(_domain);
        if (_ret) {
            SdkLogger.debug(TAG, "obtain schedule result before entering sync block");
            return _ret;
        }

        // make a schedule refresh
        ScheduleManager.getInstance().refreshSchedule();

        boolean _canLock = false;
        long _startTime = SystemClock.elapsedRealtime();
        // Milliseconds, with 0 and 300000 passed as bounds and 500 as default; this one budget
        // covers both getting the lock and waiting on the latch.
        int _waitTime = ConfigReader.getIntSetting("upload_schedule_sync_wait_timeout", 0, 300000, 500);
        SdkLogger.debug(TAG, "obtain schedule and try to get lock");
        try {
            // The lock lets one caller at a time wait on a latch; a caller that cannot get it in
            // time only rechecks the cache.
            _canLock = syncLock.tryLock(_waitTime, TimeUnit.MILLISECONDS);
            // Example: a 500 ms budget with 120 ms spent on tryLock leaves 380 ms; if nothing
            // remains, await returns at once.
            long _remainTime = _waitTime - (SystemClock.elapsedRealtime() - _startTime);
            SdkLogger.debug(TAG, "obtain schedule and enter lock, canLock:" + _canLock + " remainTime:" + _remainTime);

            _ret = scheduleCache.containsKey(_domain);
            if (_canLock && !_ret) {
                CountDownLatch _latch = new CountDownLatch(1);
                waitingLatches.offer(_latch);
                _latch.await(_remainTime, TimeUnit.MILLISECONDS);

                _ret = scheduleCache.containsKey(_domain);
            }
        } catch (Exception e) {
        } finally {
            // Exceptions, such as an interruption, are swallowed and the last checked value is
            // returned; unlock runs only if tryLock succeeded.
            if (_canLock) {
                try {
                    syncLock.unlock();
                } catch (Exception e) {
                }
            }
        }

        SdkLogger.debug(TAG, "after wait for schedule result when get:" + _ret + " cost:" + (SystemClock.elapsedRealtime() - _startTime));
        // 同步返回
        return _ret;
    }

    /**
     * 获取指定域名的AccessIP集合, 如果存在
     */
    public List<ScheduledEndpoint> getAccessIPs(String _domain) {
        // Returns null, not an empty list, for a missing or empty entry. Otherwise it returns a
        // fresh list holding the same endpoint objects, so callers can change the list without
        // touching the cache.
        List<ScheduledEndpoint> ret = scheduleCache.get(_domain);
        if (ret == null || ret.isEmpty()) {
            return null;
        } else {
            List<ScheduledEndpoint> _res = new ArrayList<ScheduledEndpoint>();
            _res.addAll(ret);
            return _res;
        }
    }


}
