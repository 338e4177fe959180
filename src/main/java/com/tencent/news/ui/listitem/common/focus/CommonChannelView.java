/*
 * A focus view for channel items. It picks an album card or an article-channel card when the bound
 * item matches, and otherwise falls back to the guest/topic choice of CommonUserView. It inflates
 * its own layout and maps four of its text views onto the field names the cards use.
 */
package com.tencent.news.ui.listitem.common.focus;

import android.content.Context;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.feed.focus.card.AlbumChannelCard;
import app.feed.focus.card.ArticleChannelCard;
import app.feed.focus.card.FocusCard;
import androidx.annotation.NonNull;

public class CommonChannelView extends CommonUserView {
    public CommonChannelView(@NonNull Context context) {
        super(context);
    }

    @Override
    public FocusCard fetchPresenterByData(Object data) {
        // The album check wins when both checks hold. Data that is not an Item goes straight to
        // the parent's rules.
        if(data != null && data instanceof Item) {
            Item pchannel = (Item)data;
            if(pchannel.isAlbumType()) {
                return new AlbumChannelCard(this);
            } else if(pchannel.isArticleChannelNewsList()) {
                return new ArticleChannelCard(this);
            }
        }

        return super.fetchPresenterByData(data);
    }

    public TextView errorTextView;
    public TextView albumArticleNumView;
    public TextView moreQualityContentView;
    public TextView labelNameView;

    @Override
    public void initView() {
        super.initView();
        errorTextView   = (TextView)findViewById(R.id.error_tv);
        albumArticleNumView = (TextView)findViewById(R.id.album_article_num);
        moreQualityContentView = (TextView)findViewById(R.id.more_quality_content);
        labelNameView = (TextView)findViewById(R.id.label_name);
        // These alias fields are declared without initializers, so values set here, while the
        // superclass constructor runs, survive afterwards. Adding an initializer would reset them
        // to null.
        mReasonTv = errorTextView;
        mWorksCountTv = albumArticleNumView;
        mEnterBtn = moreQualityContentView;
        mLabelTv = labelNameView;
    }

    /**
     * 设置数据
     * @param data 需要设置的内容，带入presenter
     * @param item 所属的view所代表的item，用于选择presenter
     */
    @Override
    public void setData(Object data, String subchannelId, String cellType, Item item) {
        // Unlike the parent, this version checks and chooses the card by item rather than by data,
        // while data is still what gets bound. When no card fits the item, nothing is bound.
        if(mPresenter == null || !mPresenter.accepts(item)) {
            mPresenter = fetchPresenterByData(item);
        }
        if(mPresenter == null) return;
        mPresenter.bind(data, subchannelId, cellType, item);
        mPresenter.refresh();
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.view_common_channel;
    }

    // The cards' names for the views above (set in initView).
    public TextView mReasonTv;
    public TextView mWorksCountTv;
    public TextView mEnterBtn;
    public TextView mLabelTv;
}
