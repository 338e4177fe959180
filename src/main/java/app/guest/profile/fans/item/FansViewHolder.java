/*
 * Binds a FansItem to a row that shows the fan's avatar, a formatted title, a follow time and a
 * follow button. onBindData looks up the views and attaches a new GuestInfoFocusPresenter to the
 * button. onApplyTheme then fills in the texts, colours and avatar, and it must run after
 * onBindData because the views it uses are only assigned there. A list write-back event makes the
 * current presenter refresh the focus state.
 */
package app.guest.profile.fans.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.my.msg.MyMsgFansActivity;
import com.tencent.news.ui.view.GuestFocusBtn;

import app.guest.focus.GuestFocusPresenter;
import app.news.core.video.focus.VisibilityListener;
import app.guest.profile.fans.BossMsgFansReporter;
import app.list.cell.BaseViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class FansViewHolder extends BaseViewHolder<FansItem> {
    public static final String TAG = "MsgFansViewHolder";

    /**
     * Replaced on every bind and null until the first bind, which is why the write-back handler
     * checks it.
     */
    public GuestFocusPresenter focusController;

    public RoundedAsyncImageView iconView;
    public TextView titleView;
    public TextView descView;
    public GuestFocusBtn focusBtn;
    public View dividerView;

    public FansViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        if (focusController != null) {
            focusController.refreshFocus();
        }
    }

    @Override
    public void onBindData(final FansItem item) {
        iconView = (RoundedAsyncImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(com.tencent.news.R.id.fans_title);
        descView = (TextView) itemView.findViewById(com.tencent.news.R.id.fans_desc);
        focusBtn = (GuestFocusBtn) itemView.findViewById(com.tencent.news.R.id.fans_focus_btn);
        dividerView = itemView.findViewById(com.tencent.news.R.id.bottom_line);

        // The presenter drives focusBtn for this item's GuestInfo, and getGuestInfo guarantees
        // that object is non-null even when the item was built without one.
        focusController = new app.fans.focus.GuestInfoFocusPresenter(getContext(), item.getGuestInfo(), focusBtn);
        focusController.setVisibilityListener(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isKnown) {
                // Reports a focus click for this item, passing the inverse of the flag the
                // presenter supplies.
                BossMsgFansReporter.reportFocusClick(item, !isKnown);
            }
        });
        focusBtn.setOnClickListener(focusController);
    }

    @Override
    public void onApplyTheme(Context context, FansItem item, ThemeManager themeManager) {
        // When the nickname is empty, the literal "Ta" goes into the title format in its place.
        if (StringUtils.isEmpty((CharSequence) item.getNick2())) {
            titleView.setText(String.format(context.getResources().getString(com.tencent.news.R.string.my_msg_fans_format_title), "Ta"));
        } else {
            titleView.setText(String.format(context.getResources().getString(com.tencent.news.R.string.my_msg_fans_format_title), item.getNick2()));
        }

        // The subscription time is stored as a numeric string; it is parsed and multiplied by 1000
        // before formatting, so "1500" becomes 1500000.
        descView.setText(StringUtils.formatTime(StringUtils.parseLong(item.getSubTime2()) * 1000L));

        // Picks one of four default avatars: add 1 for male and 2 for the alternate theme. For
        // example, a male fan in the alternate theme gives 1 + 2 = 3, and a female fan in the
        // normal theme gives 0.
        int iconIndex = 0;
        if (item.isMale()) {
            iconIndex = 1;
        }

        if (themeManager.usesAlternateTheme()) {
            iconIndex += 2;
        }

        if (themeManager.usesAlternateTheme()) {
            iconView.setUrl(item.getHeadUrl(), ImageType.SMALL_IMAGE, MyMsgFansActivity.headerBitmapHolder[iconIndex]);

            titleView.setTextColor(getContext().getResources().getColor(com.tencent.news.R.color.my_msg_fans_item_title_color));
            descView.setTextColor(getContext().getResources().getColor(com.tencent.news.R.color.my_msg_fans_item_desc_color));

            // Unread rows get the unread background, and read rows are reset to transparent, which
            // also clears any colour left on a recycled row.
            if (item.isUnread()) {
                itemView.setBackgroundColor(getContext().getResources().getColor(com.tencent.news.R.color.msg_unread_bg));
            } else {
                itemView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }

            dividerView.setBackgroundColor(getContext().getResources().getColor(com.tencent.news.R.color.special_normal_divider));
        } else {
            iconView.setUrl(item.getHeadUrl(), ImageType.SMALL_IMAGE, MyMsgFansActivity.headerBitmapHolder[iconIndex]);

            titleView.setTextColor(getContext().getResources().getColor(com.tencent.news.R.color.my_msg_fans_item_title_color));
            descView.setTextColor(getContext().getResources().getColor(com.tencent.news.R.color.my_msg_fans_item_desc_color));

            if (item.isUnread()) {
                itemView.setBackgroundColor(getContext().getResources().getColor(com.tencent.news.R.color.msg_unread_bg));
            } else {
                itemView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }

            dividerView.setBackgroundColor(getContext().getResources().getColor(com.tencent.news.R.color.special_normal_divider));
        }

        // Lets the follow button re-apply its own focus state as part of the theme pass.
        focusBtn.applyFocusState();
    }
}
