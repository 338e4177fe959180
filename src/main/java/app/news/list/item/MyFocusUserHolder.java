/*
 * Binds a MyFocusUserCell into a followed-user row with avatar, nickname, an update-count label
 * and a follow button. onBindData reads the cell's guest and its two flags. fullWidth resizes the
 * row and is the only case in which the follow button can show. keepSpace decides whether a zero
 * update count only hides the label or removes it from the layout. A new GuestFocusPresenter is
 * made on every bind and set as the button's click listener; onApplyTheme does nothing.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.GuestFocusBtn;

import app.guest.focus.GuestFocusPresenter;
import app.news.core.video.focus.VisibilityListener;
import app.list.cell.BaseViewHolder;
import app.list.item.GuestUtils;
import app.topic.focus.FocusButtonBase;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * @Description 我的关注中用户
 */
public class MyFocusUserHolder extends BaseViewHolder<MyFocusUserCell> {

    public RoundedAsyncImageView headIcon;
    public RoundedAsyncImageView vipIcon;
    public TextView nameText;
    public TextView updateNumText;
    public FrameLayout focusBtnWrapper;
    public GuestFocusBtn focusBtn;

    public MyFocusUserHolder(View itemView) {
        super(itemView);
        headIcon = itemView.findViewById(R.id.head_icon);
        vipIcon = itemView.findViewById(R.id.vip_icon);
        nameText = itemView.findViewById(R.id.name);
        updateNumText = itemView.findViewById(R.id.update_num);
        focusBtnWrapper = itemView.findViewById(R.id.focus_btn_wrapper);
        focusBtn = itemView.findViewById(R.id.focus_btn);
    }

    @Override
    public void onBindData(MyFocusUserCell data) {
        GuestInfo guestInfo = data.getGuestInfo();
        boolean fullWidth = data.isFullWidth();
        boolean keepSpace = data.isKeepSpace();
        // With no guest the row is left untouched, including any state from an earlier bind.
        if (guestInfo == null) {
            return;
        }

        // 处理整个卡片占用单块的情况
        if (fullWidth && itemView != null) {
            ViewUtils.setLayoutSize(itemView, -1, -2);
        }

        headIcon.setUrl(guestInfo.getHeadimg(), ImageType.SMALL_IMAGE,
                ThemeManager.getInstance().getNightResourceId(Application.getInstance(), R.drawable.user_center_head_icon));
        ViewUtils.setText(nameText, (CharSequence) guestInfo.getNickName());

        String updateNewsNum = guestInfo.getUpdateNewsNum();
        // Only the exact string "0" counts as zero.
        if (StringUtils.isEqual(updateNewsNum, "0")) {
            if (keepSpace) {
                // INVISIBLE keeps the label's space in the layout; GONE below removes it.
                ViewUtils.setVisibility(updateNumText, View.INVISIBLE);
            } else {
                ViewUtils.setVisibility(updateNumText, View.GONE);
            }
        } else {
            ViewUtils.setVisibility(updateNumText, View.VISIBLE);
            // Example: a value of "12" shows formatCount("12") followed by " 条更新".
            ViewUtils.setText(updateNumText, (CharSequence) (StringUtils.formatCount(updateNewsNum) + " 条更新"));
        }
        // 绑定关注
        FocusButtonBase<GuestInfo> focusBtnPresenter = new GuestFocusPresenter(getContext(), guestInfo, focusBtn);
        focusBtnPresenter.setFocusCallback(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean list) {
            }
        });
        focusBtn.setOnClickListener(focusBtnPresenter);

        // 仅整行显示且非当前用户时显示关注按钮
        ViewUtils.setVisibleOrGone(focusBtn, fullWidth && !GuestUtils.isCurrentUser(guestInfo));
    }

    @Override
    public void onApplyTheme(Context people, MyFocusUserCell data, ThemeManager mgr) {

    }
}
