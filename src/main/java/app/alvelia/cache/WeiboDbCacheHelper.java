/*
 * Caches weibo records in a local SQLite database of several tables. Each table is owned by a DAO,
 * and all the DAOs share the helper's single writable handle. getInstance hands out one shared
 * helper, and its constructor opens the database, which makes Android run onCreate, onUpgrade or
 * onDowngrade before the handle is given to each DAO. Public operations reopen the handle on
 * demand through ensureDatabaseOpen and answer false, null or nothing when it cannot be opened.
 * Save and delete come in a direct form and an InBackground form that queues the DAO call on the
 * IO pool.
 */
package app.alvelia.cache;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.upload.UploadLog;
import app.alvelia.dao.LinkWeiboDao;
import app.alvelia.dao.TextPicWeiboDao;
import app.alvelia.dao.VideoWeiboDao;
import app.alvelia.dao.WeiboItemDao;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.LinkWeibo;
import com.tencent.news.alvelia.pojo.PubLinkWeiBoDBItem;
import com.tencent.news.alvelia.pojo.PubTextPicWeiBoDBItem;
import com.tencent.news.alvelia.pojo.PubVideoWeiboDBItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.alvelia.pojo.WeiboDBItem;
import com.tencent.news.system.Application;

import java.util.List;

/**
 * [微博缓存]
 * 
 */
public class WeiboDbCacheHelper extends SQLiteOpenHelper{

    /**
     * Set once by getInstance; volatile so the assigned reference is visible to other threads.
     */
    public static volatile WeiboDbCacheHelper instance;
    public String logTag = "WeiboDbCacheHelper";
    /**
     * The handle shared with the DAOs. ensureDatabaseOpen replaces it when it is null or closed,
     * and it stays null or closed after a failed open.
     */
    public SQLiteDatabase database = null;


    /**
     * Field initializers run after the super constructor returns and before initTables, so these
     * DAOs already exist when opening the database calls onCreate on them.
     */
    public WeiboItemDao weiboItemDao = new WeiboItemDao();
    public VideoWeiboDao pubVideoWeiboDao = new VideoWeiboDao();
    public TextPicWeiboDao pubTextPicWeiboDao = new TextPicWeiboDao();
    public LinkWeiboDao pubLinkWeiboDao = new LinkWeiboDao();

    public static final String DB_NAME = "weibo_item.db";
    /**
     * Changing this value in either direction makes the next open drop and recreate tables via
     * onUpgrade or onDowngrade, so cached rows are lost.
     */
    public static final int DB_VERSION = 5;
    public static final String WEIBO_ITEM_TABLE = "weibo_item_table";
    public static final String TAG = "WeiboDbCacheHelper";
    public static final String PUB_VIDEO_WEIBO_TABLE = "pub_video_weibo_item_table";
    public static final String PUB_TEXT_WEIBO_TABLE = "pub_text_weibo_item_table";

    public static final String PUB_LINK_WEIBO_TABLE = "pub_link_weibo_item_table";



    /**
     * The SQLiteOpenHelper constructor does not open the file; the open happens in initTables, on
     * the constructing thread.
     */
    public WeiboDbCacheHelper() {
        super(Application.getInstance(), DB_NAME, null, DB_VERSION);
        initTables();
    }

    /**
     * Static accessors that the background tasks use to reach a DAO through
     * WeiboDbCacheHelper.this.
     */
    public static WeiboItemDao getWeiboItemDao(WeiboDbCacheHelper helper) {
        return helper.weiboItemDao;
    }

    public static VideoWeiboDao getPubVideoWeiboDao(WeiboDbCacheHelper helper) {
        return helper.pubVideoWeiboDao;
    }

    public static TextPicWeiboDao getPubTextPicWeiboDao(WeiboDbCacheHelper helper) {
        return helper.pubTextPicWeiboDao;
    }

    public static LinkWeiboDao getPubLinkWeiboDao(WeiboDbCacheHelper helper) {
        return helper.pubLinkWeiboDao;
    }

    /**
     * Synchronized on the class, so concurrent first calls construct only one helper; every later
     * call returns that same instance.
     */
    public static synchronized WeiboDbCacheHelper getInstance() {
        if (instance == null) {
            instance = new WeiboDbCacheHelper();
        }
        return instance;
    }

    /**
     * Must run before any DAO call, because the DAOs query through the handle set here.
     */
    public void initTables() {
        ensureDatabaseOpen();
        weiboItemDao.setDatabase(database);
        pubVideoWeiboDao.setDatabase(database);
        pubTextPicWeiboDao.setDatabase(database);
        pubLinkWeiboDao.setDatabase(database);
    }

    /**
     * Opens the handle only when it is missing or closed, so repeated calls are cheap. Any
     * exception from getWritableDatabase, including a SQLException rethrown by onCreate, is
     * swallowed and the helper is closed; the method then reports the state of the field. Example:
     * if the very first open throws, database is still null, this returns false, and callers give
     * their empty answer instead of throwing.
     */
    private boolean ensureDatabaseOpen() {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
        } catch (Exception e) {
            super.close();
        }
        return database != null && database.isOpen();

    }

    /**
     * Does nothing when the database cannot be opened, so a caller must not assume a transaction
     * is active afterwards.
     */
    public void beginTransaction() {
        if ( ! ensureDatabaseOpen()) {
            return;
        }
        database.beginTransaction();
    }

    public boolean isOpen() {
        return (database != null) && database.isOpen();
    }

    /**
     * A SQLException is logged and rethrown, so the open fails and the version is not
     * recorded.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            weiboItemDao.initTable(sqLiteDatabase);
            pubVideoWeiboDao.initTable(sqLiteDatabase);
            pubTextPicWeiboDao.initTable(sqLiteDatabase);
            pubLinkWeiboDao.initTable(sqLiteDatabase);
        } catch (SQLException e) {
            UploadLog.logWarning(TAG, "create table failed." , e);
            // When the open came from ensureDatabaseOpen, the rethrown exception lands in its
            // catch, which closes the helper and makes that call report the database as not open.
            throw e;
        }
    }

    /**
     * Overriding onDowngrade replaces SQLiteOpenHelper's default, which throws on a lower version.
     * Example: a file at version 6 opened with DB_VERSION 5 is rebuilt rather than rejected.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAndRecreateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAndRecreateTables(db);
    }

    /**
     * SQLiteOpenHelper runs upgrade and downgrade inside a transaction, so a failure in onCreate
     * also rolls back these drops.
     */
    private void dropAndRecreateTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + WEIBO_ITEM_TABLE);
        db.execSQL("drop table if exists " + PUB_VIDEO_WEIBO_TABLE);
        db.execSQL("drop table if exists " + PUB_TEXT_WEIBO_TABLE);
        // Recreation goes through onCreate, so the create statements stay in one place, the DAOs'
        // initTable.
        onCreate(db);

    }

    /**
     * Returns false when the database cannot be opened. Otherwise it returns whether
     * getByNewsId finds a row.
     */
    public boolean existsPubVideoWeibo(String newsId) {
        if ( ! ensureDatabaseOpen()) {
            return false;
        }
        return pubVideoWeiboDao.getByNewsId(newsId) != null;
    }
    /**
     * The open check runs on the calling thread before the task is queued. The delete runs later
     * on the IO pool and reports no result, so a read made right after the call may still find the
     * row.
     */
    public void deletePubVideoWeiboInBackground(final String newsId) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }

        // The NamedTask label only names the task for the dispatcher; it does not affect which row
        // is deleted.
        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-delPubVideoWeiBoDBItemInBack") {
            @Override
            public void run() {
                getPubVideoWeiboDao(WeiboDbCacheHelper.this).deleteByNewsId(newsId);
            }
        });
    }

    /**
     * Queues the save and returns at once. The weibo object is captured by reference, so changes
     * made to it before the task runs end up in what is saved.
     */
    public void updatePubVideoWeiboInBackground(final VideoWeibo weibo) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }
        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-updatePubVideoWeiBoDBItemInBack") {
            @Override
            public void run() {
                getPubVideoWeiboDao(WeiboDbCacheHelper.this).save(weibo);
            }
        });

    }

    /**
     * Synchronous counterpart of updatePubVideoWeiboInBackground: false when the database cannot
     * be opened, otherwise the DAO's save result.
     */
    public boolean savePubVideoWeibo(VideoWeibo weibo) {
        if ( ! ensureDatabaseOpen()) {
            return false;
        }
        return pubVideoWeiboDao.save(weibo);
    }

    /**
     * Synchronized on this helper, so it serializes with the other synchronized reads and bulk
     * deletes. It does not serialize with the unsynchronized save and exists methods or with
     * queued background tasks.
     */
    public synchronized PubVideoWeiboDBItem getPubVideoWeibo(String newsId){
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return pubVideoWeiboDao.getByNewsId(newsId);
    }


    /**
     * Same pattern as existsPubVideoWeibo, against the text-and-picture DAO: false when closed,
     * otherwise whether a row is found.
     */
    public boolean existsPubTextPicWeibo(String newsId) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        return pubTextPicWeiboDao.getByNewsId(newsId) != null;
    }

    /**
     * Text-and-picture background delete, with the same caller-thread open check and no result.
     */
    public void deletePubTextPicWeiboInBackground(final String newsId){
        if(!ensureDatabaseOpen()){
            return;
        }

        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-delPubTextPicWeiBoDBItemInBack") {
            @Override
            public void run() {
                getPubTextPicWeiboDao(WeiboDbCacheHelper.this).deleteByNewsId(newsId);
            }
        });
    }


    public void updatePubTextPicWeiboInBackground(final TextPicWeibo weibo){
        if(!ensureDatabaseOpen()){
            return;
        }
        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-updatePubTextPicWeiBoDBItemInBack") {
            @Override
            public void run() {
                getPubTextPicWeiboDao(WeiboDbCacheHelper.this).save(weibo);
            }
        });

    }

    public boolean savePubTextPicWeibo(TextPicWeibo weibo){
        if(!ensureDatabaseOpen()){
            return false;
        }
        return pubTextPicWeiboDao.save(weibo);
    }

    public synchronized PubTextPicWeiBoDBItem getPubTextPicWeibo(String newsId){
        if(!ensureDatabaseOpen()){
            return null;
        }
        return pubTextPicWeiboDao.getByNewsId(newsId);
    }

    public boolean existsPubLinkWeibo(String newsId) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        return pubLinkWeiboDao.getByNewsId(newsId) != null;
    }

    public void deletePubLinkWeiboInBackground(final String newsId){
        if(!ensureDatabaseOpen()){
            return;
        }

        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-delPubTextPicWeiBoDBItemInBack") {
            @Override
            public void run() {
                getPubLinkWeiboDao(WeiboDbCacheHelper.this).deleteByNewsId(newsId);
            }
        });
    }


    public void updatePubLinkWeiboInBackground(final LinkWeibo weibo){
        if(!ensureDatabaseOpen()){
            return;
        }
        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-updatePubLinkWeiBoDBItemInBack") {
            @Override
            public void run() {
                getPubLinkWeiboDao(WeiboDbCacheHelper.this).save(weibo);
            }
        });

    }

    public boolean savePubLinkWeibo(LinkWeibo weibo){
        if(!ensureDatabaseOpen()){
            return false;
        }
        return pubLinkWeiboDao.save(weibo);
    }

    public synchronized PubLinkWeiBoDBItem getPubLinkWeibo(String newsId){
        if(!ensureDatabaseOpen()){
            return null;
        }
        return pubLinkWeiboDao.getByNewsId(newsId);
    }


    /**
     * Looks in the general weibo item table, which stores feed Item objects rather than the
     * published-weibo types.
     */
    public boolean existsWeibo(String newsId) {
        if (!ensureDatabaseOpen()) {
            return false;
        }
        return weiboItemDao.getByNewsId(newsId) != null;
    }

    public void deleteWeiboInBackground(final String newsId) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }

        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-delWeiBoDBItemInBack") {
            @Override
            public void run() {
                getWeiboItemDao(WeiboDbCacheHelper.this).deleteByNewsId(newsId);
            }
        });
    }

    public void updateWeiboInBackground(final Item item) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }
        TaskDispatcher.runOnIoPool(new NamedTask(logTag + "-updateWeiBoDBItemInBack") {
            @Override
            public void run() {
                getWeiboItemDao(WeiboDbCacheHelper.this).save(item);
            }
        });
    }

    /**
     * Stores a feed Item through weiboItemDao: false when closed, otherwise the DAO's result.
     */
    public boolean saveWeibo(Item item) {
        if ( ! ensureDatabaseOpen()) {
            return false;
        }
        return weiboItemDao.save(item);
    }

    public synchronized WeiboDBItem getWeibo(String newsId) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return weiboItemDao.getByNewsId(newsId);
    }

    /**
     * Returns null rather than an empty list when the database cannot be opened, so callers must
     * check for null. filterIds are handed unchanged to the DAO's varargs filter.
     */
    public synchronized List<TextPicWeibo> queryPubTextPicWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return pubTextPicWeiboDao.listByUin(uin, filterIds);
    }

    /**
     * Same DAO query as queryPubTextPicWeibos, but the filter values are the two not-audited
     * status strings, sending and send-failed, so the list holds only posts still in those states.
     */
    public synchronized List<TextPicWeibo> getPendingTextPicWeibos(String uin) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return pubTextPicWeiboDao.listByUin(uin,
                WeiBoStatus.NOT_AUDITED_SENDING.getValueStr(),
                WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValueStr());
    }

    /**
     * Bulk delete by uin and filter values, run synchronously on the caller's thread under this
     * helper's lock.
     */
    public synchronized void deletePubTextPicWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }
        pubTextPicWeiboDao.deleteByUin(uin, filterIds);
    }

    public synchronized List<VideoWeibo> queryPubVideoWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return pubVideoWeiboDao.listByUin(uin, filterIds);
    }

    /**
     * Video counterpart of getPendingTextPicWeibos, filtering on the same two status strings.
     */
    public synchronized List<VideoWeibo> getPendingVideoWeibos(String uin) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return pubVideoWeiboDao.listByUin(uin,
                WeiBoStatus.NOT_AUDITED_SENDING.getValueStr(),
                WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValueStr());
    }

    public synchronized void deletePubVideoWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }
        pubVideoWeiboDao.deleteByUin(uin, filterIds);
    }


    public synchronized List<LinkWeibo> queryPubLinkWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return pubLinkWeiboDao.listByUin(uin, filterIds);
    }

    /**
     * Link counterpart of getPendingTextPicWeibos, filtering on the same two status strings.
     */
    public synchronized List<LinkWeibo> getPendingLinkWeibos(String uin) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return pubLinkWeiboDao.listByUin(uin,
                WeiBoStatus.NOT_AUDITED_SENDING.getValueStr(),
                WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValueStr());
    }

    public synchronized void deletePubLinkWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }
        pubLinkWeiboDao.deleteByUin(uin, filterIds);
    }

    /**
     * Lists feed Items for a user from the general table; null when the database cannot be opened.
     */
    public synchronized List<Item> queryWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return null;
        }
        return weiboItemDao.listByUin(uin, filterIds);
    }

    public synchronized void deleteWeibos(String uin, String... filterIds) {
        if ( ! ensureDatabaseOpen()) {
            return;
        }
        weiboItemDao.deleteByUin(uin, filterIds);
    }

    /**
     * The private insert and update wrappers below share one rule: false when the database cannot
     * be opened, otherwise the DAO's own boolean.
     */
    private boolean insertWeiboItem(WeiboDBItem item) {
        if ( ! ensureDatabaseOpen()) {
            return false;
        }
        return weiboItemDao.insertItem(item);
    }

    private boolean updateWeiboItem(WeiboDBItem item) {
        if ( ! ensureDatabaseOpen()) {
            return false;
        }
        return weiboItemDao.updateItem(item);
    }

    private boolean insertPubVideoItem(PubVideoWeiboDBItem item) {
        if ( ! ensureDatabaseOpen()) {
            return false;
        }
        return pubVideoWeiboDao.insert(item);
    }

    private boolean updatePubVideoItem(PubVideoWeiboDBItem item) {
        if ( ! ensureDatabaseOpen()) {
            return false;
        }
        return pubVideoWeiboDao.update(item);
    }

    private boolean insertPubTextPicItem(PubTextPicWeiBoDBItem item){
        if(!ensureDatabaseOpen()){
            return false;
        }
        return pubTextPicWeiboDao.insert(item);
    }

    private boolean updatePubTextPicItem(PubTextPicWeiBoDBItem item){
        if(!ensureDatabaseOpen()){
            return false;
        }
        return pubTextPicWeiboDao.update(item);
    }


    private boolean insertPubLinkItem(PubLinkWeiBoDBItem item){
        if(!ensureDatabaseOpen()){
            return false;
        }
        return pubLinkWeiboDao.insert(item);
    }

    private boolean updatePubLinkItem(PubLinkWeiBoDBItem item){
        if(!ensureDatabaseOpen()){
            return false;
        }
        return pubLinkWeiboDao.update(item);
    }

    /**
     * Unsynchronized alias. The lock is taken inside getPendingVideoWeibos, so the result and the
     * null-on-closed rule are the same.
     */
    public List<VideoWeibo> getVideoWeibos(String uin) {
        return getPendingVideoWeibos(uin);
    }

    /**
     * Alias for getPendingTextPicWeibos with the same null-on-closed result.
     */
    public List<TextPicWeibo> getTextPicWeibos(String uin) {
        return getPendingTextPicWeibos(uin);
    }

    public List<LinkWeibo> getLinkWeibos(String uin) {
        return getPendingLinkWeibos(uin);
    }

    /**
     * Alias for queryWeibos that passes the filter values through unchanged.
     */
    public List<Item> getPublishedItems(String uin, String... filterIds) {
        return queryWeibos(uin, filterIds);
    }

    /**
     * The user's link weibos still being sent or failed (getPendingLinkWeibos).
     */
    public List<LinkWeibo> findLinkWeibos(String uin) {
        return getPendingLinkWeibos(uin);
    }

    /**
     * The user's weibos, leaving out the given ids (queryWeibos).
     */
    public List<Item> loadItemsForUin(String uin, String... filterIds) {
        return queryWeibos(uin, filterIds);
    }
}
