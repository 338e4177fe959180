/*
 * Keeps a process-wide map from string keys to comment data managers, creating a new manager per
 * article or reply request so later code can find, reset or drop it. obtainManager builds the key
 * either from the item's uid or id plus the headline, or from the uid and the quoted reply id,
 * stores a fresh manager and starts its prefetch. findManager rebuilds the same kinds of key to
 * look a manager up. releaseManager only resets a found manager, while removeManager takes it out
 * of the map.
 */
package app.comment.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.manager.CommentDataManager;
import com.tencent.news.module.comment.pojo.Comment;
import comment.detail.RelatedItemParams;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 管理所有的CommentDataManager实例。
 */
public class GlobalCommentManager {
    /**
     * 所有的CommonDataManager的集合。
     */
    public HashMap<String, CommentDataManager> managers = new HashMap<String, CommentDataManager>();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile GlobalCommentManager instance = null;

    public static GlobalCommentManager getInstance() {
        if (instance == null) {
            synchronized (GlobalCommentManager.class) {
                if (instance == null) {
                    instance = new GlobalCommentManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取一个CommentDataManager实例
     *
     * @param params 评论接口中使用的参数
     * @param type   未使用
     */
    public CommentDataManager obtainManager(@NonNull RelatedItemParams params, StickyEventBus stickyEventBus, int type) {
        Item item = params.getItem();
        String articleId = params.getArticleId();
        // When params carry no item, one is built from the article id and marked schemaViaItemId
        // so its key uses the id; the deleted-article check runs only on this path.
        if (item == null) {//如果item为空，则是有articleId作为替代的schema拉取方式
            if (!TextUtils.isEmpty(articleId)) {
                item = new Item();
                item.setId(articleId);
                item.schemaViaItemId = true;
            }
            if (item == null) {
                log("文章id为空，无法请求评论数据");
                return null;
            }
            if (RelatedItemParams.isDeletedArticle(params)) {
                log("文章已被删除，不再请求评论数据：%s", Item.getDebugStr(item));
                return null;
            }
        }
        //新建一个实例并保存起来
        CommentDataManager dataManager = createManager(type, stickyEventBus);
        // A quoted comment keys by uid and reply id and prefetches replies; otherwise the key is
        // id or uid followed by headline, e.g. uid u1 with headline h gives u1h. put replaces any
        // manager already under that key without resetting it.
        if (params.getComment() != null) {
            managers.put(RelatedItemParams.joinKey(item.getUid(), params.getComment().getReplyId()), dataManager);
            dataManager.preRequestReplyData(params);
        } else {
            managers.put(String.valueOf(item.schemaViaItemId ? item.getId() : item.getUid()) + params.headline, dataManager);
            //预拉数据
            dataManager.preRequestData(item);
        }
        return dataManager;
    }

    /**
     * If formatting fails, the raw format is logged with a prefix and without its arguments.
     */
    public static void log(String format, Object... pms) {
        try {
            UploadLog.logDebugFormat("GlobalCommentDataMgr", format, pms);
        } catch (Exception e) {
            UploadLog.logDebugFormat("GlobalCommentDataMgr", "输出日志时发生错误：" + format);
        }
    }

    /**
     * The type argument is ignored; each call returns a new manager bound to the given event bus.
     */
    private CommentDataManager createManager(int type, StickyEventBus stickyEventBus) {
        CommentDataManager manager = new CommentDataManager(stickyEventBus);
        return manager;
    }

    /**
     * Returns null for a null item or an empty id. Without a quote it tries uid plus headline,
     * with a null headline counted as empty, then the bare id; e.g. uid u1 with no headline looks
     * up u1 first, then the id.
     */
    public CommentDataManager findManager(Item item, @Nullable Comment quoteComment, @Nullable String headline) {
        if (item == null) return null;
        if (StringUtils.isEmpty(item.getId())) return null;
        CommentDataManager manager = null;
        if (quoteComment != null) {
            manager = managers.get(RelatedItemParams.joinKey(item.getUid(), quoteComment.getReplyId()));
        } else {
            if (headline == null) {         //headline为空时，空字符串是它的默认值。所以当其为空的时候也应该作为key值中的一部分
                headline = "";
            }
            manager = managers.get(item.getUid() + headline);
            if (null == manager) {
                manager = managers.get(item.getId());
            }

        }
        return manager;
    }


    public void removeManager(String key, CommentDataManager manager) {
        // Exits only when both key and manager are missing; an empty key with a manager still goes
        // on to the value scan.
        if (StringUtils.isEmpty(key) && manager == null) {
            return;
        }
        boolean result;
        CommentDataManager removedManager = managers.get(key);
        // The keyed entry is removed only if it holds this very manager; otherwise the map is
        // searched by value, so a key now pointing at a different manager leaves that one in
        // place.
        if (removedManager != null && removedManager.equals(manager)) {
            managers.remove(key);
        } else {
            removedManager = removeManagerByValue(manager);
        }
        result = removedManager != null;
        CommentDataManager.log("remove " + result);
    }

    /**
     * 释放指定的CommentDataManager资源。
     */
    public static void releaseManager(RelatedItemParams params, final CommentDataManager dataManager) {
        // Resets but never removes the map entry; params without an item find nothing because
        // findManager returns null, so nothing is reset.
        if (params != null) {
            CommentDataManager manager = GlobalCommentManager.getInstance().findManager(params.getItem(), params.getComment(), params.headline);
            if (manager != null && manager.equals(dataManager)) manager.reset();
        }
    }


    public CommentDataManager removeManagerByValue(CommentDataManager value) {
        if (value == null) return null;

        String key = "";
        // A linear scan that stops at the first equal value, so a manager stored under several
        // keys loses only one entry per call.
        for (String k : managers.keySet()) {
            if (managers.get(k) != null && managers.get(k).equals(value)) {
                key = k;
                break;
            }
        }
        return managers.remove(key);
    }

    /**
     * Same instance as getInstance.
     */
    public static GlobalCommentManager getCommentManager() {
        return getInstance();
    }
}
