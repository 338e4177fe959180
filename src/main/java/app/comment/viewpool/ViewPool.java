/*
 * Keeps reusable views, each reporting its own ViewType, together with the ProxyActivity they
 * belong to. Views are added once and later taken out by type, so a taken view leaves the pool and
 * is not handed out twice.
 */
package app.comment.viewpool;

import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.module.comment.viewpool.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>界面View对象池</pre>
 */
public class ViewPool {
	public List<ViewTypeProvider> views = new ArrayList<ViewTypeProvider>();
	public ProxyActivity activity;

	public void addView(ViewTypeProvider view) {
		synchronized (this.views) {
			if (!views.contains(view)) {
				views.add(view);
			}
		}
	}

	/**
	 * 找到对应的ViewType的View，并从池中移除.
	 */
	public ViewTypeProvider takeView(ViewType viewType) {
		synchronized (this.views) {
			for (int i = 0; i < views.size(); ++i) {
				ViewTypeProvider view = views.get(i);
				if (view != null && view.getViewType() == viewType) {
					// Returns the first match and removes it; null means no view of that type is
					// pooled.
					return views.remove(i);
				}
			}
			return null;
		}
	}

	public ProxyActivity getActivity() {
		return activity;
	}

	public void setActivity(ProxyActivity activity) {
		this.activity = activity;
	}
}
