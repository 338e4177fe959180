/*
 * Link-span listener that, on a click, hands its LocationItem, which may be null, to
 * LocationLayout.logLocation.
 */
package app.topic.click;

import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.weibo.detail.graphic.view.LocationLayout;

public class LocationClickAction extends ActionClickBase {
    public LocationItem location = null;

    public LocationClickAction(LocationItem locationItem) {
        location = locationItem;
    }

    @Override
    public void performAction() {
        LocationLayout.logLocation(location);
    }
}
