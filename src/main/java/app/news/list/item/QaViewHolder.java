/*
 * Binds a question-and-answer entry to a row view. The constructor caches the child views once,
 * and onBindData copies the wrapped Item's label icon, title, author, abstract, vote count and
 * participant count into them. If the wrapped item is null nothing is changed, so the row keeps
 * whatever an earlier binding left in it.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.list.holder.ItemViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.vote.VoteCache;
import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;

public class QaViewHolder extends ItemViewHolder<TlTagQaItem> {
    public RoundedAsyncImageView leftImageView;
    public TextView titleView;
    public LinearLayout container;
    public RoundedAsyncImageView userIconView;
    public TextView userNameView;
    public TextView abstractView;
    public TextView focusNumView;
    public TextView qaTextView;

    public QaViewHolder(View itemView) {
        super(itemView);
        leftImageView = (RoundedAsyncImageView) itemView.findViewById(R.id.left_image);
        titleView = (TextView) itemView.findViewById(R.id.title_text);
        container = (LinearLayout) itemView.findViewById(R.id.container);
        userIconView = (RoundedAsyncImageView) itemView.findViewById(R.id.user_icon);
        userNameView = (TextView) itemView.findViewById(R.id.user_name);
        abstractView = (TextView) itemView.findViewById(R.id.abstract_content);
        focusNumView = (TextView) itemView.findViewById(R.id.focus_num);
        qaTextView = (TextView) itemView.findViewById(R.id.qa_text);
    }

    @Override
    public void onBindData(TlTagQaItem data) {
        Item item = data.getItem();
        if (item != null) {
            String leftImageUrl = item.getLabelIcon();
            // The icon view is hidden when the label icon URL is empty, but setUrl still runs with
            // the default small logo resource.
            ViewUtils.setVisibleOrGone(leftImageView, !StringUtils.isEmpty(leftImageUrl));
            leftImageView.setUrl(leftImageUrl, ImageType.SMALL_IMAGE, R.drawable.default_small_logo);
            ViewUtils.setText(titleView, item.getTitle());
            GuestInfo user = item.getUser();
            // Without a user the container is hidden. Otherwise it is made visible again, so a row
            // that was earlier bound to a user-less item shows the author name and avatar.
            if (user == null) {
                ViewUtils.setVisibility(container, View.GONE);
            } else {
                ViewUtils.setVisibility(container, View.VISIBLE);
                ViewUtils.setText(userNameView, user.getNickName());
                userIconView.setUrl(user.getHeadimg(), ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
            }
            ViewUtils.setText(abstractView, item.getBstract());
            // The count comes from VoteCache rather than straight from the item; for 5 votes the
            // text is "5赞同".
            int voteNum = VoteCache.getVoteUpCount(item);
            String voteNumString = voteNum + "赞同";
            ViewUtils.setText(focusNumView, voteNumString);
            // The participant count is formatted into the participate_count string resource.
            ViewUtils.setText(qaTextView, getContext().getString(R.string.participate_count, new Object[]{item.getParticipateCount()}));
        }
    }

    @Override
    public void onApplyTheme(Context context, TlTagQaItem data, ThemeManager mgr) {
    }
}
