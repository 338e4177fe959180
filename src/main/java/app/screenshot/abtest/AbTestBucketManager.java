/*
 * Keeps the A/B test bucket strings in ColdStartConfig and updates them from remote config.
 * initBucketConfig reads the force flag once and subscribes to config events. Each event reports
 * the pipe-separated global_info as a statistics event, then stores it as the bucket unless
 * forced, and stores global_info_lite as the lite bucket. setBucket writes and getBucket reads
 * with the false flag, while getPersistedBucket, getLiteBucket, setLiteBucket and resetBucket use
 * true. Listeners are weakly held and are notified only by resetBucket.
 */
package app.screenshot.abtest;

import app.tabbar.factory.ColdStartConfig;
import app.log.upload.UploadLog;
import app.article.meta.RemoteConfigHelper;
import app.valtalio.BossReportBuilder;
import app.rx.StickyEventBus;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AbTestBucketManager {
    public static String TAG = "abtest";
    public static final String BUCKET_KEY = "config.test.bucket.key";
    public static final String BUCKET_LITE_KEY = "config.test.bucket.lite.key";
    public static final String FORCE_KEY = "config.test.force.key";
    public static final String TRUE_VALUE = "1";

    /**
     * Stays false until initBucketConfig runs, so setBucket calls made before then always write.
     */
    public static boolean forceBucket;
    public static boolean initialized;
    public static String getBucket() {
        return ColdStartConfig.getString(BUCKET_KEY, "", false);
    }

    public static String getPersistedBucket() {
        return ColdStartConfig.getString(BUCKET_KEY, "", true);
    }

    public static String getLiteBucket() {
        return ColdStartConfig.getString(BUCKET_LITE_KEY, "", true);
    }

    public static ConcurrentLinkedQueue<WeakReference<BucketListener>> listeners = new ConcurrentLinkedQueue<>();

    public static void initBucketConfig() {
        // Comparing from the constant handles a null stored value; only the exact string "1"
        // forces the bucket.
        forceBucket = TRUE_VALUE.equals(ColdStartConfig.getString(FORCE_KEY, null, false));
        UploadLog.logInfoAlt(TAG, "启动模式 bucket： " + getBucket() + " 强制： " + forceBucket);
        StickyEventBus.getInstance()
                .observeSticky(RemoteConfigHelper.ConfigEvent.class)
                .subscribe(new rx.functions.Action1<RemoteConfigHelper.ConfigEvent>() {
                    @Override
                    public void call(RemoteConfigHelper.ConfigEvent configEvent) {
                        // nullToEmpty keeps split and setBucket from ever seeing null.
                        final String bucketInfo = StringUtils.nullToEmpty(configEvent.config.global_info);

                        try {
                            // E.g. "a|b|c" becomes param0=a, param1=b, param2=c with success "1";
                            // an empty string leaves the map empty and sends success "0".
                            final String[] infos = bucketInfo.split("\\|");

                            final Map<String, String> map = new HashMap<>();
                            if (StringUtils.isEmpty(bucketInfo) || CollectionUtils2.isEmpty(infos)) {
                            } else {
                                for (int i = 0; i < infos.length; i++) {
                                    map.put("param" + i, infos[i]);
                                }
                            }
                            new BossReportBuilder("receive_global_info")
                                    .putAll3(map)
                                    .put2("success", CollectionUtils2.isEmpty(map) ? "0" : "1")
                                    .send();
                        } catch (Exception ignore) {
                        }

                        setBucket(bucketInfo);
                        setLiteBucket(configEvent.config.global_info_lite);
                    }
                });
    }

    /**
     * Clears BUCKET_KEY under the true flag, the one getPersistedBucket reads, then notifies every
     * live listener.
     */
    public static void resetBucket(){
        ColdStartConfig.putString(BUCKET_KEY, "", true);
        // Iterating the concurrent queue tolerates listeners added during the loop; collected
        // references are skipped but not removed.
        for (WeakReference<BucketListener> listenerWeakReference : listeners) {
            if (listenerWeakReference != null){
                BucketListener listener = listenerWeakReference.get();
                if (listener != null){
                    listener.onBucketChanged();
                }
            }
        }
    }

    public static void setLiteBucket(String bucket) {
        // Null is stored as an empty string, matching the empty default used by getLiteBucket.
        ColdStartConfig.putString(BUCKET_LITE_KEY, bucket == null ? "" : bucket, true);
    }

    // A forced bucket is never overwritten by the server value
    public static void setBucket(final String bucketInfo) {
        if (!forceBucket) {
            String bucket = bucketInfo == null ? "" : bucketInfo;
            UploadLog.logInfoAlt(TAG, "收获后台下发bucket " + bucket + " 下次冷起生效");
            ColdStartConfig.putString(BUCKET_KEY, bucket, false);
        }
    }

    public interface BucketListener {
        void onBucketChanged();
    }

    public static void addListener(BucketListener bucketListener) {
        // There is no duplicate check, so registering the same listener twice gives two callbacks
        // on each reset.
        listeners.add(new WeakReference<>(bucketListener));
    }

    public static void registerListener(BucketListener bucketListener) {
        addListener(bucketListener);
    }
}
