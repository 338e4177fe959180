/*
 * Category loader for topics: builds the topic find-list request, stores the refresh flag on it as
 * extra info, and submits it with this controller as the callback.
 */
package app.search.cardcache.topic.category;

import app.focus.request.FocusCategoryRequestController;
import app.news.request.SubAndTopicApi;
import app.thread.TaskDispatcher;

public class CategoryFragmentPagerAdapter extends FocusCategoryRequestController {

    @Override
    public void loadCategoriesRefresh(boolean refresh) {
        request = SubAndTopicApi.getTopicFindList(refresh);
        request.setExtraInfo(refresh);
        if (null != request) {
            TaskDispatcher.submitRequest(request, this);
        }
    }
}
