/*
 * Keeps the user's own comment chains in SQLite, in two tables with one schema, a cache table and
 * a local table, picked per call through WhichTable. openWritable must run before any read or
 * write, since every method works on the shared database field. Save methods wrap a comment chain
 * in a CommentRecord keyed by user uin and reply id; findComment and getAllComments rebuild
 * records from cursors and drop any without comments. Each write runs in a transaction and hands
 * the database to DbCloser afterwards; exceptions are swallowed and show up as false, 0 or null. A
 * failed full read triggers a one-time background cache reset.
 */
package com.tencent.news.module.comment.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;

import app.device.DbCloser;
import app.comment.cache.CommentCache;
import app.comment.cache.CommentRecord;
import comment.constants.CommentCacheKeys;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CommentDBHelper extends android.database.sqlite.SQLiteOpenHelper {

  public static final String DB_NAME = "comment_cache.db";
  /**
   * Raising this runs onUpgrade, which drops both tables, so every stored comment is lost.
   */
  public static final int DB_VERSION = 5;
  public static final String CACHE_TABLE = "my_comments";
  public static final String LOCAL_TABLE = "my_comments_local";
  public static final String[] COLUMNS = new String[]{"_id", "comment_id", "reply_id", "user_uin",
          "comment_item", "publish_time", "bind_article_id", "extend"};
  /**
   * Static, so the background reset in getAllComments can start at most once per process across
   * all instances.
   */
  public static boolean failureReported = false;
  /**
   * Null until openWritable is called.
   */
  public SQLiteDatabase database;
  public final String cacheTag = "CommentCache";

  public CommentDBHelper() {
    super(Application.getInstance(), DB_NAME, null, DB_VERSION);
    this.database = null;
  }

  public boolean isOpen() {
    return this.database != null && this.database.isOpen();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Each table is created in its own try, so a failure creating one does not stop the other.
    try {
      db.execSQL("CREATE TABLE IF NOT EXISTS "
              + "'" + CACHE_TABLE + "' ("
              + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "'comment_id' TEXT DEFAULT '','reply_id' TEXT DEFAULT '','user_uin' TEXT DEFAULT '',"
              + "'comment_item' BLOB,'publish_time' INTEGER DEFAULT 0, 'bind_article_id' TEXT DEFAULT '',"
              + "'extend' TEXT DEFAULT '');"
              + "CREATE INDEX iUinCid IF NOT EXISTS ON '" + CACHE_TABLE + "' ('user_uin','comment_id');"
      );
    } catch (Exception ignored) {
      // suppress
    }
    try {
      db.execSQL("CREATE TABLE IF NOT EXISTS "
              + "'" + LOCAL_TABLE + "' ("
              + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "'comment_id' TEXT DEFAULT '','reply_id' TEXT DEFAULT '','user_uin' TEXT DEFAULT '',"
              + "'comment_item' BLOB,'publish_time' INTEGER DEFAULT 0, 'bind_article_id' TEXT DEFAULT '',"
              + "'extend' TEXT DEFAULT '');"
              + "CREATE INDEX iUinCid IF NOT EXISTS ON '" + CACHE_TABLE + "' ('user_uin','comment_id');"
      );
    } catch (Exception ignored) {
      // suppress
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drops everything regardless of oldVersion, so every upgrade starts from empty tables.
    db.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE + ";");
    db.execSQL("DROP TABLE IF EXISTS " + LOCAL_TABLE + ";");
    db.execSQL("DROP INDEX IF EXISTS iUinCid;");
    onCreate(db);
  }

  public boolean saveComment(String articleId, String orderId, Comment[] chain, WhichTable version) {
    if (articleId == null || orderId == null || chain == null) {
      return false;
    }
    // An empty array throws ArrayIndexOutOfBoundsException here, outside the try, so it reaches
    // the caller.
    Comment last = chain[chain.length - 1];
    // Because && binds tighter than ||, the chain is rejected when the last comment is null, or
    // when it has no text, no pictures and no radio items together.
    if (last == null || last.getReplyContent().length() < 1
            && last.getPic().size() < 1 && last.getRadio().size() < 1) {
      return false;
    }
    final String bindArticleId = last.getBindArticleId();
    String commentId = last.getReplyId().length() > 0 ? last.getReplyId() : null;
    // An empty reply id marks the last comment ERROR_PUBLISH in the caller's array and keys the
    // row by the request id instead.
    if (commentId == null) {
      chain[chain.length - 1].setStatus(CommentCacheKeys.ERROR_PUBLISH);
      commentId = last.getRequestId();
      // For example, a text-only comment with no reply id is stored under ERROR_PUBLISH as its
      // article id, while one carrying a picture keeps its real article id.
      if (!last.isHasRadio() && !last.isHasVideo() && !last.isHasPic()) {
        articleId = CommentCacheKeys.ERROR_PUBLISH;
      }
    }
    if (articleId.length() < 1 || commentId.length() < 1) {
      return false;
    }
    CommentRecord record = new CommentRecord();
    // The article id goes in as the record's comment id, and the user uin comes from orderId.
    record.setCommentId(articleId);
    record.setUserUin(orderId);
    record.setReplyId(commentId);
    record.setComments(chain);
    // Seconds, the same unit deleteExpiredLocal and getAllComments compare publish_time against.
    record.setPublishTime(System.currentTimeMillis() / 1000L);
    record.setBindArticleId(bindArticleId);
    boolean result = false;
    String table = tableName(version);
    try {
      this.database.beginTransaction();
      this.database.insert(table, null, record.toContentValues());
      this.database.setTransactionSuccessful();
      // True once insert returns without throwing.
      result = true;
    } catch (Exception ignored) {
      // ignored
    } finally {
      // Runs whether or not the insert threw.
      DbCloser.closeDb(this.database);
    }
    return result;
  }

  public int deleteExpiredLocal() {
    int result = 0;
    try {
      this.database.beginTransaction();
      // Seven days in seconds is 604,800; with now at 1,000,000 s the cutoff is 395,200, and only
      // local rows published before it are removed.
      long expired = System.currentTimeMillis() / 1000L - 86400L * 7;
      result = this.database.delete(LOCAL_TABLE, "publish_time < ? ", new String[]{String.valueOf(expired)});
      this.database.setTransactionSuccessful();
    } catch (Exception ignored) {
      // ignored
    } finally {
      DbCloser.closeDb(this.database);
    }
    return result;
  }

  /**
   * Must be called before any other method; without it the database field is null.
   */
  public void openWritable() {
    this.database = getWritableDatabase();
  }

  public void beginTransaction() {
    this.database.beginTransaction();
  }

  private String tableName(WhichTable version) {
    String table;
    switch (version) {
      case TABLE_CACHE:
        table = CACHE_TABLE;
        break;
      case TABLE_LOCAL:
        table = LOCAL_TABLE;
        break;
      // Unreachable with two enum values; a null version throws NullPointerException at the switch
      // instead.
      default:
        table = "";
    }
    return table;
  }

  @SuppressWarnings("unused")
  public boolean saveReplyComment(String orderId, Comment[] chain, WhichTable version) {
    if (orderId == null || chain == null) {
      return false;
    }
    Comment last = chain[chain.length - 1];
    if (last == null || last.getReplyContent().length() < 1) {
      return false;
    }
    final String bindArticleId = last.getBindArticleId();
    String commentId = last.getReplyId().length() > 0 ? last.getReplyId() : null;
    if (commentId == null) {
      chain[chain.length - 1].setStatus(CommentCacheKeys.ERROR_PUBLISH);
      commentId = CommentCacheKeys.ERROR_PUBLISH;
    }
    if (commentId.length() < 1) {
      return false;
    }
    CommentRecord record = new CommentRecord();
    record.setCommentId("0");
    record.setUserUin(orderId);
    record.setReplyId(commentId);
    record.setComments(chain);
    record.setPublishTime(System.currentTimeMillis() / 1000L);
    record.setBindArticleId(bindArticleId);
    boolean result = false;
    String table = tableName(version);
    try {
      this.database.beginTransaction();
      this.database.insert(table, null, record.toContentValues());
      this.database.setTransactionSuccessful();
      result = true;
    } catch (Exception ignored) {
      // ignored
    } finally {
      DbCloser.closeDb(this.database);
    }
    return result;
  }

  /**
   * Returns the first row matching user and reply id; a miss, a failed query and a record without
   * comments all return null.
   */
  public CommentRecord findComment(String replyId, String orderId, WhichTable version) {
    CommentRecord result = null;
    String table = tableName(version);
    Cursor cursor = null;
    try {
      cursor = this.database.query(table, COLUMNS, "user_uin=? AND reply_id=?",
              new String[]{orderId, replyId}, null, null,
              null);
      if (cursor.moveToFirst()) {
        result = new CommentRecord(cursor);
      }
    } catch (Exception ignored) {
      // ignored
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    boolean ok = result != null && result.getComments() != null
            && result.getComments().length > 0;
    if (!ok) {
      result = null;
    }
    return result;
  }

  /**
   * Deletes every row in the chosen table and returns how many went, or 0 on failure.
   */
  public int clearTable(WhichTable version) {
    int result = 0;
    String table = tableName(version);
    try {
      this.database.beginTransaction();
      result = this.database.delete(table, null, null);
      this.database.setTransactionSuccessful();
    } catch (Exception ignored) {
      // ignored
    } finally {
      DbCloser.closeDb(this.database);
    }
    return result;
  }

  @SuppressWarnings("unused")
  public int deleteById(int internalId, WhichTable version) {
    // Row ids from AUTOINCREMENT start at 1, so 0 is treated as no row and nothing is deleted.
    if (internalId == 0) {
      return 0;
    }
    int result = 0;
    String table = tableName(version);
    try {
      this.database.beginTransaction();
      result = this.database.delete(table, "_id=?", new String[]{
              String.valueOf(internalId)
      });
      this.database.setTransactionSuccessful();
    } catch (Exception ignored) {
      // ignored
    } finally {
      DbCloser.closeDb(this.database);
    }
    return result;
  }

  /**
   * Deletes rows matching user uin and reply id and returns the count, 0 on failure.
   */
  public int deleteByUserAndReply(String orderId, String articleId, String replyId, WhichTable version) {
    int result = 0;
    String table = tableName(version);
    try {
      this.database.beginTransaction();
      result = this.database.delete(table, "user_uin=? AND reply_id=?",
              new String[]{
                      orderId, replyId
              });
      this.database.setTransactionSuccessful();
    } catch (Exception ignored) {
      // ignored
    } finally {
      DbCloser.closeDb(this.database);
    }
    return result;
  }

  /**
   * A positive timestamp keeps only rows published strictly after it; otherwise all rows are read.
   * Results are ordered by user uin, then newest first.
   */
  public List<CommentRecord> getAllComments(final long timestamp, final WhichTable version) {
    List<CommentRecord> mReturnValue = new ArrayList<>();
    String table = tableName(version);
    Cursor cursor = null;
    boolean exception = false;
    try {
      if (timestamp > 0) {
        cursor = this.database.query(
                table,
                COLUMNS,
                "publish_time>?",
                new String[]{
                        String.valueOf(timestamp)
                },
                null,
                null,
                "user_uin,publish_time DESC "
        );
      } else {
        cursor = this.database.query(
                table,
                COLUMNS,
                null,
                null,
                null,
                null,
                "user_uin,publish_time DESC ");
      }
      while (cursor.moveToNext()) {
        CommentRecord record = new CommentRecord(cursor);
        if (record.getComments() != null
                && record.getComments().length > 0) {
          mReturnValue.add(record);
        }
      }
    } catch (Exception ignored) {
      exception = true;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Records collected before an exception are still returned.
    if (mReturnValue.size() > 0) {
      return mReturnValue;
    } else if (exception && !failureReported) {
      // after the first read failure, reset the cache once in the background
      failureReported = true;
      TaskDispatcher.runOnNetworkPool(new NamedTask("CommentDBHelper#getAllComments") {
        @Override
        public void run() {
          if (version == WhichTable.TABLE_CACHE) {
            CommentCache.getInstance().clearCache();
            CommentCache.getInstance().refreshLocal(true);
          }
        }
      });
    }
    // Null rather than an empty list, both when nothing matched and when the read failed.
    return null;
  }

  public void closeDatabase() {
    // Closing is skipped when the database was never opened or is already closed.
    if (isOpen()) {
      this.database.close();
    }
  }

  public enum WhichTable {
    TABLE_CACHE, TABLE_LOCAL
  }
}
