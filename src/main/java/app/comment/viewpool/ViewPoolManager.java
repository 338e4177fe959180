/*
 * Process-wide singleton that recycles ViewPool objects per PageType. acquire hands out a cached
 * pool for the page type or builds a new one with its own ProxyActivity on the application
 * instance; release puts a pool back into its page type's list, which holds at most MAX_POOL_SIZE
 * entries. Both lock the shared map, so a lookup and the list change that follows happen together.
 */
package app.comment.viewpool;

import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.system.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>界面View对象池管理</pre>
 */
public class ViewPoolManager {
	public static final int MAX_POOL_SIZE = 2;
	public HashMap<PageType, List<ViewPool>> pools = new HashMap<PageType, List<ViewPool>>();

	public ViewPoolManager() {
	}

	public static final class SingletonHolder {
		public static final ViewPoolManager INSTANCE = new ViewPoolManager();

		public static ViewPoolManager getInstance() {
			return INSTANCE;
		}
	}

	public static ViewPoolManager getInstance() {
		return SingletonHolder.getInstance();
	}

	public ViewPool acquire(PageType pageType) {
		synchronized (this.pools) {
			List<ViewPool> poolList = getPoolList(pageType);
			if (poolList.size() > 0) {
				// Takes the oldest cached pool, so pools are reused in release order.
				return poolList.remove(0);
			}
			return createPool();
		}
	}

	/**
	 * Creates and stores an empty list on first use; callers hold the pools lock.
	 */
	private List<ViewPool> getPoolList(PageType pageType) {
		List<ViewPool> poolList = pools.get(pageType);
		if (poolList == null) {
			poolList = new ArrayList<ViewPool>();
			pools.put(pageType, poolList);
		}
		return poolList;
	}

	public void release(PageType pageType, ViewPool viewPool) {
		synchronized (this.pools) {
			List<ViewPool> poolList = getPoolList(pageType);
			// A full list discards the pool, e.g. with two already cached a third release is
			// dropped.
			if (poolList.size() >= MAX_POOL_SIZE) {
				return;
			}
			if (!poolList.contains(viewPool)) {
				poolList.add(viewPool);
			}
		}
	}

	private ViewPool createPool() {
		ProxyActivity activity = new ProxyActivity(Application.getInstance());
		ViewPool pool = new ViewPool();
		pool.setActivity(activity);
		return pool;
	}

}
