/*
 * Pools NineGridItemView instances per Activity in SubItemViewPool so grid cells can be reused.
 * obtainView takes a recycled view or builds a new one. recycleViews returns views to the pool
 * below a size limit. preCreateViews fills the pool in the background before the views are needed.
 * Only Activity contexts take part in pooling: any other context always gets fresh views and never
 * stores any.
 */
package app.image.grid;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.news.pullrefreshrecyclerview.SubItemViewPool;
import com.tencent.news.questions.view.NineGridItemView;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * NineGridItemView
 * 1. 复用
 * 2. 池化
 */
public class NineGridViewPool {

  /**
   * Number of views built per pre-creation batch. preCreateViews also skips work once the pool
   * holds at least this many.
   */
  public static final int PRE_CREATE_COUNT = 12;
  public static final String POOL_NAME = "NineGridItemViewPool";
  // 最大池化数量
  public static final int MAX_POOL_SIZE = 45;
  /**
   * Key under which these views are stored and looked up in SubItemViewPool.
   */
  public static Class ITEM_CLASS = NineGridItemView.class;

  /**
   * 回收NineGridItemView
   *
   * @param context
   *            上下文
   * @param viewList
   *            视图
   */
  public static boolean recycleViews(Context context, List<View> viewList) {
    // A non-Activity context, or a null or empty list, gives false and stores nothing.
    if (context != null && context instanceof Activity && !CollectionUtils2.isEmpty(viewList)) {
      // The limit is checked once before the whole list is added. For example, 40 pooled views
      // plus 12 recycled ones leave 52 in the pool.
      if (getPooledCount(context) < MAX_POOL_SIZE) {
        return SubItemViewPool.getInstance()
            .putRecycledView(ITEM_CLASS, (Activity) context, viewList);
      }
    }

    return false;
  }

  public static int getPooledCount(Context context) {
    return context instanceof Activity
        ? SubItemViewPool.getInstance().getViewCount(ITEM_CLASS, (Activity) context) : 0;
  }

  public static void preCreateViews(final Context context) {
    boolean enableViewPool = SubItemViewPool.getInstance().enableViewPool();
    // preCreate
    if (context instanceof Activity && getPooledCount(context) < PRE_CREATE_COUNT
        && enableViewPool) {
      // The views are built on the network task pool, not on the calling thread, so the pool fills
      // some time after this call returns.
      TaskDispatcher.runOnNetworkPool(new NamedTask("preCreateViewToPool") {
        @Override
        public void run() {
          List<View> viewList = new ArrayList<>();
          for (int i = 0; i < PRE_CREATE_COUNT; i++) {
            View view = new NineGridItemView(context);
            viewList.add(view);
          }
          // Goes through recycleViews, so the MAX_POOL_SIZE check still applies to the pre-created
          // batch.
          NineGridViewPool.recycleViews(context, viewList);
          viewList.clear();
        }
      });
    }
  }

  /**
   * 获取NineGridItemView
   *
   * @param context
   * @return NineGridItemView
   */
  public static View obtainView(Context context) {
    View view = null;
    if (context instanceof Activity) {
      view = SubItemViewPool.getInstance().getRecycledView(ITEM_CLASS, (Activity) context);
    }

    // An empty pool or a non-Activity context falls back to a newly built view, so callers never
    // get null.
    if (view == null) {
      view = new NineGridItemView(context);
    }
    return view;
  }

}
