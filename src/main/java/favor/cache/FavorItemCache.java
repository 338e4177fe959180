/*
 * Keeps the current user's favor logs in the shared favor database in line with a server list, and
 * serves pages of favorited items from them. loadFavors picks one of two paths. insertMissing adds
 * only server ids that have no local log. replaceAll drops synced logs and re-inserts the server
 * list, after which queryItems reloads the in-memory items list. getPage and getPageWithData walk
 * a slice of that list, so queryItems must have filled it first. Log operation values are 0
 * synced, 1 pending add and 2 pending removal.
 */
package favor.cache;

import com.tencent.news.model.pojo.CachePageResult;
import com.tencent.news.model.pojo.FavorId;
import com.tencent.news.model.pojo.Item;

import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavorItemCache {

    public static final String TAG = "FavorItemCache";
    public FavorSyncDb dao = null;
    public static FavorSyncHelper syncHelper;
    /* 当前用户的收藏记录列表 */
    public ArrayList<FavorLog> items = null;
    public String userId = "";

    public FavorItemCache() {
        openDatabase();
        syncHelper = FavorSyncHelper.getInstance();
    }

    public static FavorItemCache getInstance() {
        // Delegates to the nested holder, whose static field the JVM creates on first access, so
        // the cache is built once and lazily.
        return InstanceHolder.getInstance();
    }

    private void openDatabase() {
        // Fetches and opens only when there is no handle or it is closed; any exception from
        // either step is dropped, leaving dao as last assigned.
        if (dao == null || !dao.isOpen()) {
            try {
                dao = FavorSyncDb.getInstance();
                dao.openWritableDatabase();
            } catch (Exception e) {
            }
        }
    }

    private String getFilePath(String name) {
        return StoragePaths.favorDir + File.separator + name;
    }

    private Item getItem(String newsId){
        return dao.getItem(newsId);
    }

    /**
     * 将服务器的收藏列表与内存列表和db同步
     *
     * @param favorIds
     * @param bAppend
     */
    public List<FavorLog> loadFavors(final FavorId[] favorIds, boolean bAppend) {
        // Refreshed first because both branches below read the userId field when building and
        // querying logs.
        userId = syncHelper.getCurrentUserId();

        List<FavorLog> listFavor = null;
        // Append mode returns only the logs newly inserted for this page; replace mode returns the
        // full reloaded list, or null when the user has none.
        if (bAppend) {
            listFavor = insertMissing(favorIds);
        } else {
            replaceAll(favorIds);
            listFavor = queryItems();
        }
        return listFavor;
    }

    /**
     * 所有收藏
     * @return
     */
    public synchronized List<FavorLog> queryItems(){
        // Replaces the items field that both page methods read; an empty result is still stored,
        // but null is returned to the caller.
        items = dao.getUserLogs(syncHelper.getCurrentUserId());
        if (items == null || items.size() <= 0){
            return null;
        }
        return items;
    }

    public FavorSyncDb getDao() {
        return dao;
    }

    /**
     * 只插入缺失的项
     * operation: 0 已同步, 1 待同步的收藏
     *
     * @param favorIds 服务器列表
     */
    private List<FavorLog> insertMissing(FavorId[] favorIds) {
        List<FavorLog> lsResult = new ArrayList<FavorLog>();
        long count = 0;
        dao.beginTransaction();
        try {

            // Server ids already logged locally as synced (0) or pending removal (2) are left
            // untouched.
            for (FavorId favor : favorIds) {
                FavorLog log = dao.getLog(favor.getId(), userId);
                if (log == null) {
                    log = new FavorLog();
                    log.newsId = favor.getId();
                    log.userId = userId;
                    // A non-numeric id type or time throws, which skips setTransactionSuccessful.
                    // lsResult is then emptied, since nothing from this page is stored.
                    log.source = Integer.parseInt(favor.getId_type());
                    log.timestamp = Long.parseLong(favor.getTime());
                    log.operation = 0;
                    count = dao.insertLogWithId(log);
                    if (count != -1) {
                        lsResult.add(log);
                    }
                } else if (log.operation == 1) {
                    log.operation = 0;
                    log.timestamp = Long.parseLong(favor.getTime());
                    dao.updateLog(log);
                }
            }
            dao.setTransactionSuccessful();
        } catch (Exception e) {
            lsResult.clear();
        } finally {
            dao.endTransaction();
        }

        return lsResult;
    }

    /**
     * 清除已同步的记录，插入服务器列表中的新项
     *
     * @param favorIds 服务器列表
     */
    private synchronized void replaceAll(FavorId[] favorIds) {
        dao.beginTransaction();
        try {
            // Only synced logs are dropped; logs still pending upload remain, so the server list
            // cannot overwrite a local add or removal the server has not seen yet.
            dao.deleteLogsByOperation(0, userId);

            HashMap<String, Boolean> newsIds = new HashMap<String, Boolean>();
            List<FavorLog> newsList = dao.getActiveLogs(userId);

            for (int i = 0; i < newsList.size(); ++i) {
                newsIds.put(newsList.get(i).newsId, true);
            }

            // Emptied so the stale list is not served; loadFavors reloads it through queryItems
            // after this returns.
            if (items != null) {
                items.clear();
            }
            for (int i = 0; i < favorIds.length; ++i) {
                FavorLog log = new FavorLog();
                FavorId favor = favorIds[i];

                // Server ids that match a surviving local log are skipped, which keeps pending
                // changes and avoids a second row for the same id.
                if(!newsIds.containsKey(favor.getId())){
                    log.newsId = favor.getId();
                    log.source = Integer.parseInt(favor.getId_type());
                    log.timestamp = Long.parseLong(favor.getTime());
                    log.userId = userId;
                    log.operation = 0;
                    dao.insertLogWithId(log);
                }
            }
            dao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dao.endTransaction();
        }

    }

    /**
     * 获取一页展示数据
     *
     * @param from 起始化表项
     * @param to   终止列表项(不包含)
     * @return
     */
    public synchronized CachePageResult<Item> getPage(final int from, final int to) {
        CachePageResult<Item> cr = new CachePageResult<Item>();
        List<Item> retList = new ArrayList<Item>();
        int i = from;
        int missCount = 0;

        StringBuffer missIdBuf = new StringBuffer();
        // Clamps the end to the list size; e.g. from 10, to 20 and 15 items visits indexes 10 to
        // 14, and a from at or past the size gives an empty OK page.
        int com = Math.min(items.size(), to);

        while (i < com) {
            FavorLog log = items.get(i);

            String newsId = log.newsId;

            Item item = getItem(newsId);
            if (item != null) {
                item.setFavorSource(log.source + "");
                item.setFavorTimestamp(log.timestamp + "");
                item.setId(log.newsId);
                retList.add(item);
            } else {
                if (0 != missCount) {
                    missIdBuf.append(",");
                }
                missIdBuf.append(newsId + ":" + log.source);
                ++missCount;
            }
            ++i;
        }

        // Any miss marks the page failed but still returns the items that were found, plus the
        // comma-joined newsId:source pairs the caller must load.
        if (0 != missCount) {
            cr.setResultFail();
            cr.setNeedLoadIds(missIdBuf.toString());
            cr.setCachePageData(retList);
        } else {
            cr.setResultOK();
            cr.setCachePageData(retList);
        }
        return cr;
    }

    /**
     * 该newsId是否加入到了收藏中
     *
     * @param newsId 新闻Id
     * @return true:已收藏；false：未收藏
     */
    public boolean isFavored(String newsId) {
        // Looks up a stored item by the raw id, without normalizing it or reading the user's favor
        // log as FavorSyncHelper.isFavored does.
        return dao.hasItem(newsId);
    }

    /**
     * 获取一页展示数据
     *
     * @param from 起始化表项
     * @param to   终止列表项(不包含)
     * @return
     */
    public synchronized List<Item> getPageWithData(final int from, final int to,
                                                   final Item[] favors, final boolean fromCollectIcon) {
        List<Item> retList = new ArrayList<Item>();
        int i = from;
        int com = Math.min(items.size(), to);

        HashMap<String, Integer> favorMap = new HashMap<String, Integer>();
        if(favors != null && favors.length > 0){
            for (int index = 0; index < favors.length; ++index){
                favorMap.put(favors[index].getId(), index);
            }
        }

        while (i < com) {
            FavorLog log = items.get(i);

            String newsId = log.newsId;
            Item item = null;
            // Supplied items take priority over stored ones; duplicate supplied ids resolve to the
            // later index, and ids found in neither are skipped without being reported, unlike
            // getPage.
            if (favorMap.containsKey(newsId) && (favors != null)) {
                item = favors[favorMap.get(newsId)];
            } else {
                item = getItem(newsId);
            }
            // These setters run on the caller's thread before the save task is queued, so supplied
            // items in the page are saved with favor source and timestamp already set.
            if (item != null) {
                item.setFavorSource(log.source + "");
                item.setFavorTimestamp(log.timestamp + "");
                item.setId(log.newsId);
                retList.add(item);
            }
            ++i;
        }


        // The returned list is built before this task stores each supplied item by its id on the
        // IO pool, so the save may finish after the caller has the page.
        TaskDispatcher.runOnIoPool(new NamedTask("FavorItemCache#" + "polishingData") {
            @Override
            public void run() {
                if (favors != null && favors.length > 0) {

                    if (fromCollectIcon) {
                        for (int i = 0; i < favors.length; ++i) {
                            updateItem(favors[i].getId(), favors[i]);
                        }
                    } else {
                        for (int i = 0; i < favors.length; ++i) {
                            updateItem(favors[i].getId(), favors[i]);
                        }
                    }

                }
            }
        });

        return retList;
    }

    public void updateItem(String newsId, Object favor) {
        dao.saveItem(newsId, (Item) favor);
    }

    /**
     * 全部清除数据
     */
    public void clearAll() {
        dao.clearItems();
        FileUtils2.clearDirectory(StoragePaths.favorDir);
    }

    /**
     * 根据新闻Id清除对应的收藏信息
     *
     * @param newsId 新闻Id
     */
    public void clearDetail(String newsId) {
        dao.deleteItem(newsId);
        FileUtils2.deleteFile(new File(getFilePath("detail") + File.separator + newsId), true);
    }

    /**
     * 单例持有类
     */
    public static class InstanceHolder {
        public static final FavorItemCache INSTANCE = new FavorItemCache();

        public static FavorItemCache getInstance() {
            return INSTANCE;
        }
    }

    public List<FavorLog> mergeIndex(final FavorId[] favorIds, boolean bAppend) {
        return loadFavors(favorIds, bAppend);
    }
}
