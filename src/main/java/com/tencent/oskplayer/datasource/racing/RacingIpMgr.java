/*
 * Chooses which server IP a player connection should try for a domain, and whether that IP still
 * needs a timed trial ("racing") or can be used directly. Each network (apn) keeps one DnsRecord
 * per domain. A record merges IPs from the local system DNS and from an optional custom
 * IpProvider, and each resulting IpItem2 keeps a sliding window of probe samples. pickRacingItem
 * refreshes the record, then returns a QoS-approved IPv4 address if the QoS service reports one.
 * Otherwise it ranks the candidates by success rate and by how many samples they have. Results are
 * returned as a RacingResult that also carries how long the caller should wait.
 */
package com.tencent.oskplayer.datasource.racing;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.racing.IpEntry;
import app.racing.IpProvider;
import app.racing.QosConfig;
import app.racing.QosResolver;
import app.racing.RacingUtil;

import app.player.core.util.PlayerLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds every record in shared maps behind one shared INSTANCE. When the network changes,
 * onNetChanged refreshes every registered domain for the new apn.
 */
public class RacingIpMgr implements RacingApnMgr.NetChangeListener
{
    public static final String TAG = "RacingIpMgr";

    /**
     * Number of probe samples kept per IP. initConfig can set it to a value from 1 to 5.
     */
    public static final int DEFAULT_SAMPLE_WINDOW = 2;
    public static final int DEFAULT_SUCCESS_RATE = 70; // 默认成功率
    public static final int DEFAULT_AVG_RTT_MS = 1000; // 默认耗时
    /**
     * How old the last local DNS lookup must be before isUpdateDue reports true and a new lookup
     * is posted.
     */
    public static final long DNS_REFRESH_INTERVAL_MS = 60000; // 60s
    /**
     * Once this much time has passed since the last custom-resolver request, shouldRetryRequest
     * allows a new one no matter how many requests were made before.
     */
    public static final long DNS_EXPIRE_INTERVAL_MS = 60000; // 60s
    /**
     * Default wait times for a raced attempt, chosen by network type in pickRacingItem.
     * DEFAULT_WAIT_MS is used whenever no racing is needed.
     */
    public static final int DEFAULT_WAIT_4G_MS = 2000;
    public static final int DEFAULT_WAIT_WIFI_MS = 1000;
    public static final int DEFAULT_WAIT_OTHER_MS = 5000;
    public static final int DEFAULT_WAIT_MS = 8 * 1000; // 默认8s
    /**
     * These working values start at the defaults above, and initConfig may replace each one when
     * its new value falls inside the accepted range.
     */
    public int sampleWindowSize = DEFAULT_SAMPLE_WINDOW;
    public int wait4gMs = DEFAULT_WAIT_4G_MS;
    public int waitWifiMs = DEFAULT_WAIT_WIFI_MS;
    public int waitOtherMs = DEFAULT_WAIT_OTHER_MS;
    public int defaultWaitMs = DEFAULT_WAIT_MS;

    /**
     * IpType_Domain marks the fallback item built by getNextRacingItem, which holds the domain
     * name itself in place of an address.
     */
    public enum IpType {
        IpType_Domain(0), // 无下发ip的直接按照域名
        IpType_V4(1),
        IpType_V6(2);
        public int type;

        private IpType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The values are separate bits (1, 2, 4), so one IP can record several sources at once in
     * IpItem2.srcTypes.
     */
    public enum IpSrcType {
        SrcType_NULL(0),
        SrcType_LOCALDNS(1),
        SrcType_HTTPDNS(2),
        SrcType_CUSTOM(4);

        public int typeValue;

        IpSrcType(int type) {
            this.typeValue = type;
        }

        public int getSrcTypeValue() {
            return typeValue;
        }
    }

    /**
     * One probe result. addSample only counts it as a success when costMs is also positive.
     */
    public static class ProbeSample {
        public boolean success;
        public int costMs;

        public ProbeSample(boolean res, int cost) {
            success = res;
            costMs = cost;
        }
    }

    /**
     * Per-IP entry inside a DnsRecord. It holds the source bitmask and sample statistics. It is an
     * inner class so that the window size is read from the owning manager each time.
     */
    public class IpItem2 extends IpEntry {
        public DnsRecord dnsRecord = null;
        /**
         * Bitmask of IpSrcType values. mergeIps adds or clears one bit per source, and the item is
         * dropped once every bit is cleared.
         */
        public int srcTypes = IpSrcType.SrcType_NULL.getSrcTypeValue(); // ip来源，可同时有多个
        public LinkedList<ProbeSample> recentSamples = new LinkedList<>();
        public long lastSampleTime = 0;
        public int sampleCount = 0;
        public int successCount = 0;
        /**
         * Starting values for an IP that has no samples yet, so it still takes part in
         * RATE_COMPARATOR ordering.
         */
        public int successRate = DEFAULT_SUCCESS_RATE;
        public int avgRtt = DEFAULT_AVG_RTT_MS;

        /**
         * These two fields are filled in only by pickRacingItem while QoS checking is enabled and
         * supported.
         */
        public long qosDurationMs;
        public boolean qosPassed; // qos是否通过

        public IpItem2(DnsRecord record, IpEntry entry, IpSrcType srcType) {
            this(record, entry.ip, entry.ipType, srcType);
        }

        public IpItem2(DnsRecord record, String ip, IpType ipType, IpSrcType srcType) {
            super(ip, ipType);
            srcTypes = srcType.getSrcTypeValue();
            dnsRecord = record;
        }

        @Override
        public String toString() {
            return "[ip:" + ip + ",type:" + ipType + ",src:" + srcTypes + ",uc:" + sampleCount
                + ",sc:" + successCount + ",rate:" + successRate + ",avg:" + avgRtt
                + ",isQos:" + qosPassed + ",qosDuration:" + qosDurationMs + "]";
        }

        /**
         * For example, an item with LOCALDNS (1) that gains CUSTOM (4) ends up with srcTypes 5.
         */
        public void addSrcType(IpSrcType srcType) {
            srcTypes |= srcType.getSrcTypeValue();
        }

        /**
         * Clears only the given bit. For example, removing CUSTOM from 5 leaves 1, so the item
         * keeps its local DNS source.
         */
        public void removeSrcType(IpSrcType srcType) {
            srcTypes &= (~srcType.getSrcTypeValue());
        }

        public boolean hasSrcType() {
            return (srcTypes != IpSrcType.SrcType_NULL.getSrcTypeValue());
        }

        public boolean containsSrcType(IpSrcType checkSrcType) {
            return (srcTypes & checkSrcType.getSrcTypeValue()) != 0;
        }

        public boolean isDomain() {
            return ipType == IpType.IpType_Domain;
        }

        public boolean isV4() {
            return ipType == IpType.IpType_V4;
        }

        public boolean isV6() {
            return ipType == IpType.IpType_V6;
        }

        /**
         * The window counts as full once the number of stored samples reaches the current window
         * size, which initConfig can change at run time.
         */
        public boolean isWindowFull() {
            return sampleCount >= getSampleWindowSize(RacingIpMgr.this);
        }

        /**
         * Appends a sample, drops the oldest one past the window size, and then recomputes the
         * statistics from scratch over the stored samples. The lock guards the list when several
         * callers record samples for the same IP.
         */
        public void addSample(boolean isSuccess, int costMs) {
            synchronized (recentSamples) {
                // Update
                recentSamples.addLast(new ProbeSample(isSuccess, costMs));
                // Only one element is removed per call, so the list is trimmed by one entry per
                // sample added.
                if (recentSamples.size() > getSampleWindowSize(RacingIpMgr.this)) {
                    recentSamples.removeFirst();
                }
                // Change state
                sampleCount = recentSamples.size();
                lastSampleTime = SystemClock.elapsedRealtime();
                int success = 0;
                int totalCost = 0;

                // A sample counts toward successCount and the average only when it succeeded with
                // a positive cost. For a window of 2 holding (true,300) and (false,0), success is
                // 1, successRate is 50 and avgRtt is 300.
                for (ProbeSample sample : recentSamples) {
                    if (sample.success) {
                        if (sample.costMs > 0) {
                            success ++;
                            totalCost += sample.costMs;
                        }
                    }
                }

                successCount = success;
                // sampleCount is at least 1 here because a sample was just added, so this division
                // cannot be by zero.
                successRate = successCount * 100 /sampleCount;
                if (successCount > 0) {
                    avgRtt = totalCost /successCount;
                } else {
                    // With no successful samples, avgRtt becomes -1 and successRate becomes 0.
                    avgRtt = -1;
                }
            }
        }
    }

    /**
     * IP list for one domain on one apn. It tracks when local DNS was last updated and when the
     * custom resolver was last asked.
     */
    public class DnsRecord {
        public String apn = "";
        public String domain = "";
        public Map<String, IpItem2> ipItems = new HashMap<>();

        public long lastUpdateMs = 0;
        public int updateCount = 0;
        public long lastRequestMs = 0;
        /**
         * Counts custom-resolver requests. shouldRetryRequest allows fewer than 3 of them at
         * intervals over one second, and after that only once the expire interval has passed.
         */
        public int requestCount = 0;//避免离谱的情况下, 短时间内多次请求

        public DnsRecord(String apn, String domain) {
            this.apn = apn;
            this.domain = domain;
        }

        @Override
        public String toString() {
            return apn + "|" + domain + "|" + lastUpdateMs + "|" + updateCount + "|" + lastRequestMs + "|" + requestCount + "|" + ipItems.values();
        }

        /**
         * Returns true after 60 s without a request. It also returns true while fewer than 3
         * requests have been made, as long as more than 1 s has passed since the last one.
         */
        public boolean shouldRetryRequest() {
            long now = SystemClock.elapsedRealtime();
            if (now - lastRequestMs > DNS_EXPIRE_INTERVAL_MS) {
                return true;
            }
            // 最多3次请求，且两次间距大于1秒
            if (requestCount < 3 && now - lastRequestMs > 1000) {
                return true;
            }
            return false;
        }

        public boolean isUpdateDue() {
            return SystemClock.elapsedRealtime() - lastUpdateMs > DNS_REFRESH_INTERVAL_MS;
        }

        /**
         * True only for a record that has never finished a local DNS lookup and holds no IPs at
         * all. pickRacingItem uses this to decide whether to resolve synchronously.
         */
        public boolean isNeverUpdated() {
            // 从未更新过localdns且没有任何ip记录
            boolean bTrue = false;
            synchronized (ipItems) {
                bTrue = lastUpdateMs == 0 && ipItems.size() == 0;
            }
            return bTrue;
        }

        /**
         * Runs the lookup on the calling thread and skips the isUpdateDue check.
         */
        public static void forceUpdate(DnsRecord record) {
            record.doUpdateLocalDns();
        }

        /**
         * Blocking system DNS lookup of the domain. Whatever the outcome, the finally block stamps
         * lastUpdateMs, so a failed lookup also waits out the refresh interval.
         */
        private void doUpdateLocalDns() {
            try {
                PlayerLog.log(Log.INFO, TAG + "|" + apn + "|" + domain, "doUpdateLocalDNS");
                // Registers the domain so that later network changes refresh it as well.
                addRacingDomain(RacingIpMgr.this, domain);
                List<IpEntry> newips = new ArrayList<>();
                InetAddress[] addrs = InetAddress.getAllByName(domain);
                if (addrs != null && addrs.length > 0) {
                    for (InetAddress address : addrs) {
                        // Only IPv4 answers are kept, and IPv6 addresses are skipped.
                        if (address instanceof Inet4Address) {
                            newips.add(new IpEntry(address.getHostAddress(), IpType.IpType_V4));
                        } else if (address instanceof Inet6Address) {
                            // ipv6 not supported now
                        }
                    }
                }

                // If the network changed while the lookup was running, the answers belong to
                // another apn and are discarded.
                if (apn.equals(RacingApnMgr.getApn())) {
                    mergeIps(newips, IpSrcType.SrcType_LOCALDNS);
                }
            } catch (Throwable e) {
                PlayerLog.log(Log.ERROR, TAG + "|" + apn + "|" + domain, "doUpdateLocalDNS err:" + e.getClass().getSimpleName());
            } finally {
                updateCount++;
                lastUpdateMs = SystemClock.elapsedRealtime();
            }
        }

        /**
         * Asks the custom resolver first, when retries allow it, and merges its answers under
         * SrcType_CUSTOM. A local DNS refresh, if due, is posted to the shared handler.
         */
        public void refreshFromResolver(RacingApnMgr.IspType ispType) {
            // refresh customdns firstly
            if (shouldRetryRequest()) {
                try {
                    if (RacingIpMgr.getDnsResolver(RacingIpMgr.this) != null) {
                        List<IpEntry> newips = RacingIpMgr.getDnsResolver(RacingIpMgr.this).getIps(domain, ispType);
                        mergeIps(newips, IpSrcType.SrcType_CUSTOM);
                    }
                } catch (Throwable e) {
                    //ignore
                }
                // The request is counted and timestamped even when the resolver is missing or
                // throws, so failures are also rate-limited.
                requestCount ++;
                lastRequestMs = SystemClock.elapsedRealtime();
            }
            // refresh localdns if due
            if (isUpdateDue()) {
                // The lookup runs on the handler thread, so callers never block here.
                RacingUtil.getHandler().post(refreshTask);
            }
        }

        /**
         * Checks again whether an update is due, because several posts can be queued before the
         * first one runs.
         */
        public Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                if (isUpdateDue()) {
                    DnsRecord.forceUpdate(DnsRecord.this);
                }
            }
        };

        /**
         * Replaces this source's set of IPs while keeping the other sources. New IPs get this
         * source, existing ones add it, and ones missing from the new list lose it and are removed
         * once no source remains.
         */
        private void mergeIps(List<IpEntry> newIps, IpSrcType type) {
            // An empty or null answer returns early, so a failed lookup never clears the IPs that
            // are already stored.
            if (newIps == null || newIps.size() == 0) {
                return;
            }

            synchronized (ipItems) {
                PlayerLog.log(Log.DEBUG, TAG + "|" + apn + "|" + domain, "updateRecord start for type:" + type.name() + ",ips:" + newIps);
                Map<String, IpItem2> toAddItems = new HashMap<>();
                // Starts as a copy of every current item. Each IP found in the new list is removed
                // from it, so what remains are the items this source no longer reports.
                Map<String, IpItem2> origItems = new HashMap<>(); //保留的未被更新到的item
                origItems.putAll(ipItems);
                for (IpEntry newIp : newIps) {
                    IpItem2 item = ipItems.get(newIp.ip);
                    if (item == null) {
                        // new ip
                        toAddItems.put(newIp.ip, new IpItem2(DnsRecord.this, newIp, type));
                    } else {
                        item.addSrcType(type);
                        toAddItems.put(newIp.ip,item);
                        origItems.remove(newIp.ip);
                    }
                }

                //剔除旧的只来自于ctype的ip，因此，需要将旧ip中对应ctype置空，如果都置空了，自然剔除
                for (IpItem2 item : origItems.values()) {
                    // Example: if item A has srcTypes 5 and the custom answer omits A, A drops to
                    // 1 and is kept. An item with only CUSTOM drops to 0 and is removed.
                    item.removeSrcType(type);
                    if (item.hasSrcType()) {
                        //仍然存在ip来源，保留
                        toAddItems.put(item.ip, item);
                    }
                }

                // The map is rebuilt in place inside the lock, so snapshotItems never sees a
                // half-merged state.
                ipItems.clear();
                ipItems.putAll(toAddItems);

                PlayerLog.log(Log.DEBUG, TAG,"updateRecord end:" + DnsRecord.this);
            }
        }

        /**
         * Copies the items under the lock. Callers can then sort and filter the list without
         * holding ipItems.
         */
        public List<IpItem2> snapshotItems() {
            List<IpItem2> itemList = new ArrayList<>();
            synchronized (ipItems) {
                itemList.addAll(ipItems.values());
            }
            return itemList;
        }
    }

    /**
     * Outer key is the apn and inner key is the domain. Both levels are created on demand by
     * getDnsRecord.
     */
    public Map<String, Map<String, DnsRecord>> dnsRecords = new HashMap<String, Map<String, DnsRecord>>();
    /**
     * Every domain that has gone through a local DNS update or been added with addRacingDomains.
     * onNetChanged refreshes each of them.
     */
    public List<String> racingDomains = new ArrayList<String>();

    public static RacingIpMgr INSTANCE = new RacingIpMgr();

    /**
     * Handed to QosResolver by setRacingConfig. It forwards each call to racingConfig and falls
     * back to fixed defaults while that is null.
     */
    public QosConfig qosConfigAdapter = new QosConfig() {

        @Override
        public void update(Map<String, String> configKV) {
            if (RacingIpMgr.getRacingConfig(RacingIpMgr.this) != null) {
                RacingIpMgr.getRacingConfig(RacingIpMgr.this).update(configKV);
            }
        }

        @Override
        public boolean isEnabled() {
            if (RacingIpMgr.getRacingConfig(RacingIpMgr.this) != null) {
                return RacingIpMgr.getRacingConfig(RacingIpMgr.this).isEnabled();
            }
            return false;
        }

        @Override
        public int getCallPeriod() {
            if (RacingIpMgr.getRacingConfig(RacingIpMgr.this) != null) {
                return RacingIpMgr.getRacingConfig(RacingIpMgr.this).getCallPeriod();
            }
            // Default period when no config is set: 60*60*1000 ms, which is one hour.
            return 60 * 60 * 1000;
        }

        @Override
        public int getEffectiveTime() {
            if (RacingIpMgr.getRacingConfig(RacingIpMgr.this) != null) {
                return RacingIpMgr.getRacingConfig(RacingIpMgr.this).getEffectiveTime();
            }
            return 60 * 60 * 1000;
        }

        @Override
        public boolean isIspSupported(RacingApnMgr.IspType ispType) {
            if (RacingIpMgr.getRacingConfig(RacingIpMgr.this) != null) {
                return RacingIpMgr.getRacingConfig(RacingIpMgr.this).isIspSupported(ispType);
            }
            return false;

        }

        @Override
        public boolean isDomainSupported(String domain) {
            if (RacingIpMgr.getRacingConfig(RacingIpMgr.this) != null) {
                return RacingIpMgr.getRacingConfig(RacingIpMgr.this).isDomainSupported(domain);
            }
            return false;
        }
    };

    // for quality sort
    public Comparator<IpItem2> RATE_COMPARATOR = new Comparator<IpItem2>() {
        @Override
        public int compare(IpItem2 lhs, IpItem2 rhs) {
            // Higher success rate sorts first, and equal rates are ordered by lower avgRtt. This
            // ordering picks bestItem.
            int diffRate = rhs.successRate - lhs.successRate;
            if (diffRate != 0) {
                return diffRate;
            } else {
                return lhs.avgRtt - rhs.avgRtt;
            }
        }
    };

    // for usage sort
    public Comparator<IpItem2> USAGE_COMPARATOR = new Comparator<IpItem2>() {

        @Override
        public int compare(IpItem2 lhs, IpItem2 rhs) {
            // Fewest samples sorts first, and ties go to the item sampled longest ago. This
            // ordering picks leastItem.
            int diffCount = lhs.sampleCount - rhs.sampleCount;
            if (diffCount != 0) {
                return diffCount;
            } else {
                return (int) (lhs.lastSampleTime - rhs.lastSampleTime);
            }
        }
    };

    public static RacingIpMgr getInstance() {
        return INSTANCE;
    }

    @Override
    public void onNetChanged(RacingApnMgr.NetType netType, String apn) {
        // Copies the domain list under the lock, so the refreshes below run without holding
        // racingDomains.
        List<String> domainsCopy = new ArrayList<>();
        synchronized (racingDomains) {
            domainsCopy.addAll(racingDomains);
        }

        for (String domain : domainsCopy) {
            getDnsRecord(apn, domain).refreshFromResolver(RacingApnMgr.getIspType());
        }
    }

    public void addRacingDomains(List<String> domains) {
        if (domains == null || domains.size() == 0) {
            return;
        }
        for (String domain : domains) {
            insertRacingDomain(domain);
        }
    }

    /**
     * Empty domains and duplicates are ignored.
     */
    private void insertRacingDomain(String domain) {
        if(TextUtils.isEmpty(domain)) {
            return;
        }
        synchronized (racingDomains) {
            if (!racingDomains.contains(domain)) {
                racingDomains.add(domain);
            }
        }
    }

    /**
     * Creates and stores an empty map the first time an apn is seen.
     */
    private Map<String, DnsRecord> getDomainRecords(String apn){
        Map<String, DnsRecord> records = null;
        synchronized (dnsRecords) {
            records = dnsRecords.get(apn);
            if (records == null) {
                records = new HashMap<>();
                dnsRecords.put(apn, records);
            }
        }
        return records;
    }

    /**
     * Holds the dnsRecords lock across the lookup and the insert, so one (apn, domain) pair never
     * gets two records. The nested lock in getDomainRecords is reentrant.
     */
    private DnsRecord getDnsRecord(String apn, String domain) {
        synchronized (dnsRecords) {
            Map<String, DnsRecord> map = getDomainRecords(apn);
            DnsRecord record = map.get(domain);
            if (record == null) {
                record = new DnsRecord(apn, domain);
                map.put(domain, record);
            }
            return record;
        }
    }

    /**
     * Expects five pipe-separated integers: window size, 4G wait, Wi-Fi wait, other-network wait
     * and no-racing wait. For example, "3|2000|1000|5000|8000" sets all five.
     */
    public void initConfig(String config) {
        PlayerLog.log(Log.INFO, TAG, "initConfig start:" + config);
        try {
            if (!TextUtils.isEmpty(config)) {
                String[] values = config.split("\\|");
                if (values != null && values.length >= 5) {
                    // All five values are parsed before any assignment, so a number that fails to
                    // parse leaves every setting unchanged. A value outside its range leaves only
                    // that setting unchanged.
                    int sampleCount = Integer.valueOf(values[0]);
                    int wait4g = Integer.valueOf(values[1]);
                    int waitWifi = Integer.valueOf(values[2]);
                    int waitOther = Integer.valueOf(values[3]);
                    int waitNoRacing = Integer.valueOf(values[4]);

                    if (sampleCount >= 1 && sampleCount <= 5) {
                        sampleWindowSize = sampleCount;
                    }
                    if (wait4g >= 500 && wait4g <= 200 * 1000) {
                        wait4gMs = wait4g;
                    }
                    if (waitWifi >= 200 && waitWifi <= 20 * 1000) {
                        waitWifiMs = waitWifi;
                    }
                    if (waitOther >= 800 && waitOther <= 20 * 1000) {
                        waitOtherMs = waitOther;
                    }
                    if (waitNoRacing >= 3 * 1000 && waitNoRacing <= 20 * 1000) {
                        defaultWaitMs = waitNoRacing;
                    }
                }
            }
        } catch (Throwable e) {
            PlayerLog.log(Log.ERROR, TAG, "initConfig error ", e);
        }
        PlayerLog.log(Log.INFO, TAG, "initConfig finish:" + describeConfig());
    }

    public String describeConfig() {
        return "" + sampleWindowSize + "|"
                + wait4gMs + "|" + waitWifiMs +"|" + waitOtherMs+ "|" + defaultWaitMs;
    }

    /**
     * HTTPS URLs skip selection entirely. If selection fails or finds no IP, the result falls back
     * to connecting by domain name without racing.
     */
    public RacingResult getNextRacingItem(URL url, String apn, String domain, List<IpItem2> filterItems, boolean hasRacing, String logTag) {
        RacingResult ret = new RacingResult();
        try {
            // https不测速
            if (!url.getProtocol().toLowerCase().startsWith("https")) {
                ret = pickRacingItem(ret, apn, domain, filterItems, hasRacing, logTag);
            }
        } catch (Throwable e) {
            PlayerLog.log(Log.ERROR, TAG, "getNextRacingItem error ", e);
        }

        // Fallback item that uses the domain string as its ip, with no DnsRecord and no source
        // bits.
        if (ret.item == null) {
            ret.item = new IpItem2(null, domain, IpType.IpType_Domain, IpSrcType.SrcType_NULL);
            ret.needRacing = false;
            ret.awaitTime = defaultWaitMs;
        }

        PlayerLog.log(Log.INFO, logTag + TAG, "getNextRacingItem ret:" + ret);

        return ret;
    }

    /**
     * Core selection step. It refreshes the record, removes the IPs already tried in filterItems,
     * and then prefers a QoS-approved IPv4 address, a proven best IP, or an IP that still needs
     * sampling.
     */
    private RacingResult pickRacingItem(RacingResult result, String apn, String domain, List<IpItem2> filterItems, boolean hasRacing, String logTag) {
        if (result == null) {
            result = new RacingResult();
        }
        RacingApnMgr.IspType ispType = RacingApnMgr.getIspType();
        RacingApnMgr.NetType netType = RacingApnMgr.getNetType();

        // check if need update localdns now
        DnsRecord record = getDnsRecord(apn, domain);
        // A record with no data at all is resolved synchronously here, so the first request has
        // candidates to choose from.
        if (record.isNeverUpdated()) {
            // 从未更新过
            PlayerLog.log(Log.INFO, logTag + TAG, "UpdateDNSRightnow for record:" + record);
            DnsRecord.forceUpdate(record);
        }

        // refresh custom ip, and local dns async if due
        record.refreshFromResolver(ispType);

        // totalIpNum is taken before the tried IPs are removed, so it reports every known IP for
        // the domain.
        List<IpItem2> candidates = record.snapshotItems();

        result.totalIpNum = candidates.size();

        candidates.removeAll(filterItems); // 去掉已测速过的用于重试，entry.equals(obj)
        // An empty filter means this is the first attempt for the connection, and not a retry.
        boolean firstRacing = (filterItems.size() == 0);

        if (candidates.size() > 0) {

            boolean hasQosIp = false;
            try {
                // QoS is consulted only when it is enabled and both the network type and the ISP
                // are supported. The first IPv4 item that passes is chosen as is.
                if (qosConfigAdapter.isEnabled()
                    && RacingApnMgr.isNetSupported(netType)
                    && RacingApnMgr.isIspSupported(ispType)) {

                    for (IpItem2 item : candidates) {
                        if (item.isV4()) {
                            // 只对v4判断qos
                            item.qosPassed = QosResolver.getInstance().isIpEffective(domain, item.ip);
                            if (item.qosPassed) {
                                // 置顶 & 不测速
                                item.qosDurationMs = QosResolver.getInstance().getQosActiveDuration(domain);
                                hasQosIp = true;
                                result.needRacing = false;
                                result.item = item;
                                result.awaitTime = defaultWaitMs;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                PlayerLog.log(Log.ERROR, TAG, "check qos ip err", e);
            }

            // leastItem has the lowest sampleCount, so when its window is full every candidate's
            // window is full too.
            if (! hasQosIp) {
                //sort by rate
                Collections.sort(candidates, RATE_COMPARATOR);
                // The list is sorted twice, and each pick is taken right after its own sort.
                IpItem2 bestItem = candidates.get(0);

                //sort by usage
                Collections.sort(candidates, USAGE_COMPARATOR);
                IpItem2 leastItem = candidates.get(0);

                // A full window means the statistics are taken as reliable, so bestItem is used
                // with the default wait and no trial.
                if (leastItem.isWindowFull()) {
                    result.needRacing = false; // 在上个测速周期有结果了，这次直接用
                    result.item = bestItem;
                    result.awaitTime = defaultWaitMs;
                } else {
                    // 采样数太少，结果不可信
                    result.needRacing = true;
                    // Example: with A at rate 100 and 1 sample, and B at rate 50 and 0 samples, a
                    // first attempt picks A and a retry that filters out A picks B.
                    if (firstRacing) {
                        result.item = bestItem; // 首次测速取最优的
                    } else {
                        result.item = leastItem; // 重试时选择采样最少的item
                    }

                    // The raced wait depends on the network type: Wi-Fi, 4G, or any other network.
                    if (netType == RacingApnMgr.NetType.NetType_wifi) {
                        result.awaitTime = waitWifiMs;
                    } else if (netType == RacingApnMgr.NetType.NetType_4g) {
                        result.awaitTime = wait4gMs;
                    } else {
                        result.awaitTime = waitOtherMs;
                    }
                }
            }
        }

        return result;
    }

    public void setDnsResolver(IpProvider resolver) {
        dnsResolver = resolver;
    }

    /**
     * Also installs the adapter in QosResolver, so QoS checks read this config from then on.
     */
    public void setRacingConfig(QosConfig ipConfig) {
        this.racingConfig = ipConfig;

        // 给QosResolver设置适配器
        QosResolver.getInstance().setConfig(qosConfigAdapter);
    }

    /**
     * Static accessors through which the inner classes and tasks reach the manager's fields.
     */
    public static QosConfig getRacingConfig(RacingIpMgr racingIpMgr) {
        return racingIpMgr.racingConfig;
    }

    public static int getSampleWindowSize(RacingIpMgr racingIpMgr) {
        return racingIpMgr.sampleWindowSize;
    }

    public static IpProvider getDnsResolver(RacingIpMgr racingIpMgr) {
        return racingIpMgr.dnsResolver;
    }

    /**
     * Skips getNextRacingItem, so it performs no HTTPS check and no domain fallback. It is used by
     * QosTriggerTask.
     */
    public static RacingResult nextRacingItem(RacingIpMgr racingIpMgr, RacingResult result, String apn, String domain, List<IpItem2> filterItems, boolean hasRacing, String logTag) {
        return racingIpMgr.pickRacingItem(result, apn, domain, filterItems, hasRacing, logTag);
    }

    public static int getDefaultWaitMs(RacingIpMgr racingIpMgr) {
        return racingIpMgr.defaultWaitMs;
    }

    /**
     * Selection result. item is the address to try, needRacing says whether the attempt is a timed
     * trial, awaitTime is the wait in ms, and totalIpNum is the number of known IPs.
     */
    public final class RacingResult {
        public IpItem2 item = null;
        public boolean needRacing = false;
        /**
         * Copies defaultWaitMs when the result is created, so a later initConfig does not change
         * existing results.
         */
        public int awaitTime = getDefaultWaitMs(RacingIpMgr.this); //单位毫秒
        public int totalIpNum = 1;

        @Override
        public String toString() {
            return "nextItem:" + item + "needRacing:" + needRacing + ",awaitTime:" + awaitTime + ",totalIpNum:" + totalIpNum;
        }
    }

    /**
     * Both start as null. The adapter and refreshFromResolver check for null before using them.
     */
    public QosConfig racingConfig;
    public IpProvider dnsResolver;

    public static void addRacingDomain(RacingIpMgr racingIpMgr, String domain) {
        racingIpMgr.insertRacingDomain(domain);
    }

    /**
     * Does nothing while QoS is disabled. Otherwise it posts the work to the shared handler, so
     * the DNS lookups inside selection happen off the caller's thread.
     */
    public void onQosTriggered(String domain) {
        PlayerLog.log(Log.INFO, TAG, "onQosTriggered domain:" + domain);
        if (! qosConfigAdapter.isEnabled()) {
            PlayerLog.log(Log.INFO, TAG, "onQosTriggered qos closed");
            return;
        }
        try {
            RacingUtil.getHandler().post(new QosTriggerTask(domain));
        } catch (Throwable e) {
            PlayerLog.log(Log.ERROR, TAG, "onQosTriggered err", e);
        }
    }

    /**
     * Runs one selection for the domain on the current apn with no filter. It asks QosResolver to
     * start QoS for the chosen IPv4 address only if that address has not already passed.
     */
    public class QosTriggerTask implements Runnable {
        public String domain;
        public QosTriggerTask(String dm) {
            domain = dm;
        }
        @Override
        public void run() {
            try {
                RacingResult res = nextRacingItem(RacingIpMgr.this, null, RacingApnMgr.getApn(), domain, new ArrayList<IpItem2>(), true, "qos");
                PlayerLog.log(Log.INFO, TAG, "QosTriggerTask domain:" + domain+ ",ipItem:" + res);
                // Requests are sent only for IPv4 items with a non-empty ip. The domain fallback
                // and IPv6 items never trigger a QoS call.
                if (res != null && res.item != null && !TextUtils.isEmpty(res.item.ip) && res.item.ipType == IpType.IpType_V4) {
                    if (! res.item.qosPassed) {
                        QosResolver.getInstance().triggerQosCall(domain, res.item.ip);
                    }
                }
            } catch (Throwable e) {
                PlayerLog.log(Log.ERROR, TAG, "qosTriggerTask err", e);
            }
        }
    }
}
