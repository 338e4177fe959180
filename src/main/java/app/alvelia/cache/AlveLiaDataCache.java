package app.alvelia.cache;

import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.LinkWeibo;
import com.tencent.news.alvelia.pojo.PublishWeiboResult;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;

import app.log.upload.UploadLog;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.weibo.listitem.bigvideo.WeiboLookup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The posts the user is publishing from this device (video, text and picture, link), with the feed
 * item shown for each: sending ones, failed ones kept for a retry, and those just published. The
 * sending and failed ones are stored in the weibo database and read back on the first use, so a
 * failed post can still be retried after a restart.
 */
public class AlveLiaDataCache implements WeiboLookup {
    public static final String TAG = "AlveLiaDataCache";

    public static volatile AlveLiaDataCache instance;

    /**
     * The posts by id, newest first.
     */
    public final LinkedHashMap<String, AlveLiaItem> weibos = new LinkedHashMap<>();
    /**
     * The feed item of each post, by the post's id.
     */
    public final Map<String, Item> items = new LinkedHashMap<>();

    public static AlveLiaDataCache getInstance() {
        if (instance == null) {
            synchronized (AlveLiaDataCache.class) {
                if (instance == null) {
                    instance = new AlveLiaDataCache();
                }
            }
        }
        return instance;
    }

    public AlveLiaDataCache() {
        loadPending();
    }

    /**
     * Reads the current user's sending and failed posts from the database. A post that was
     * sending when the app ended counts as failed: nothing sends it any more.
     */
    private void loadPending() {
        try {
            String uin = UserInfoManager.getEncodedUin();
            WeiboDbCacheHelper db = WeiboDbCacheHelper.getInstance();
            List<AlveLiaItem> pending = new ArrayList<>();
            addAll(pending, db.getPendingVideoWeibos(uin));
            addAll(pending, db.getPendingTextPicWeibos(uin));
            addAll(pending, db.getPendingLinkWeibos(uin));
            for (AlveLiaItem weibo : pending) {
                if (weibo == null || weibo.getId() == null) {
                    continue;
                }
                if (weibo.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) {
                    weibo.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue();
                }
                put(weibo);
            }
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "load pending weibos failed", e);
        }
    }

    private static void addAll(List<AlveLiaItem> to, List<? extends AlveLiaItem> from) {
        if (!CollectionUtils2.isEmpty(from)) {
            to.addAll(from);
        }
    }

    /**
     * Keeps the post and makes (or refreshes) its feed item; the newest post comes first.
     */
    private synchronized Item put(AlveLiaItem weibo) {
        Item item = AlveLiaConverter.convertToItem(items.get(weibo.getId()), weibo);
        String id = weibo.getId();
        if (!weibos.containsKey(id)) {
            LinkedHashMap<String, AlveLiaItem> old = new LinkedHashMap<>(weibos);
            weibos.clear();
            weibos.put(id, weibo);
            weibos.putAll(old);
        } else {
            weibos.put(id, weibo);
        }
        if (item != null) {
            items.put(id, item);
        }
        return item;
    }

    /**
     * Keeps a post of any kind and stores it.
     */
    public synchronized <T extends AlveLiaItem> void saveWeibo(T weibo) {
        if (weibo instanceof VideoWeibo) {
            cacheVideoWeibo((VideoWeibo) weibo);
        } else if (weibo instanceof TextPicWeibo) {
            cacheTextPicWeibo((TextPicWeibo) weibo);
        } else if (weibo instanceof LinkWeibo) {
            cacheLinkWeibo((LinkWeibo) weibo);
        }
    }

    public synchronized void cacheVideoWeibo(VideoWeibo weibo) {
        if (weibo == null) {
            return;
        }
        put(weibo);
        WeiboDbCacheHelper.getInstance().updatePubVideoWeiboInBackground(weibo);
    }

    public synchronized void cacheTextPicWeibo(TextPicWeibo weibo) {
        if (weibo == null) {
            return;
        }
        put(weibo);
        WeiboDbCacheHelper.getInstance().updatePubTextPicWeiboInBackground(weibo);
    }

    public synchronized void cacheLinkWeibo(LinkWeibo weibo) {
        if (weibo == null) {
            return;
        }
        put(weibo);
        WeiboDbCacheHelper.getInstance().updatePubLinkWeiboInBackground(weibo);
    }

    /**
     * A video post went through: it is no longer pending, its feed item is kept as sent.
     */
    public synchronized void onVideoPublished(VideoWeibo weibo, PublishWeiboResult result) {
        if (weibo == null) {
            return;
        }
        onPublished(weibo, result);
        WeiboDbCacheHelper.getInstance().deletePubVideoWeiboInBackground(weibo.getId());
    }

    /**
     * A text and picture post went through: it is no longer pending, its feed item is kept as sent.
     */
    public synchronized void onTextPicPublished(TextPicWeibo weibo, PublishWeiboResult result) {
        if (weibo == null) {
            return;
        }
        onPublished(weibo, result);
        WeiboDbCacheHelper.getInstance().deletePubTextPicWeiboInBackground(weibo.getId());
    }

    private void onPublished(AlveLiaItem weibo, PublishWeiboResult result) {
        weibo.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue();
        if (result != null && result.getLocationInfo() != null) {
            weibo.locationInfo = result.getLocationInfo();
        }
        Item item = put(weibo);
        if (item != null) {
            item.weiboStatus = weibo.weibo_audit_status;
            WeiboDbCacheHelper.getInstance().updateWeiboInBackground(item);
        }
    }

    /**
     * Forgets a post and deletes what was stored of it.
     */
    public synchronized void deleteWeibo(String id) {
        if (id == null) {
            return;
        }
        weibos.remove(id);
        items.remove(id);
        WeiboDbCacheHelper db = WeiboDbCacheHelper.getInstance();
        db.deletePubVideoWeiboInBackground(id);
        db.deletePubTextPicWeiboInBackground(id);
        db.deletePubLinkWeiboInBackground(id);
        db.deleteWeiboInBackground(id);
    }

    public synchronized Item findItem(String id) {
        return id == null ? null : items.get(id);
    }

    public synchronized AlveLiaItem findWeibo(String id) {
        return id == null ? null : weibos.get(id);
    }

    @Override
    public synchronized VideoWeibo findVideoWeibo(String id) {
        AlveLiaItem weibo = findWeibo(id);
        return weibo instanceof VideoWeibo ? (VideoWeibo) weibo : null;
    }

    @Override
    public synchronized TextPicWeibo findTextPicWeibo(String id) {
        AlveLiaItem weibo = findWeibo(id);
        return weibo instanceof TextPicWeibo ? (TextPicWeibo) weibo : null;
    }

    /**
     * The feed items of the posts, newest first (a copy).
     */
    public synchronized List<Item> getDisplayItems() {
        List<Item> result = new ArrayList<>();
        for (String id : weibos.keySet()) {
            Item item = items.get(id);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The posts, newest first (a copy).
     */
    public synchronized List<AlveLiaItem> getWeiboItems() {
        return new ArrayList<>(weibos.values());
    }

    public Item getItem(String id) {
        return findItem(id);
    }
}
