/*
 * Hosts an album page: intent extras fill the public fields, initView builds the list view, and
 * onPageCreateView creates the presenter from those fields, binds it to the view and starts
 * loading. Lifecycle calls, the header callback and the adapter lookup are then forwarded to that
 * presenter.
 */
package app.album;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import album.detail.pager.AlbumDataHost;
import album.invite.dialog.AlbumListView;
import app.album.invite.WeiboPublishView;
import app.list.adapter.ChannelListAdapter;
import app.news.channel.page.BasePageFragment;
import app.core.lib.util.DeviceConfig;
import rss.list.RssListContract;

public class AlbumFragment extends BasePageFragment implements AlbumDataHost {
    public RssListContract.RefreshListView contentView;
    public RssListContract.Presenter presenter;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_album ;
    }

    public Item item;
    public String channelId;
    public String topicId;
    public String articleId;

    /**
     * Copies the detail item, the channel, topic and article ids and the page id out of the
     * extras. With no intent or no extras, every field keeps its previous value.
     */
    @Override
    public void getIntentData(Intent intent) {
        if (intent == null)
            return;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                this.item = (Item) extras.getSerializable("com.tencent.news.detail");
                this.channelId = extras.getString("com.tencent_news_detail_chlid");
                this.topicId = extras.getString("topic_id");
                this.articleId = extras.getString("article_id");
                setPageId(extras.getString("tabid"));
            } catch (Throwable e) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                }
            }

        }
    }

    @Override
    public void initView() {
        super.initView();
        this.contentView = new AlbumListView(getActivity(), mRoot);
    }

    @Override
    public void onDestroy() {
        // The presenter only exists after onPageCreateView, so each call forwarded to it checks
        // for null first.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (this.presenter != null)
            this.presenter.onHide();
    }

    @Override
    public void onPageCreateView() {
        super.onPageCreateView();
        // Reads the fields set by getIntentData and contentView from initView. If either has not
        // run yet, the presenter and bindDelegate receive null.
        this.presenter = new WeiboPublishView(getActivity(), this, this.item, this.channelId, this.topicId, this.articleId, getPageId(), getPageIndex());
        this.presenter.bindDelegate(this.contentView);
        this.presenter.loadChannelPage(this.topicId, this.articleId, getPageId());
    }

    @Override
    public void onShow() {
        super.onShow();
        if (this.presenter != null)
            this.presenter.onShow();
    }

    @Override
    public void setCallback(AlbumDataHost.DataCallback dataCallback) {
        // A callback set before the presenter exists is dropped, not kept for later.
        if (this.presenter != null) {
            this.presenter.setHeaderCallback(dataCallback);
        }
    }

    @Override
    public ChannelListAdapter getListManager() {
        if (this.presenter != null) {
            return this.presenter.getListAdapter();
        }

        // There is no adapter until onPageCreateView has created the presenter.
        return null;
    }

    @Override
    public RssListContract.RefreshListView getCacheManager() {
        return this.contentView;
    }

}
