/*
 * Resolves host names from IP lists fetched in batches from an HTTP DNS service, keeping a
 * host-to-DNSItem map per network id and persisting all of them. lookup answers from the current
 * network's map and queues a query when a host is missing or expired; network switches swap the
 * current map. Queries pass through deduplicateRequest and the isRequesting flag, then DataFetcher
 * sends one GET tagged with a random seq, the domains and the network id. The callbacks accept an
 * answer only if it echoes that seq with ret "0", merge it into the tagged network's map and save,
 * otherwise count a failure per domain.
 */
package okhttp3.dns;

import android.text.TextUtils;

import com.tencent.network.R;
import com.tencent.renews.network.base.command.HttpCode;
import com.tencent.renews.network.dns.DNSItem;
import com.tencent.renews.network.dns.DNSList;

import androidx.annotation.VisibleForTesting;

import net.braretro.MainThread;
import net.braretro.NetGlobals;
import net.braretro.NetSystem;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.NetworkResponse;
import app.net.request.ResponseBuilder;
import app.net.request.TnRequest;
import app.netutil.DuplicateParamReporter;
import app.netutil.GsonProvider2;
import app.netutil.NetLog;
import app.netutil.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns implements Dns, NetStatusListener2 {
    public static final String TAG = "HttpDns";
    /**
     * Query endpoint parts are read each time a request is built, so config affects requests made
     * after it runs, not ones already sent.
     */
    public static String DNS_BASE_URL = HttpDns.sDefaultUrl;
    public static String DNS_QUERY = HttpDns.sDefaultCgi;
    public static String DNS_QUERY_ID = HttpDns.sDefaultQueryId;

    /**
     * 正在请求中的域名，用于去重
     */
    @VisibleForTesting
    public List<String> mPendingLookupDomains = Collections.synchronizedList(new ArrayList<String>());
    @VisibleForTesting
    public DataFetcher mFetcher;
    /**
     * Key from NetStatusMonitor that picks which inner map of mAllCachedDnsMap is current; it is
     * also stamped on each request Tag.
     */
    public String mCurrentNetworkId;
    /**
     * Network id to host-to-DNSItem map, persisted as one object under DNS_KEY. The entry for the
     * current network id is the same object as mCurrentHttpDnsMap, so a write to either is seen
     * through both.
     */
    @VisibleForTesting
    public Map<String, ConcurrentHashMap<String, DNSItem>> mAllCachedDnsMap;
    /**
     * Map of the current network that lookup reads; a network change replaces the reference rather
     * than clearing it.
     */
    @VisibleForTesting
 public ConcurrentHashMap<String, DNSItem> mCurrentHttpDnsMap = new ConcurrentHashMap<String, DNSItem>();
    /**
     * True only when the persisted cache held a map for the network id current at construction.
     */
    public boolean hasCache;
    /**
     * Lets only one request task be queued at a time: a second caller returns while it is set. It
     * is volatile because the submitted task clears it.
     */
    public volatile boolean isRequesting;

    /**
     * Overwrites the static query settings shared by every instance.
     */
    public static void config(Config config) {
        DNS_BASE_URL = config.baseUrl;
        DNS_QUERY = config.cgi;
        DNS_QUERY_ID = config.queryId;
        DNS_QUERY_DEFAULT_DOMAIN = config.defaultDomains;
    }

    /**
     * Registers for network changes and reads the network id before loading the persisted cache,
     * so lookup can answer from it at once.
     */
    public HttpDns() {
        NetStatusMonitor.getInstance().addStatusListener(this);
        mFetcher = new DataFetcher();
        mCurrentNetworkId = NetStatusMonitor.getInstance().getStatusInfo().getKey();
        hasCache = getIpListFromLocalCache();
        dumpCacheMap(mAllCachedDnsMap,"init dump load data from sp");
    }

    /**
     * Uses the given fetcher, registers no network listener and leaves mCurrentNetworkId null, so
     * the cache is loaded and stored under a null id.
     */
    @VisibleForTesting
    public HttpDns(DataFetcher fetcher) {
        mFetcher = fetcher;
        hasCache = getIpListFromLocalCache();
        dumpCacheMap(mAllCachedDnsMap,"init dump load data from sp");
    }

    private String getNetworkId() {
        return mCurrentNetworkId;
    }

    /**
     * Copies the saved map of the current network into mCurrentHttpDnsMap, skipping null items and
     * null or "null" keys, and returns true only when that network had a saved map. The finally
     * block runs on every path, so mAllCachedDnsMap ends up non-null and its entry for the current
     * id is set to mCurrentHttpDnsMap, keeping the two linked.
     */
    private boolean getIpListFromLocalCache() {
        try {
            Object cached = IpUtils.readDnsObject(DNS_KEY, SP_DNS_CONFIG);
            Map<String, ConcurrentHashMap<String, DNSItem>> allDnsMap = null;
            // Anything that is not a Map, null included, counts as no cache.
            if (cached instanceof Map) {
                allDnsMap = Collections.synchronizedMap((Map<String, ConcurrentHashMap<String, DNSItem>>) cached);
            }
            if (allDnsMap == null) {
                return false;
            }
            ConcurrentHashMap<String, DNSItem> dnsConfig = allDnsMap.get(getNetworkId());
            NetLog.log(3, TAG, "load from networkId:" + getNetworkId());
            if (dnsConfig != null) {
                for (Map.Entry<String, DNSItem> entry : dnsConfig.entrySet()) {
                    DNSItem item = entry.getValue();
                    if (item != null && entry.getKey() != null && !"null".equals(entry.getKey())) {
                        mCurrentHttpDnsMap.put(entry.getKey(), item);
                    }
                }
            } else {
                mAllCachedDnsMap = allDnsMap;
                return false;
            }
            mAllCachedDnsMap = allDnsMap;
            return true;
        } catch (Throwable e) {
            // On any failure, drops entries already copied so lookup starts from an empty map.
            mCurrentHttpDnsMap.clear();
            NetLog.log(5, TAG, "fail to read local httpDns cache %s", e);
        } finally {
            if (mAllCachedDnsMap == null) {
                mAllCachedDnsMap = Collections.synchronizedMap(new HashMap<String, ConcurrentHashMap<String, DNSItem>>());
            }
            mAllCachedDnsMap.put(getNetworkId(), mCurrentHttpDnsMap);
        }
        return false;
    }

    public boolean hasCacheIpList() {
        return hasCache;
    }

    /**
     * 批量请求待查询域名的IP信息
     */
    private void doRequest() {
        // Sends a copy of the pending list, so the callbacks clearing mPendingLookupDomains and
        // the fetcher removing invalid names do not touch each other's list.
        mFetcher.getBatchIpListFromNet(new ArrayList<String>(mPendingLookupDomains), new ResponseCallback() {
            @Override
            public void onSuccess(TnRequest request, NetworkResponse response) {
                // Every callback clears the whole pending list, not just this request's domains,
                // so any host queued meanwhile can be queued again.
                mPendingLookupDomains.clear();
                Object data = null;
                if (response != null) {
                    data = response.getData();
                }
                // Data that is not a DNSList is dropped without bumping update counts.
                if (data instanceof DNSList) {
                    DNSList dns = (DNSList) data;
                    Tag tag = (Tag) request.getExtra();
                    String ret = dns.getRet();
                    String reqSeq = tag == null ? null : tag.spm;
                    // Accepts the answer only if the request carried a Tag, the server echoed the
                    // same seq and ret is "0"; e.g. a sent seq "123" answered with seq "456" goes
                    // to mergeIpListFail.
                    if (tag == null || reqSeq == null || !reqSeq.equals(dns.getSeq()) || !"0".equals(ret)) {
                        mergeIpListFail(tag);
                        return;
                    }
                    mergeIpList(tag, dns);
                }
            }

            @Override
            public void onError(TnRequest request, NetworkResponse response) {
                mPendingLookupDomains.clear();
                // Errors that DataFetcher reports with a null request (offline, no hosts) carry no
                // Tag, so no counts change.
                if (request != null) {
                    Tag tag = (Tag) request.getExtra();
                    mergeIpListFail(tag);
                }
            }

            @Override
            public void onCanceled(TnRequest request, NetworkResponse response) {
                mPendingLookupDomains.clear();
                if (request != null) {
                    Tag tag = (Tag) request.getExtra();
                    mergeIpListFail(tag);
                }
            }

        });

    }


    /**
     * 处理IP地址更新成功的逻辑
     */
    private void mergeIpList(Tag tag, DNSList dns) {
        if (dns == null) {
            mergeIpListFail(tag);
            return;
        }
        // Writes into the map of the network id the request was sent from, which may no longer be
        // current; if that network has no map the answer is dropped, but the cache is still saved.
        List<DNSItem> list = dns.getData();
        String reqNetworkId = tag.networkId;
        fillDnsMapByIpList(mAllCachedDnsMap.get(reqNetworkId), list);
        if (NetGlobals.initialized) {
            NetLog.log(3, TAG, "update new ip list ============");
            NetLog.log(3, TAG, "list:" + dumpByNetWorkId(mAllCachedDnsMap, reqNetworkId));
        }
        // Removes null and "null" network keys, such as those stored while no network id was
        // known, before persisting.
        if(mAllCachedDnsMap != null){
            mAllCachedDnsMap.remove(null);
            mAllCachedDnsMap.remove("null");
        }
        saveCacheDns();
    }

    /**
     * 处理IP地址更新失败的情况
     */
    private void mergeIpListFail(Tag tag) {
        // Without a seq there is nothing to match, so only the failure is logged.
        if (tag == null || tag.spm == null) {
            NetLog.log(4, TAG, "updateFail seq: null " + "current network: %s", getNetworkId());
            return;
        }
        List<String> domains = tag.domains;
        if (domains == null || domains.size() <= 0) {
            NetLog.log(4, TAG, "updateFail domains null " + "current network: %s", getNetworkId());
            return;
        }
        NetLog.log(4, TAG, "seq:%s " + " current network: %s updateFail " + " domains: %s",
                tag.spm, getNetworkId(), domains.toString());
            // Increments the update count of each existing entry in the requesting network's map;
            // fillDnsMapByIpList resets it to 0 on the next success. Domains without an entry are
            // skipped.
            ConcurrentHashMap<String, DNSItem> oldIplist = mAllCachedDnsMap.get(tag.networkId);
            if (oldIplist != null) {
                for (String domain : domains) {
                    DNSItem dns = oldIplist.get(domain);
                    if (dns == null) {
                        continue;
                    }
                    int count = dns.getUpdateCount();
                    dns.setUpdateCount(count + 1);
                }
        }
    }

    /**
     * 将最新的IP地址存储到SP文件中
     */
    private void saveCacheDns() {
        // Persists the whole multi-network map in a task submitted to MainThread, so it stores
        // whatever state the map has when the task runs.
        MainThread.submitTask(new Runnable() {
            @Override
            public void run() {
                IpUtils.writeDnsObject(DNS_KEY, mAllCachedDnsMap, SP_DNS_CONFIG);
            }
        }, 14);
    }

    /**
     * 检查IP地址是否更新，在有效期内的就使用缓存IP，超过有效期的就从dns服务器去更新IP地址
     */
    private void getAndUpdateAllIpList() {
        List<String> tmpList = new ArrayList<String>();
        // Checks every host cached for the current network plus the preloaded domains, with the
        // set merging duplicates; a host is queued when it has no entry or IpUtils reports its
        // list as expired for this network.
        Set<String> domains = new HashSet<String>(mCurrentHttpDnsMap.keySet());
        domains.addAll(HttpDns.buildPreloadedDomainList());
        for (String hostName : domains) {
            DNSItem dns = mCurrentHttpDnsMap.get(hostName);
            if (dns == null || IpUtils.isIpListExpired(dns, getNetworkId())) {
                tmpList.add(hostName);
            }
        }
        if (tmpList.isEmpty()) {
            NetLog.log(3, TAG, "getAndUpdateAllIpList, no need update, return");
            return;
        }
        lookupIpListFromNet(tmpList);
    }

    private void getOrUpdateExpiredIp(String hostName) {
        NetLog.log(3, TAG, "getOrUpdateExpiredIp, hostname: %s", hostName);
        // A single host goes through the same dedup and single-request path as the batch refresh.
        List<String> tmpList = Arrays.asList(hostName);
        lookupIpListFromNet(tmpList);
    }


    /**
     * Reads DNS_QUERY_DEFAULT_DOMAIN on each call, so a later config is picked up; the returned
     * list is backed by that array.
     */
    public static List<String> buildPreloadedDomainList() {
        return Arrays.asList(DNS_QUERY_DEFAULT_DOMAIN);
    }

    /**
     * Adds new hosts to the pending list first, then returns if a task is already queued; that
     * task copies the pending list only when it runs, so the hosts still go out with it. The flag
     * is cleared once doRequest has handed the batch to the fetcher.
     */
    private void lookupIpListFromNet(List<String> domains) {
        // Ends here when nothing is new, e.g. every host is already pending.
        if (IpUtils.isEmptyCollection(deduplicateRequest(domains))) {
            NetLog.log(3, TAG, "lookupIpListFromNet, deduplicated all, return, hostName:" + domains);
            return;
        }
        synchronized (this) {
            if (isRequesting) {
                return;
            }
            isRequesting = true;
        }
        MainThread.submitTask(new Runnable() {
            @Override
            public void run() {
                doRequest();
                isRequesting = false;
            }
        }, 14);
    }

    /**
     * Returns the hosts not already pending and appends them to mPendingLookupDomains, or null
     * when none remain. E.g. pending [a] and input [a, b] give [b], and pending becomes [a, b].
     * Repeats inside the input itself are kept.
     */
    private List<String> deduplicateRequest(List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return null;
        }
        if (domains.size() == 1) {
            if (mPendingLookupDomains.contains(domains.get(0))) {
                return null;
            } else {
                mPendingLookupDomains.addAll(domains);
                return domains;
            }
        }
        List<String> deduplicatedList = new ArrayList<String>(domains);
        for (Iterator<String> iterator = deduplicatedList.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (mPendingLookupDomains.contains(key)) {
                iterator.remove();
            }
        }
        if (deduplicatedList.isEmpty()) {
            return null;
        }
        mPendingLookupDomains.addAll(deduplicatedList);
        return deduplicatedList;
    }

    /**
     * Empties only the current network's map, which is also its entry in mAllCachedDnsMap; other
     * networks stay, and the persisted copy is not rewritten here.
     */
    public void clear() {
        mCurrentHttpDnsMap.clear();
    }

    /**
     * Returns null for a null or empty outer map, otherwise a header line plus one line per item
     * of that network.
     */
    public static String dumpByNetWorkId(Map<String, ConcurrentHashMap<String, DNSItem>> allMap, String networkId) {
        if (allMap == null || allMap.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder().append("networkId:" + networkId + "\n");
        ConcurrentHashMap<String, DNSItem> domainMap = allMap.get(networkId);
        if (domainMap != null) {
            for (DNSItem dns : domainMap.values()) {
                sb.append(dns.toString()).append("\n");
            }
        } else {
            sb.append("domainMap is empty!");
        }
        return sb.toString();
    }

    private String dumpCurrentMap() {
        StringBuilder sb = new StringBuilder();
        for (DNSItem dns : mCurrentHttpDnsMap.values()) {
            sb.append(dns.toString()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Logs one dump per network at level 4, each prefixed with msg; does nothing for a null or
     * empty map.
     */
    public static void dumpCacheMap(Map<String, ConcurrentHashMap<String, DNSItem>> allMap, String msg) {
        if (allMap == null || allMap.isEmpty()) {
            return;
        }
        Iterator<String> it = allMap.keySet().iterator();
        while (it.hasNext()){
            String networkId = it.next();
            NetLog.log(4, TAG, msg + dumpByNetWorkId(allMap, networkId) + '\n');
        }
    }

    /**
     * For each answered item sets from to 1, resets the update count and sets nextUpdateTime to
     * now plus ttl seconds: ttl "600" gives now + 600000 ms, and a ttl parsed as the fallback 0
     * gives now. Each item replaces any entry with the same dn.
     */
    public static void fillDnsMapByIpList(Map<String, DNSItem> dnsMap, List<DNSItem> dnsList) {
        if (dnsMap == null || dnsList == null) {
            return;
        }
        for (DNSItem dns : dnsList) {
            String dn = dns.getDn();
            dns.setFrom(1);
            dns.setUpdateCount(0);
            dns.setNextUpdateTime(System.currentTimeMillis() + StringUtils.parseIntOr(dns.getTtl(), 0) * 1000);
            dnsMap.put(dn, dns);
            NetLog.log(3, TAG, "httpDns request:" + dn + "/" + dns.toString());
        }
    }

    /**
     * Ignores an empty key or the same network. On a switch, makes that network's cached map
     * current; if there is none or it is empty, stores a fresh map in the cache and refreshes the
     * preloaded domains, since the new map has no hosts. A non-empty cached map is used as is,
     * stale entries included; lookup refreshes them one by one.
     */
    @Override
    public void OnNetStatusChanged(NetStatusInfo pre, NetStatusInfo cur) {
        /**
         * 当网络切换的时候，从缓存中读取dns信息
         */
        if (!TextUtils.isEmpty(cur.getKey()) && !cur.getKey().equals(mCurrentNetworkId)) {
            NetLog.log(3, TAG, "change from networkId:" + mCurrentNetworkId + "to" + cur.getKey());
            mCurrentNetworkId = cur.getKey();
            mCurrentHttpDnsMap = mAllCachedDnsMap.get(mCurrentNetworkId);
            if (mCurrentHttpDnsMap == null || mCurrentHttpDnsMap.isEmpty()) {
                mCurrentHttpDnsMap = new ConcurrentHashMap<String, DNSItem>();
                mAllCachedDnsMap.put(mCurrentNetworkId, mCurrentHttpDnsMap);
                getAndUpdateAllIpList();
            }
        }
    }

    /**
     * Replaces the contents in place, so mAllCachedDnsMap keeps pointing at the same object.
     */
    @VisibleForTesting
    public void setCurrentHttpDnsMap(HashMap<String, DNSItem> map) {
        mCurrentHttpDnsMap.clear();
        mCurrentHttpDnsMap.putAll(map);
    }

    @VisibleForTesting
    public Map<String, DNSItem> getCurrentHttpDnsMap() {
        return mCurrentHttpDnsMap;
    }

    /**
     * Does nothing unless DuplicateParamReporter.shouldReport() is true. A missing entry queues a
     * refresh and adds nothing; an expired entry queues a refresh but still adds its old IPs with
     * their ttl, so the caller gets an answer while the refresh runs.
     */
    @Override
    public void lookup(String hostname, Set<InetAddressHolder> result) throws UnknownHostException {
        if (!DuplicateParamReporter.shouldReport()) {
            return;
        }
        DNSItem info = mCurrentHttpDnsMap.get(hostname);
        boolean isExpired = true;
        if (info != null) {
            isExpired = IpUtils.isIpListExpired(info, getNetworkId());
        }
        if (info == null) {
            NetLog.log(6, TAG, "lookup, no direct ip, hostname: %s", hostname);
            getOrUpdateExpiredIp(hostname);
            return;
        }
        if (isExpired) {
            NetLog.log(6, TAG, "lookup, update direct ip, hostname: %s", hostname);
            getOrUpdateExpiredIp(hostname);
        }

        // Holds the set's lock while adding, so other code that synchronizes on the same set sees
        // the whole batch at once.
        synchronized (result) {
            result.addAll(IpUtils.convertIpList2InetAddressList(info.getIplist(), info.getTtl()));
        }
    }

    /**
     * Inner class, so it reads the outer network id when tagging requests; a test can pass its own
     * through the second constructor.
     */
    @VisibleForTesting
    public class DataFetcher {
        /**
         * Source of the per-request seq that the server has to echo back.
         */
        public Random random = new Random();

        public void getBatchIpListFromNet(List<String> domains, ResponseCallback callback) {
            getIpListFromNet(domains, callback);
        }

        private void getIpListFromNet(List<String> hostNames, ResponseCallback callback) {
            // Offline state and an empty list are both reported through onError with a null
            // request.
            if (!NetStatusMonitor.getInstance().getStatusInfo().isConnected()) {
                if (callback != null) {
                    ResponseBuilder builder = new ResponseBuilder();
                    callback.onError(null, builder.setMessage("network unavailable")
                            .setHttpCode(HttpCode.ERROR_NO_CONNECT)
                            .setException(new IOException(NetSystem.getContext().getString(R.string.string_net_tips_text)))
                            .build());
                }
                return;
            } else if (hostNames == null || hostNames.isEmpty()) {
                if (callback != null) {
                    ResponseBuilder builder = new ResponseBuilder();
                    callback.onError(null, builder.setMessage("no host")
                            .setException(new IOException(NetSystem.getContext().getString(R.string.string_http_service_error)))
                            .setHttpCode(HttpCode.ERROR_UNKNOWN_HOST)
                            .build());
                }
                return;
            }
            // The seq is a random int as text and may be negative, e.g. "-42".
            request(hostNames, String.valueOf(random.nextInt()), callback);

        }

        /**
         * Removes names that URI.create rejects from the given list itself, then sends the rest
         * comma-joined in one dn parameter with retries disabled. The Tag set as extra holds the
         * network id current at send time and is what the callbacks use to check seq and find the
         * map to update.
         */
        private void request(List<String> hostNames, final String sequence, ResponseCallback callback) {
            Iterator<String> iterator = hostNames.iterator();
            while (iterator.hasNext()) {
                String hostName = iterator.next();
                try {
                    URI.create(hostName);
                } catch (Throwable e) {
                    iterator.remove();
                    NetLog.log(5, TAG, "dns query invalid dn:" + hostName);
                    e.printStackTrace();
                }
            }
            Tag tag = new Tag();
            tag.domains = hostNames;
            tag.spm = sequence;
            tag.networkId = getNetworkId();
            String hosts = StringUtils.join(hostNames, ",");
            TnRequest.get(DNS_BASE_URL + DNS_QUERY + "?dn=" + hosts + "&seq=" + sequence)
                    .addUrlParams("format", "json")
                    .addUrlParams("appid", DNS_QUERY_ID)
                    .setExtra(tag)
                    .setResponseParser(new ResponseParser() {
                        @Override
                        public Object parser(String responseBody) throws Exception {
                            return GsonProvider2.getGson().fromJson(responseBody, DNSList.class);
                        }
                    }).setRetryEnabled(false).setCallback(callback).getBackoff();
            if (NetLog.shouldLog(2)) {
                NetLog.log(2, TAG, "seq:" + sequence + " current network:" + getNetworkId() + " start dns request " + " domains:" + hostNames.toString());
            }
        }

    }

    /**
     * Per-request context carried as the TnRequest extra and read back in each callback; the
     * private constructor means only HttpDns creates one.
     */
    public static class Tag {
        public List<String> domains;
        public String spm;
        public String networkId;

        private Tag() {}
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestStatus {

    }

    /**
     * Compile-time constants, so they are already set when DNS_BASE_URL and the fields above are
     * initialised.
     */
    public static final String sDefaultUrl = "https://dns.example/";
    public static final String sDefaultCgi = "dnsQuery";
    public static final String sDefaultQueryId = "YOUR_APP_ID";
    public static final String[] sDefaultDomains = new String[]{
            "dns.example",
            "r.app-api.example",
            "w.app-api.example",
            "static.app-cdn.example"
    };
    /**
     * Preloaded domains refreshed on a network switch; this is the default array unless config
     * replaces it.
     */
    public static String[] DNS_QUERY_DEFAULT_DOMAIN = sDefaultDomains;

    /**
     * Built from NetGlobals.pushProcessName when the class loads, so each process name has its own
     * stored cache key and storage name.
     */
    public static final String DNS_KEY = "dns_key_" +
            NetGlobals.pushProcessName;
    public static final String SP_DNS_CONFIG = "sp_dns_config_" + NetGlobals.pushProcessName;

    public static final int REQUEST_OK = 0;
    public static final int REQUEST_ERROR = 1;
    public static final int REQUEST_CANCEL = 2;


    public static final int PENDING_TIME = 1000;
    public static final int UPDATE_MAX_COUNT = 3;

    public static final int UPDATE_MAX_COUNT_FOR_DNS_QUERY = 5;

    public static final int UPDATE_MAX_DOMAIN_COUNT = 5;
    public static final int TYPE = 1;

    /**
     * Fields start at the defaults; the constructor sets URL and path, and the chained setters
     * override domains and app id. Nothing changes until the object is passed to HttpDns.config.
     */
    public static final class Config {
        public String baseUrl = HttpDns.sDefaultUrl;
        public String cgi = HttpDns.sDefaultCgi;
        public String queryId = HttpDns.sDefaultQueryId;
        public String[] defaultDomains = HttpDns.sDefaultDomains;

        public Config(String baseUrl, String cgi) {
            this.baseUrl = baseUrl;
            this.cgi = cgi;
        }

        public Config defaultDomains(String[] defaultDomains) {
            this.defaultDomains = defaultDomains;
            return this;
        }

        public Config queryId(String queryId) {
            this.queryId = queryId;
            return this;
        }
    }

}
