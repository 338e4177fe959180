/*
 * Keeps a list of weakly referenced CommentListener objects and sends each event to the listeners
 * whose isSameArticle accepts the event's key. Registration, removal and every dispatch run under
 * the lock field, so callbacks run on the caller's thread while that lock is held. Listeners whose
 * referents have been collected are skipped during dispatch. The two comment dispatches also
 * refresh RedDotManager with 3 whenever CommentCache reports no pending entries.
 */
package app.comment.manager;

import android.text.TextUtils;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.utils.WeakReferenceArrayList;

import app.comment.manager.CommentFacade.CommentListener;
import app.article.meta.RedDotManager;
import app.comment.cache.CommentCache;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * 评论刷新通知管理类：
 * 向已注册的监听者分发列表刷新、列表修改通知
 */
public class CommentNotifyManager {

  public static final String TAG = "CommentNotifyManager";

  /**
   * Created lazily by getInstance, which is synchronized so that concurrent first calls share one
   * instance.
   */
  public static CommentNotifyManager instance;
  public WeakReferenceArrayList<CommentListener> listeners;
  /**
   * Zero-length array used only as the monitor guarding listeners.
   */
  public byte[] lock = new byte[0];

  public CommentNotifyManager() {
    listeners = new WeakReferenceArrayList<CommentFacade.CommentListener>();
  }


  public static synchronized CommentNotifyManager getInstance() {
    if (instance == null) {
      instance = new CommentNotifyManager();
    }
    return instance;
  }

  public void addListener(CommentListener listener) {
    if (listener == null) {
      return;
    }
    synchronized (lock) {
      // Compares by identity, so adding the same listener twice keeps one entry; a reference whose
      // referent was collected never matches.
      boolean isExist = false;
      if (listeners != null && listeners.size() > 0)
        for (WeakReference<CommentListener> mlistener : listeners) {
          if (listener != null && mlistener.get() == listener) {
            isExist = true;
          }
        }
      if (!isExist && listeners != null) {
        listeners.add(new WeakReference<CommentFacade.CommentListener>(listener));
      }
    }

  }

  public void removeListener(CommentListener listener) {
    synchronized (lock) {
      // A null listener is ignored.
      if (listener != null)
        listeners.remove(listener);
    }
  }

  /**
   * Only listeners whose isSameArticle accepts articleId get onRefresh; the other reply dispatches
   * below filter the same way.
   */
  public void dispatchRefresh(String articleId) {
    synchronized (lock) {
      if (listeners != null) {
        Iterator<WeakReference<CommentListener>> iter = listeners.iterator();

        while (iter.hasNext()) {
          WeakReference<CommentListener> mlistener = iter.next();
          CommentListener temp = mlistener.get();

          if (temp != null && temp.isSameArticle(articleId)) {
            temp.onRefresh();
          }
        }
      }
    }
  }

  public void dispatchReplyRemoved(String articleId, String cmtId, String cmtReplyId) {
    synchronized (lock) {
      if (listeners != null) {
        Iterator<WeakReference<CommentListener>> iter = listeners.iterator();

        while (iter.hasNext()) {
          WeakReference<CommentListener> mlistener = iter.next();
          CommentListener temp = mlistener.get();

          if (temp != null && temp.isSameArticle(articleId)) {
            temp.onReplyRemoved(cmtId, cmtReplyId);
          }
        }
      }
    }
  }

  public void dispatchReplyChanged(String articleId, String cmtId, String cmtReplyId) {
    synchronized (lock) {
      if (listeners != null) {
        Iterator<WeakReference<CommentListener>> iter = listeners.iterator();

        while (iter.hasNext()) {
          WeakReference<CommentListener> mlistener = iter.next();
          CommentListener temp = mlistener.get();
          if (temp != null && temp.isSameArticle(articleId)) {
            temp.onReplyChanged(cmtId, cmtReplyId);
          }
        }
      }
    }
  }


  public void dispatchReplyAdded(String articleId, String cmtId, String cmtReplyId) {
    synchronized (lock) {
      // Unlike the other reply dispatches, an empty articleId or cmtId sends nothing.
      if (listeners != null && !TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(cmtId)) {
        Iterator<WeakReference<CommentListener>> iter = listeners.iterator();

        while (iter.hasNext()) {
          WeakReference<CommentListener> mlistener = iter.next();
          CommentListener temp = mlistener.get();
          if (temp != null && temp.isSameArticle(articleId)) {

            temp.onReplyAdded(articleId, cmtId, cmtReplyId);
          }
        }
      }
    }
  }

  /**
   * 通知所有相关的观察者评论列表已加载
   */
  public void dispatchCommentsLoaded(Comment[] comments, boolean isRemote) {
    // This runs before the null check and outside the lock, so the red dot refresh happens even
    // when comments is null.
    if (CommentCache.getInstance().getPendingCount() == 0) {
      RedDotManager.getInstance().refreshWithCount(3);
    }
    if (comments == null) return;
    String articleId = null;
    // The key passed to isSameArticle is the last comment's comment ID. For an empty array it
    // stays null, and listeners are asked isSameArticle(null).
    if (comments.length > 0) {
      articleId = comments[comments.length - 1].getCommentID();
    }
    synchronized (lock) {
      if (listeners != null) {
        Iterator<WeakReference<CommentListener>> iter = listeners.iterator();

        while (iter.hasNext()) {
          WeakReference<CommentListener> mlistener = iter.next();
          CommentListener temp = mlistener.get();
          if (temp != null && temp.isSameArticle(articleId)) {
            temp.onCommentsLoaded(comments, isRemote);
          }
        }
      }
    }
  }

  /**
   * 通知所有相关的观察者评论已变化
   */
  public void dispatchCommentChanged(Comment comment, boolean needRequest) {
    // As in dispatchCommentsLoaded, the red dot refresh happens outside the lock and even for a
    // null comment.
    if (CommentCache.getInstance().getPendingCount() == 0) {
      RedDotManager.getInstance().refreshWithCount(3);
    }
    synchronized (lock) {
      if (listeners != null && comment != null) {
        // The comment's own comment ID is the key that isSameArticle is asked about.
        String articleId = comment.getCommentID();
        Iterator<WeakReference<CommentListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
          WeakReference<CommentListener> mlistener = iter.next();
          CommentListener temp = mlistener.get();
          if (temp != null && temp.isSameArticle(articleId)) {
            temp.onCommentChanged(comment, needRequest);
          }
        }
      }
    }
  }
}
