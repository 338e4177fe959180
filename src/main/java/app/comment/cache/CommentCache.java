/*
 * Keeps the signed-in user's own comment chains in two parallel in-memory indexes, one filled from
 * the cache table and one from the local table of a comment database, and answers per-article
 * lookups from them. Each index pairs a map from "replykeys_<uin>_<bid>" to that article's comment
 * keys with a map from "comment_<uin>_<bid>_<reply>" to the comment chain. The load methods reread
 * every row of one table through dbHelper, and the rebuild methods clear and refill the matching
 * maps, so saves write to the database and then reload that table when the write reports success.
 * getInstance creates the one shared instance, and the save and delete methods change neither maps
 * nor database unless dbHelper is open.
 */
package app.comment.cache;

import com.tencent.news.module.comment.cache.CommentDBHelper;
import com.tencent.news.module.comment.pojo.Comment;

import app.article.meta.RedDotManager;
import comment.constants.CommentCacheKeys;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommentCache {
    /**
     * Opened lazily by openDb; while it is null or closed, saves and deletes leave the maps and
     * tables alone.
     */
    public CommentDBHelper dbHelper = null;
    /**
     * Rows last read from the cache table; rebuildCache removes the stale ones from this list
     * after deleting them in the database.
     */
    public List<CommentRecord> cacheRecords = null;
    /**
     * Reply key to comment keys in the order the records were indexed; each record sharing a user,
     * article and reply id adds its own copy of the key.
     */
    public HashMap<String, String[]> cacheReplyKeys = new HashMap();
    /**
     * Comment key to the record's chain, the very array the record holds, so changes made through
     * either are visible through both.
     */
    public HashMap<String, Comment[]> cacheComments = new HashMap();
    /**
     * The local-table counterparts of cacheRecords, cacheReplyKeys and cacheComments, kept in the
     * same shape so lookups build keys identically.
     */
    public List<CommentRecord> localRecords = null;
    public HashMap<String, String[]> localReplyKeys = new HashMap();
    public HashMap<String, Comment[]> localComments = new HashMap();
    /**
     * Set once by getInstance while holding the class lock.
     */
    public static CommentCache instance = null;
    /**
     * The key builders below write the "replykeys_" and "comment_" prefixes as literals, so any
     * change to these fields has to be made there too.
     */
    public final String separator = "_";
    public final String replyKeyPrefix = "replykeys_";
    public final String commentKeyPrefix = "comment_";
    public String cacheTag = "CommentCache";
    public final String cacheName = "CommentCache";
    /**
     * Reset and recounted on every rebuildCache, raised by the save methods and lowered by
     * deleteCached.
     */
    public int pendingCount = 0;

    /**
     * Indexes one record, silently skipping it if any id is blank or whitespace or the chain is
     * empty. For uin "42", bid "a1", reply "r9" the keys are "replykeys_42_a1" and
     * "comment_42_a1_r9".
     */
    private void addToCache(String user_uin, String bid, String reply_id, Comment[] comments) {
        if (bid != null && bid.trim().length() > 0 && reply_id != null && reply_id.trim().length() > 0 && user_uin != null && user_uin.trim().length() > 0 && comments != null && comments.length > 0) {
            String replyKey = "replykeys_" + user_uin + separator + bid;
            String commentKey =  "comment_" + user_uin + separator + bid + separator + reply_id;
            if (cacheReplyKeys != null) {
                String[] arr;
                // An existing list is grown by copying into an array one longer, so [k1] becomes
                // [k1, k2].
                if (cacheReplyKeys.containsKey(replyKey) && cacheReplyKeys.get(replyKey) != null && ((String[])cacheReplyKeys.get(replyKey)).length > 0) {
                    arr = (String[])cacheReplyKeys.get(replyKey);
                    String[] temp = new String[arr.length + 1];

                    for(int i = 0; i < arr.length; ++i) {
                        temp[i] = arr[i];
                    }

                    temp[arr.length] = commentKey;
                    cacheReplyKeys.put(replyKey, temp);
                } else {
                    arr = new String[]{commentKey};
                    cacheReplyKeys.put(replyKey, arr);
                }
            }

            if (cacheComments != null) {
                // A second record with the same key replaces the earlier chain here while the
                // reply-key list still gains a second copy of the key.
                cacheComments.put(commentKey, comments);
            }

        }
    }

    /**
     * Same indexing as addToCache, but into the local maps.
     */
    private void addToLocal(String user_uin, String bid, String reply_id, Comment[] comments) {
        if (bid != null && bid.trim().length() > 0 && reply_id != null && reply_id.trim().length() > 0 && user_uin != null && user_uin.trim().length() > 0 && comments != null && comments.length > 0) {
            String replyKey = "replykeys_" + user_uin + separator + bid;
            String commentKey = "comment_" + user_uin + separator + bid + separator + reply_id;
            if (localReplyKeys != null) {
                String[] arr;
                int i;
                if (localReplyKeys.containsKey(replyKey) && localReplyKeys.get(replyKey) != null && ((String[])localReplyKeys.get(replyKey)).length > 0) {
                    arr = (String[])localReplyKeys.get(replyKey);
                    String[] temp = new String[arr.length + 1];

                    for(i = 0; i < arr.length; ++i) {
                        temp[i] = arr[i];
                    }

                    temp[arr.length] = commentKey;
                    localReplyKeys.put(replyKey, temp);
                } else {
                    arr = new String[]{commentKey};
                    localReplyKeys.put(replyKey, arr);
                }
            }

            if (localComments != null) {
                localComments.put(commentKey, comments);
            }

        }
    }

    /**
     * On a new instance dbHelper is still null, so refreshLocal only clears the empty maps and
     * does not purge expired rows; loadCache then opens the database and both tables are read.
     */
    public static CommentCache getInstance() {
        synchronized(CommentCache.class) {
            if (instance == null) {
                instance = new app.comment.cache.CommentCache();
                instance.refreshLocal(true);
                instance.loadCache();
                instance.loadLocal();
            }

            return instance;
        }
    }

    /**
     * If the database cannot be opened, cacheRecords and the cache maps keep whatever they held
     * before.
     */
    private void loadCache() {
        openDb();
        if (dbHelper != null) {
            cacheRecords = dbHelper.getAllComments(0L, CommentDBHelper.WhichTable.TABLE_CACHE);
            rebuildCache();
        }

    }

    /**
     * Same as loadCache, but for the local table and maps.
     */
    private void loadLocal() {
        openDb();
        if (dbHelper != null) {
            localRecords = dbHelper.getAllComments(0L, CommentDBHelper.WhichTable.TABLE_LOCAL);
            rebuildLocal();
        }

    }

    /**
     * Builds a new helper when there is none or the old one is closed; any exception is discarded,
     * so callers must test dbHelper themselves.
     */
    private void openDb() {
        if (dbHelper == null || !dbHelper.isOpen()) {
            try {
                dbHelper = new CommentDBHelper();
                dbHelper.openWritable();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Rebuilding from scratch is what makes pendingCount reflect only the rows now in the table.
     */
    private void rebuildCache() {
        pendingCount = 0;
        if (cacheReplyKeys != null) {
            cacheReplyKeys.clear();
        }

        if (cacheComments != null) {
            cacheComments.clear();
        }

        if (cacheRecords != null && cacheRecords.size() > 0) {
            ArrayList<CommentRecord> deleted = new ArrayList();
            // Stale records are collected in deleted and removed after the loop, since removing
            // from cacheRecords while iterating it would break the iterator.
            Iterator iterator = cacheRecords.iterator();

            while (iterator.hasNext()) {
                CommentRecord record = (CommentRecord)iterator.next();
                if (record == null) {
                    continue;
                }

                Comment[] comments = record.getComments();
                if (comments != null && comments.length > 0) {
                    Comment lastComment = comments[comments.length - 1];
                    if (lastComment == null) {
                        // a record ending in a null comment is stale and gets dropped from the database
                        if (record.getState() > 0) {
                            deleted.add(record);
                            deleteFromDb(record.getState(), CommentDBHelper.WhichTable.TABLE_CACHE);
                        }
                        continue;
                    }

                    // A row whose last comment has the ERROR_PUBLISH status counts as pending;
                    // three rows of which two are like that give pendingCount 2.
                    if (lastComment.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH)) {
                        ++pendingCount;
                    }
                }

                // A record with an empty chain reaches this call but addToCache ignores it.
                addToCache(record.getUserUin(), record.getCommentId(), record.getReplyId(), record.getComments());
            }

            if (deleted.size() > 0) {
                cacheRecords.removeAll(deleted);
            }
        }
    }

    /**
     * Same pass as rebuildCache over the local rows, without touching pendingCount; the inner
     * do-while skips null records and the end of the iterator applies the deletions and returns.
     */
    private void rebuildLocal() {
        if (localReplyKeys != null) {
            localReplyKeys.clear();
        }

        if (localComments != null) {
            localComments.clear();
        }

        if (localRecords != null && localRecords.size() > 0) {
            ArrayList<CommentRecord> deleted = new ArrayList();
            Iterator iterator = localRecords.iterator();

            while(true) {
                while(true) {
                    CommentRecord record;
                    do {
                        if (!iterator.hasNext()) {
                            if (deleted.size() > 0) {
                                localRecords.removeAll(deleted);
                            }

                            return;
                        }

                        record = (CommentRecord)iterator.next();
                    } while(record == null);

                    if (record.getComments() != null && record.getComments().length > 0 && record.getComments()[record.getComments().length - 1] == null) {
                        if (record.getState() > 0) {
                            deleted.add(record);
                            deleteFromDb(record.getState(), CommentDBHelper.WhichTable.TABLE_LOCAL);
                        }
                    } else {
                        addToLocal(record.getUserUin(), record.getCommentId(), record.getReplyId(), record.getComments());
                    }
                }
            }
        }
    }

    /**
     * Rereads the cache table on every call, then keeps the current user's records bound to
     * articleId. The last comment of each kept chain is modified in place, which also changes the
     * arrays held in cacheComments.
     */
    public List<Comment[]> getCachedCommentsFor(String articleId) {
        List<Comment[]> commentsList = new ArrayList();
        loadCache();
        if (CollectionUtils2.isEmpty(cacheRecords)) {
            return commentsList;
        } else {
            String uin = UserInfoManager.getUserInfo().getUserId();
            Iterator iterator = cacheRecords.iterator();

            while(true) {
                CommentRecord record;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return commentsList;
                        }

                        record = (CommentRecord)iterator.next();
                    } while(record == null);
                } while(!record.getUserUin().equals(uin));

                if (StringUtils.equals(record.getBindArticleId(), articleId)) {
                    Comment[] comments = record.getComments();
                    // getComments never returns null, so only empty chains are skipped here.
                    if (comments.length > 0) {
                        Comment comment = comments[comments.length - 1];
                        comment.setCommentType(5);
                        // Records stored under the ERROR_PUBLISH id have their last comment's
                        // status forced to ERROR_PUBLISH.
                        if (record.getCommentId().equals(CommentCacheKeys.ERROR_PUBLISH)) {
                            comment.setStatus(CommentCacheKeys.ERROR_PUBLISH);
                        }

                        commentsList.add(comments);
                    }
                }
            }
        }
    }

    /**
     * Checks only the in-memory local map, with no reload; requestId fills the reply slot of the
     * key, so uid "42", bid "a1", requestId "r9" looks up "comment_42_a1_r9".
     */
    public boolean hasLocalComment(String bid, String requestId) {
        String uid = UserInfoManager.getUserInfo().getUserId();
        int uidLen = uid.length();
        if (uidLen > 0 && bid != null && bid.length() >= 1 && requestId != null && requestId.length() >= 1) {
            String commentKey = "comment_" + uid + separator + bid + separator + requestId;
            return localComments != null && localComments.containsKey(commentKey);
        } else {
            return false;
        }
    }

    /**
     * Same in-memory check as hasLocalComment, against the cache map.
     */
    public boolean hasCachedComment(String bid, String requestId) {
        String uid = UserInfoManager.getUserInfo().getUserId();
        int uidLen = uid.length();
        if (uidLen > 0 && bid != null && bid.length() >= 1 && requestId != null && requestId.length() >= 1) {
            String commentKey = "comment_" + uid + separator + bid + separator + requestId;
            return cacheComments != null && cacheComments.containsKey(commentKey);
        } else {
            return false;
        }
    }

    /**
     * Ids of 0 or below are ignored, which is how records read with state 0 escape deletion.
     */
    private void deleteFromDb(int id, CommentDBHelper.WhichTable table) {
        if (dbHelper != null && id > 0) {
            dbHelper.deleteById(id, table);
        }

    }

    /**
     * For a real article id, answers from the in-memory local maps in key-list order without
     * touching the database; for null or "all_cached" it reloads the local table and returns every
     * chain of the current user, whatever article it belongs to.
     */
    public List<Comment[]> getLocalComments(String articleId) {
        String curUid = UserInfoManager.getUserInfo().getUserId();
        List<Comment[]> commentsList = new ArrayList();
        int uidLen = curUid.length();
        if (uidLen <= 0) {
            return commentsList;
        } else if (articleId != null && !articleId.equals("all_cached")) {
            String replyKey = "replykeys_" + curUid + separator + articleId;
            if (localReplyKeys.containsKey(replyKey) && localReplyKeys.get(replyKey) != null && ((String[])localReplyKeys.get(replyKey)).length > 0) {
                String[] keyArray = (String[])localReplyKeys.get(replyKey);
                if (keyArray != null && keyArray.length >= 1) {
                    for (String k : keyArray) {
                        if (k != null && localComments.containsKey(k)) {
                            Comment[] comments = (Comment[])localComments.get(k);
                            // Chains that are empty or end in null are evicted from localComments
                            // only; their keys stay in localReplyKeys and fail the containsKey
                            // test next time.
                            if (comments == null || comments.length <= 0 || comments[comments.length - 1] == null) {
                                localComments.remove(k);
                            } else {
                                comments[comments.length - 1].setCommentType(5);
                                commentsList.add(comments);
                            }
                        }
                    }

                    return commentsList;
                } else {
                    return new ArrayList();
                }
            } else {
                return commentsList;
            }
        } else {
            // This branch reflects the table as it is now, unlike the per-article branch that
            // trusts the maps.
            loadLocal();
            if (localRecords == null) {
                return commentsList;
            } else {
                Iterator iterator = localRecords.iterator();

                while(iterator.hasNext()) {
                    CommentRecord record = (CommentRecord)iterator.next();
                    if (record.getUserUin().equals(curUid)) {
                        Comment[] comments = record.getComments();
                        if (comments.length > 0) {
                            Comment tmpComment = comments[comments.length - 1];
                            tmpComment.setCommentType(5);
                            // As in getCachedCommentsFor, records under the ERROR_PUBLISH id get
                            // their last comment marked with that status.
                            if (record.getCommentId().equals(CommentCacheKeys.ERROR_PUBLISH)) {
                                tmpComment.setStatus(CommentCacheKeys.ERROR_PUBLISH);
                            }

                            commentsList.add(comments);
                        }
                    }
                }

                return commentsList;
            }
        }
    }

    /**
     * Same two modes as getLocalComments, answered from the cache maps or the reloaded cache
     * table.
     */
    public List<Comment[]> getCachedComments(String articleId) {
        String curUid = UserInfoManager.getUserInfo().getUserId();
        List<Comment[]> commentsList = new ArrayList();
        int uidLen = curUid.length();
        if (uidLen <= 0) {
            return commentsList;
        } else if (articleId != null && !articleId.equals("all_cached")) {
            String replyKey = "replykeys_" + curUid + separator + articleId;
            if (cacheReplyKeys.containsKey(replyKey) && cacheReplyKeys.get(replyKey) != null && ((String[])cacheReplyKeys.get(replyKey)).length > 0) {
                String[] keyArray = (String[])cacheReplyKeys.get(replyKey);
                if (keyArray != null && keyArray.length >= 1) {
                    for (String k : keyArray) {
                        if (k != null && cacheComments.containsKey(k)) {
                            Comment[] comments = (Comment[])cacheComments.get(k);
                            if (comments == null || comments.length <= 0 || comments[comments.length - 1] == null) {
                                cacheComments.remove(k);
                            } else {
                                Comment tmp = comments[comments.length - 1];
                                comments[comments.length - 1].setCommentType(5);
                                commentsList.add(comments);
                            }
                        }
                    }

                    return commentsList;
                } else {
                    return new ArrayList();
                }
            } else {
                return commentsList;
            }
        } else {
            // Reloading also recounts pendingCount through rebuildCache.
            loadCache();
            if (cacheRecords == null) {
                return commentsList;
            } else {
                Iterator iterator = cacheRecords.iterator();

                while(iterator.hasNext()) {
                    CommentRecord record = (CommentRecord)iterator.next();
                    if (record.getUserUin().equals(curUid)) {
                        Comment[] comments = record.getComments();
                        if (comments.length > 0) {
                            Comment tmpComment = comments[comments.length - 1];
                            tmpComment.setCommentType(5);
                            if (record.getCommentId().equals(CommentCacheKeys.ERROR_PUBLISH)) {
                                tmpComment.setStatus(CommentCacheKeys.ERROR_PUBLISH);
                            }

                            commentsList.add(comments);
                        }
                    }
                }

                return commentsList;
            }
        }
    }

    /**
     * Uses a helper of its own, so both tables are emptied while the singleton's maps, records and
     * pendingCount keep their contents until the next load.
     */
    public static void resetDb() {
        CommentDBHelper resetDBHelper = new CommentDBHelper();
        if (!resetDBHelper.isOpen()) {
            resetDBHelper.openWritable();
        }

        resetDBHelper.clearTable(CommentDBHelper.WhichTable.TABLE_CACHE);
        resetDBHelper.clearTable(CommentDBHelper.WhichTable.TABLE_LOCAL);
    }

    /**
     * Treats the last element of the chain as the comment being saved. For each table in turn it
     * removes an earlier entry with the same requestId, writes the chain and reloads on success;
     * the cache table is handled before the local one.
     */
    public void saveComments(String bid, Comment[] comment) {
        String curUid = UserInfoManager.getUserInfo().getUserId();
        if (curUid.length() > 0) {
            if (comment != null && comment.length >= 1) {
                if (bid != null) {
                    if (dbHelper != null && dbHelper.isOpen()) {
                        Comment comment_tmp = comment[comment.length - 1];
                        if (comment_tmp != null) {
                            comment[comment.length - 1].setCommentType(5);
                            // A comment without a reply id counts as a new pending comment, and
                            // only one without video also raises the red-dot count.
                            if (comment_tmp.getReplyId().length() == 0) {
                                if (!comment_tmp.isHasVideo()) {
                                    RedDotManager.getInstance().incrementCount(3);
                                }

                                ++pendingCount;
                            }
                        }

                        // A reply's earlier entry is looked up under the ERROR_PUBLISH id,
                        // anything else under bid; removing it before the write means the reload
                        // that follows already reflects the removal. deleteCached lowers
                        // pendingCount, so a resent top-level comment nets zero.
                        if (comment_tmp != null && comment_tmp.getReplyId().length() > 0 && comment_tmp.getRequestId().length() > 0 && hasCachedComment(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId())) {
                            deleteCached(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId());
                        } else if (comment_tmp != null && comment_tmp.getRequestId().length() > 0 && hasCachedComment(bid, comment_tmp.getRequestId())) {
                            deleteCached(bid, comment_tmp.getRequestId());
                        }

                        // When the write succeeds, loadCache recounts pendingCount from the table,
                        // replacing the adjustments made above.
                        if (comment_tmp != null && dbHelper.saveComment(bid, curUid, comment, CommentDBHelper.WhichTable.TABLE_CACHE)) {
                            loadCache();
                        }

                        // Same choice of earlier entry as for the cache table, checked in the
                        // local map.
                        if (comment_tmp != null && comment_tmp.getReplyId().length() > 0 && comment_tmp.getRequestId().length() > 0 && hasLocalComment(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId())) {
                            deleteLocal(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId());
                        } else if (comment_tmp != null && comment_tmp.getRequestId().length() > 0 && hasLocalComment(bid, comment_tmp.getRequestId())) {
                            deleteLocal(bid, comment_tmp.getRequestId());
                        }

                        if (comment_tmp != null && dbHelper.saveComment(bid, curUid, comment, CommentDBHelper.WhichTable.TABLE_LOCAL)) {
                            loadLocal();
                        }

                    }
                }
            }
        }
    }

    /**
     * Differs from saveComments in three ways: pending is decided by an empty bid rather than an
     * empty reply id, only the ERROR_PUBLISH entry is replaced, and rows are written through
     * saveReplyComment, which takes no bid.
     */
    public void saveArticleComments(String bid, Comment[] comment) {
        String curUid = UserInfoManager.getUserInfo().getUserId();
        if (curUid.length() > 0) {
            if (comment != null && comment.length >= 1) {
                if (bid != null) {
                    if (dbHelper != null && dbHelper.isOpen()) {
                        Comment comment_tmp = comment[comment.length - 1];
                        if (comment_tmp != null) {
                            comment[comment.length - 1].setCommentType(5);
                            if (bid.length() == 0) {
                                if (!comment_tmp.isHasVideo()) {
                                    RedDotManager.getInstance().incrementCount(3);
                                }

                                ++pendingCount;
                            }
                        }

                        if (comment_tmp != null && bid.length() > 0 && comment_tmp.getRequestId().length() > 0 && this.hasCachedComment(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId())) {
                            this.deleteCached(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId());
                        }

                        if (comment_tmp != null && dbHelper.saveReplyComment(curUid, comment, CommentDBHelper.WhichTable.TABLE_CACHE)) {
                            loadCache();
                        }

                        if (comment_tmp != null && bid.length() > 0 && comment_tmp.getRequestId().length() > 0 && hasLocalComment(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId())) {
                            deleteLocal(CommentCacheKeys.ERROR_PUBLISH, comment_tmp.getRequestId());
                        }

                        if (comment_tmp != null && dbHelper.saveReplyComment(curUid, comment, CommentDBHelper.WhichTable.TABLE_LOCAL)) {
                            loadLocal();
                        }

                    }
                }
            }
        }
    }

    /**
     * pendingCount drops whenever the user id and requestId are non-empty, even when no entry
     * exists or the database is closed. The key stays in cacheReplyKeys, and getCachedComments
     * skips it through its containsKey test.
     */
    public void deleteCached(String bid, String requestId) {
        String curUid = UserInfoManager.getUserInfo().getUserId();
        if (curUid.length() > 0) {
            if (!StringUtils.isEmpty(requestId)) {
                --pendingCount;
                if (dbHelper != null && dbHelper.isOpen()) {
                    String commentKey = "comment_" + curUid + separator + bid + separator + requestId;
                    cacheComments.remove(commentKey);
                    dbHelper.deleteByUserAndReply(curUid, bid, requestId, CommentDBHelper.WhichTable.TABLE_CACHE);
                }

            }
        }
    }

    /**
     * Same removal as deleteCached for the local map and table, without changing pendingCount.
     */
    public void deleteLocal(String bid, String requestId) {
        String curUid = UserInfoManager.getUserInfo().getUserId();
        if (curUid.length() > 0) {
            if (!StringUtils.isEmpty(requestId)) {
                if (dbHelper != null && dbHelper.isOpen()) {
                    String commentKey = "comment_" + curUid + separator + bid + separator + requestId;
                    localComments.remove(commentKey);
                    dbHelper.deleteByUserAndReply(curUid, bid, requestId, CommentDBHelper.WhichTable.TABLE_LOCAL);
                }

            }
        }
    }

    /**
     * cacheRecords and pendingCount keep their old values until the next loadCache.
     */
    public void clearCache() {
        if (cacheReplyKeys != null) {
            cacheReplyKeys.clear();
        }

        if (cacheComments != null) {
            cacheComments.clear();
        }

        if (dbHelper != null && dbHelper.isOpen()) {
            dbHelper.clearTable(CommentDBHelper.WhichTable.TABLE_CACHE);
        }

    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Both local maps are cleared first whatever happens next. With true, expired local rows are
     * purged and the rest reloaded; with false the local table is emptied and localRecords keeps
     * its old rows; with no open database only the maps change.
     */
    public void refreshLocal(boolean deteleExpired) {
        if (localReplyKeys != null) {
            localReplyKeys.clear();
        }

        if (localComments != null) {
            localComments.clear();
        }

        if (dbHelper != null && dbHelper.isOpen()) {
            if (deteleExpired) {
                dbHelper.deleteExpiredLocal();
                loadLocal();
            } else {
                dbHelper.clearTable(CommentDBHelper.WhichTable.TABLE_LOCAL);
            }

        }
    }

    /**
     * The comments this user sent on the article that the server has not listed yet.
     */
    public List<Comment[]> getComments(String articleId) {
        // Reads the cache table's index through getCachedComments, not the local one.
        return getCachedComments(articleId);
    }
}
