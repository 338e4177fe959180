/*
 * Renders recommended topics, users and footer entries as cards with an avatar, a name, a
 * description, a badge and a follow button. A bind works out the title, head icon, badge URL and
 * description from the item's type string. It then calls separate binders in turn for the text,
 * the avatar, the badge and the follow button. The text binder measures the title at a fixed width
 * so the name and description share a three-line budget. The follow-button binder attaches a user
 * or topic presenter that reports focus events, and it repositions the container for the item's
 * type.
 */
package app.channel.list;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.RecommendItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.focus.cache2.FocusReporter;
import app.guest.focus.GuestFocusPresenter;
import app.list.item.MediaDataHelper;
import app.topic.focus.FocusButtonBase;
import app.topic.focus.TopicFocusBtnPresenter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.news.core.video.focus.VisibilityListener;

public class CpRecommendAdapter extends ChannelBaseAdapter<RecommendItem, CpRecommendAdapter.CpViewHolder> {

    public CpRecommendAdapter(Context context) {
        super(context, false);
    }

    @Override
    public CpViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource id, as in the other channel adapters.
        return new CpViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.insert_cp_item_view_holder;
    }

    @Override
    public void bindItemViewHolder(CpViewHolder holder, int pos) {
        RecommendItem item = getItemData(pos);
        // Null positions return early and keep the recycled card's previous content.
        if (item == null) {
            return;
        }
        holder.bind(item, channel, pos);
    }

    /**
     * Keeps the card's views and the strings resolved by the last bind; each non-null bind
     * overwrites every string field.
     */
    public static class CpViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;

        public RoundedAsyncImageView icon;
        public AsyncImageView flag;
        public TextView nick;
        public TextView vipText;

        public String headIcon;
        public String vipIcon;
        public String title;
        public String desc;

        public CustomFocusBtn focusBtn;

        public CpViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.cp_layout);
            icon = (RoundedAsyncImageView) itemView.findViewById(R.id.cp_icon);
            flag = (AsyncImageView) itemView.findViewById(R.id.cp_flag);
            nick = (TextView) itemView.findViewById(R.id.cp_nick);
            vipText = (TextView) itemView.findViewById(R.id.cp_vip);
            focusBtn = (CustomFocusBtn) itemView.findViewById(R.id.cp_focus_btn);
        }

        private Context getContext() {
            return itemView.getContext();
        }

        private void bindFlag(String icon) {
            // The badge shows only for a non-empty URL, and the URL is passed to the loader either
            // way.
            ViewUtils.setVisibleOrGone(flag, !TextUtils.isEmpty(icon));
            MediaDataHelper.loadIcon(flag, icon);
        }

        public void bind(RecommendItem item, String channel, int pos) {
            if (item == null) {
                return;
            }
            String type = item.getType();
            if ("topic".equals(type)) {
                title = item.getTopic() != null ? item.getTopic().getTpname() : "";
                headIcon = item.getTopic() != null ? item.getTopic().getTopicHeadIcon() : "";
                vipIcon = item.getTopic() != null ? item.getTopic().getTopicPropertyIcon() : "";
                desc = item.getTopic() != null ? item.getTopic().getDesc() : "";
            } else if ("user".equals(type)) {
                title = item.getUser() != null ? item.getUser().getNick() : "";
                headIcon = item.getUser() != null ? item.getUser().getHead_url() : "";
                vipIcon = item.getUser() != null ? item.getUser().vip_icon : "";
                // A CP user is described by its own desc field and any other user by its VIP
                // description; a missing user gives an empty string.
                desc = item.getUser() != null ? item.getUser().isCp() ? item.getUser().desc : item.getUser().getVipDesc() : "";
            } else if ("footer".equals(type)) {
                title = item.getFooter() != null ? item.getFooter().getFooterTitle() : "";
                headIcon = item.getFooter() != null ? item.getFooter().getFooterIcon() : "";
                vipIcon = "";
                desc = "";
            } else {
                title = "";
                headIcon = "";
                vipIcon = "";
                desc = "";
            }
            // bindFlag runs after bindIcon, so the flag's final visibility follows the badge URL
            // rather than the head icon URL.
            bindTitleAndDesc(title, desc);
            bindIcon(headIcon);
            bindFlag(vipIcon);
            bindFocusButton(channel, item);
        }

        private void bindTitleAndDesc(String title, String decs) {
            // The title's line count decides how the two text views share lines, and an empty
            // title counts as one line.
            int line = 1;
            if (nick != null) {
                line = StringUtils.isEmpty(title) ? 1 : buildLayout(nick, title).getLineCount();
                // A title that wraps to two or more lines is capped at 2 and the description at 1,
                // while a one-line title leaves the description 2 lines. The pair never exceeds
                // three lines: a three-line title, for example, shows as 2 plus 1.
                nick.setMaxLines(line < 2 ? 1 : 2);
                nick.setText(title);
            }
            if (vipText != null) {
                vipText.setText(decs);
                vipText.setMaxLines(line < 2 ? 2 : 1);
            }
        }

        private void bindFocusButton(String channel, RecommendItem item) {
            // Without both the button and the container there is nothing to place, and the layout
            // rules stay as they were.
            if (focusBtn == null || container == null) {
                return;
            }
            // clear the vertical placement rules before applying the one for this item type
            ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[RelativeLayout.CENTER_VERTICAL] = 0;
            ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            // Holders are recycled, so both rules must be cleared first; otherwise a card that was
            // once a footer could keep CENTER_VERTICAL next to ALIGN_PARENT_TOP. Footers hide the
            // description and the button and are centered, and -1 is RelativeLayout.TRUE for
            // addRule.
            if ("footer".equals(item.getType())) {
                ViewUtils.setVisibility(vipText, View.GONE);
                ViewUtils.setVisibility(focusBtn, View.GONE);
                ((RelativeLayout.LayoutParams) container.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
            } else if ("user".equals(item.getType())) {
                // A new presenter is built on every bind and set as the click listener, replacing
                // the old one, so the button acts on the user currently bound.
                FocusButtonBase<GuestInfo> focusButtonBase = new GuestFocusPresenter(getContext(), item.getUser(), focusBtn);
                focusButtonBase.setFocusCallback(new VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean landscape) {
                        // The channel captured from this bind is the one reported.
                        FocusReporter.reportUserFocus(channel, landscape);
                    }
                });
                focusBtn.setOnClickListener(focusButtonBase);
                ViewUtils.setVisibility(vipText, View.VISIBLE);
                ViewUtils.setVisibility(focusBtn, View.VISIBLE);
                ((RelativeLayout.LayoutParams) container.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            } else if ("topic".equals(item.getType())) {
                // Topics get a TopicFocusBtnPresenter wired the same way, reporting the topic's id
                // under the fixed recommend and cp_recommend labels.
                FocusButtonBase<TopicItem> focusButtonBase = new TopicFocusBtnPresenter(getContext(), item.getTopic(), focusBtn);
                focusButtonBase.setFocusCallback(new VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean landscape) {
                        FocusReporter.reportTopicFocus("recommend", "cp_recommend", item.getTopic().getTpid(), landscape);
                    }
                });
                focusBtn.setOnClickListener(focusButtonBase);
                ViewUtils.setVisibility(vipText, View.VISIBLE);
                ViewUtils.setVisibility(focusBtn, View.VISIBLE);
                ((RelativeLayout.LayoutParams) container.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            }
        }

        private void bindIcon(String url) {
            ViewUtils.setVisibleOrGone(flag, !TextUtils.isEmpty(url));
            if (icon != null) {
                // The URL is passed through even when empty, so the default square avatar replaces
                // the previous image.
                icon.setUrl(url, ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square);
            }
        }

        // lays the text out at the item's fixed width so its line count can be read
        private Layout buildLayout(TextView view, String text) {
            // The width is dpToPx(100) minus dpToPx(28), about 72dp, less the horizontal padding;
            // if dpToPx scales by a density of 2, that is 200 - 56 = 144 px before padding.
            int width = DeviceConfig.dpToPx(100) - DeviceConfig.dpToPx(28);
            // getLineSpacingMultiplier and getLineSpacingExtra exist only from API 16, so older
            // devices measure with the default spacing of 1.0 and 0.
            if (Build.VERSION.SDK_INT >= 16) {
                return new StaticLayout(text, view.getPaint(), width - view.getPaddingLeft() - view.getPaddingRight(),
                        Layout.Alignment.ALIGN_NORMAL, view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), false);
            } else {
                return new StaticLayout(text, view.getPaint(), width - view.getPaddingLeft() - view.getPaddingRight(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            }
        }
    }

}
