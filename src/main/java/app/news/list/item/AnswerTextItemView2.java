/*
 * Extends the answer-text list row with the replier's avatar and a custom row of gray bottom
 * labels for views, likes and replies. The constructor looks up the avatar and the bottom bar and
 * keeps the inherited presenter as labelPart. bindItem runs the parent bind, loads the avatar from
 * the current item's answer comment and hides the bottom bar. bindLabels builds the label list
 * that labelPart shows.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.DefaultGrayLabel;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.newslist.R;

import java.util.ArrayList;
import java.util.List;

import app.netutil.StringUtils;
import app.util.ViewUtils;
import news.listitem.image.callback.ListItemCommonPart;

/**
 * 问答文字样式，带回复用户头像
 */

public class AnswerTextItemView2 extends AnswerTextItemView {

    public RoundedAsyncImageView replayUserImage;

    // The row's bottom bar and its label part (the presenter), as this style reads them.
    public View footerView;
    public ListItemCommonPart labelPart;

    public AnswerTextItemView2(Context context) {
        super(context);
        replayUserImage = rootLayout.findViewById(R.id.replay_user_img);
        footerView = rootLayout.findViewById(R.id.c_list_bottom_common_bar);
        labelPart = presenter;
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // Reads currentItem rather than the item argument, so it relies on the parent bind above;
        // the avatar URL comes from the answer comment, not the item itself.
        loadAvatar(replayUserImage, currentItem.getAnswerComment().getHeadUrl());
        ViewUtils.setVisibility(footerView, View.GONE);
    }

    @Override
    public void bindLabels(@androidx.annotation.NonNull Item item) {
        List<ListItemLeftBottomLabel> labels = new ArrayList<>();

        // The three labels live in fields across binds; each is passed through
        // DefaultGrayLabel.get with its previous value and gets its word rewritten below.
        viewLabel = DefaultGrayLabel.get(viewLabel);
        likeLabel = DefaultGrayLabel.get(likeLabel);
        commentLabel = DefaultGrayLabel.get(commentLabel);

        // Missing counts become 0 through orDefault. For example, readCount 1200, agree count 0
        // and reply count 3 give "•  1200浏览", "•  0赞", "•  3评": views and replies need a count
        // above zero, but likes show even at zero.
        final int viewCount = StringUtils.orDefault(item.readCount, 0);
        final int likeCount = StringUtils.orDefault(item.getAnswerComment().getAgreeCount(), 0);
        final int commentCount = StringUtils.orDefault(item.getAnswerComment().getReply_num(), 0);

        if (viewCount > 0) {
            viewLabel.setWord("•  " + viewCount + "浏览");
            labels.add(viewLabel);
        }
        if (likeCount >= 0) {
            likeLabel.setWord("•  " + likeCount + "赞");
            labels.add(likeLabel);
        }
        if (commentCount > 0) {
            commentLabel.setWord("•  " + commentCount + "评");
            labels.add(commentLabel);
        }
        // The remote switch only controls whether the labels are hidden; the list is handed over
        // either way.
        if (labelPart != null) {
            labelPart.setLabelsHidden(!RemoteValuesHelper.resolveLabelListBeforeExtra());
            labelPart.setExtraLabels(labels);
        }
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }

    @Override
    public void updateTitleColor(Item item) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.qna_channel_list_item_answer_text;
    }
}
