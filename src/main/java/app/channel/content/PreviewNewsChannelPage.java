/*
 * A SportsChannelView variant with the same preview setup as PreviewNewsChannelFragment:
 * PreviewChannelListController, the preview layout, the same fixed channel type and a matches that
 * accepts every item.
 */
package app.channel.content;

import com.tencent.news.model.pojo.Item;

import app.channel.sports.SportsChannelView;

public class PreviewNewsChannelPage extends SportsChannelView {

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
