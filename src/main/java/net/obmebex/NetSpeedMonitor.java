/*
 * Estimates download bandwidth from transfer sizes and durations, groups the averages into
 * SpeedLevel tiers, and counts bytes per network type. A lazily created singleton registers with
 * NetStatusMonitor when constructed; each network change replaces the cached status and clears the
 * running average and level. recordTransfer, which is synchronized, adds the bytes and then feeds
 * one sample into a running mean; once enough samples exist, the level is recomputed, and a change
 * is posted to the main thread for the listener.
 */
package net.obmebex;

import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import net.braretro.MainThread;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NetSpeedMonitor {
    // 每5次计算一个平均值
    public static final int SAMPLE_COUNT = 5;
    // 首次计算的样本小于SAMPLE_COUNT
    public static final int EARLY_SAMPLE_COUNT = 2;

    // 网速的几个级别
    public static final int SPEED_SLOW_MAX = 150;
    public static final int SPEED_MID_MAX = 550;
    public static final int SPEED_FAST_MAX = 2000;
    /**
     * Samples below 10 kbit/s are discarded before they enter the average.
     */
    public static final long MIN_SPEED = 10;
    public static final int BITS_PER_BYTE = 8;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile NetSpeedMonitor instance = null;

    // 记录网速，带宽档次
    public int level;
    // 记录平均速度
    public int averageSpeed;
    // 当前记录的平均计数
    public int sampleCount;
    // 最近一次记录的速度
    public int lastSpeed;
    // 记录下载流量
    public HashMap<String, AtomicLong> bytesByNetwork;

    public NetStatusInfo networkState;
    public QualityListener listener;

    public NetSpeedMonitor() {
        level = SpeedLevel.LEVEL_NONE;
        averageSpeed = 0;
        sampleCount = 0;
        lastSpeed = 0;

        bytesByNetwork = new HashMap<>();

        // Runs before any transfer can be recorded, so networkState is already set when addBytes
        // reads it.
        registerNetworkListener();

        initCounters();
    }

    // 获取单例
    public static NetSpeedMonitor getInstance() {
        if (instance == null) {
            synchronized (NetSpeedMonitor.class) {
                if (instance == null) {
                    instance = new NetSpeedMonitor();
                }
            }
        }

        return instance;

    }

    // 初始化计数器
    private void initCounters() {
        // Only these two keys exist; getBytes returns -1 for any other name.
        bytesByNetwork.put("gsm", new AtomicLong());
        bytesByNetwork.put("wifi", new AtomicLong());
    }

    // 注册网络监听
    private void registerNetworkListener() {
        NetStatusMonitor monitor = NetStatusMonitor.getInstance();
        networkState = monitor.getStatusInfo();
        monitor.addStatusListener(new NetStatusListener2() {
            @Override
            public void OnNetStatusChanged(NetStatusInfo oldStatusInfo, NetStatusInfo newStatusInfo) {
                networkState = newStatusInfo;
                // Clearing the level to NONE makes the next tier come from the early two-sample
                // path again; the byte counters are kept.
                resetState();
            }
        });
    }

    // 重置状态
    private synchronized void resetState() {
        level = SpeedLevel.LEVEL_NONE;
        lastSpeed = 0;

        averageSpeed = 0;
        sampleCount = 0;
    }

    // 释放资源
    public static void release() {
        if (instance != null) {
            // Only the reference is dropped; the status listener stays registered, and the next
            // getInstance builds a new instance that registers its own listener.
            instance = null;
        }
    }

    // 通过字节大小和耗时计算平均带宽
    private void updateSpeed(long size, long elapseTime) {
        if (elapseTime == 0 || size < 1000) {
            // 耗时为0或者小于1000字节，不计算该值
            return;
        }

        // 实际是kbits/s
        double bandwidth = size * 1.0 / elapseTime * BITS_PER_BYTE;
        if (bandwidth < MIN_SPEED) {
            return;
        }

        // Incremental mean truncated to int: an average of 400 over 2 samples plus a new 700 gives
        // (800 + 700) / 3 = 500.
        averageSpeed = (int) ((averageSpeed * sampleCount + bandwidth) / (sampleCount + 1));
        ++sampleCount;

        int oldLevel = level;
        // The early check applies only while the level is NONE; every other level is re-rated only
        // at 5 samples.
        if (sampleCount == SAMPLE_COUNT
                || (level == SpeedLevel.LEVEL_NONE && sampleCount == EARLY_SAMPLE_COUNT)) {
            lastSpeed = averageSpeed;

            // Thresholds in kbit/s: below 150 SLOW, below 550 FAIR, below 2000 GOOD, from 2000
            // EXCELLENT; 800 gives GOOD.
            if (averageSpeed <= 0) {
                level = SpeedLevel.LEVEL_NONE;
            } else if (averageSpeed < SPEED_SLOW_MAX) {
                level = SpeedLevel.LEVEL_SLOW;
            } else if (averageSpeed < SPEED_MID_MAX) {
                level = SpeedLevel.LEVEL_FAIR;
            } else if (averageSpeed < SPEED_FAST_MAX) {
                level = SpeedLevel.LEVEL_GOOD;
            } else {
                level = SpeedLevel.LEVEL_EXCELLENT;
            }

            // Only the full window resets the average; after the early rating at 2 samples,
            // averaging goes on until the count reaches 5.
            if (sampleCount == SAMPLE_COUNT) {
                averageSpeed = 0;
                sampleCount = 0;
            }

            if (level != oldLevel && listener != null) {
                // The listener is captured now, but level and lastSpeed are read when the runnable
                // runs on the main thread.
                final QualityListener target = listener;
                MainThread.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        target.onQualityChanged(level, lastSpeed);
                    }
                });
            }
        }
    }

    // 获取级别
    public int getLevel() {
        return level;
    }

    // 清除状态变化监听器
    public void clearListener() {
        listener = null;
    }

    // 记录一次传输的字节数和耗时
    public synchronized void recordTransfer(long bytesLen, long costMs) {
        addBytes(bytesLen);
        updateSpeed(bytesLen, costMs);
    }

    // 增加使用流量
    private void addBytes(long bytes) {
        // The cached network status decides which counter gets the bytes.
        if (networkState.isWifi()) {
            bytesByNetwork.get("wifi").addAndGet(bytes);
        } else {
            bytesByNetwork.get("gsm").addAndGet(bytes);
        }
    }

    // 设置状态变化监听器
    public void setListener(QualityListener listener) {
        this.listener = listener;
    }

    // 获取总的使用流量
    public long getBytes(String network) {
        AtomicLong bytes = bytesByNetwork.get(network);
        if (bytes == null) {
            return -1;
        }
        return bytes.get();
    }

    // 标记为未知网速
    public void setLevelUnknown() {
        // Because the level is no longer NONE, the early two-sample path is skipped, and the tier
        // changes only after a full window of 5.
        level = SpeedLevel.LEVEL_UNKNOWN;
    }

    public int getLastSpeed() {
        return lastSpeed;
    }
}
