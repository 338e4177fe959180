/*
 * An ImportantNewsContentView that uses the preview list controller and the preview layout,
 * reports a fixed channel type and accepts every item in matches.
 */
package app.channel.content;

import com.tencent.news.model.pojo.Item;

public class PreviewNewsChannelFragment extends ImportantNewsContentView {

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void createChannelListController() {
        this.mainChannelListController = new PreviewChannelListController(this);
    }

    @Override
    public int getLayoutResID() {
        return com.tencent.news.R.layout.preview_news_layout;
    }

    @Override
    public String getChannelType() {
        return "示例资讯";
    }

    @Override
    public boolean matches(Item item) {
        return true;
    }

}
