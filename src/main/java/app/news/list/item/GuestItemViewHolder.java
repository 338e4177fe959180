/*
 * Binds one fans-list cell to a row that shows a guest's avatar, nickname, hot value, visit time
 * and focus button. onBindData reads the cell's guest info, followed flag and top flag, sets each
 * view's visibility from them, and wires a new GuestFocusPresenter to the focus button.
 * formatActionTime turns the guest's action time string into display text, or returns null when it
 * cannot be parsed, which keeps the visit label hidden. Theme changes are ignored.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.GuestFansBtn;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.list.cell.BaseViewHolder;
import app.guest.focus.GuestFocusPresenter;
import app.news.core.video.focus.VisibilityListener;
import app.topic.focus.FocusButtonBase;
import app.list.item.GuestUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class GuestItemViewHolder extends BaseViewHolder<FansUserCell> {

    public RoundedAsyncImageView headImage;
    public AsyncImageView cpIcon;
    public TextView nameText;
    public TextView hotValueText;
    public LinearLayout focusBtnWrapper;
    public GuestFansBtn focusBtn;
    public TextView visitText;

    /**
     * Looks up every child view once, so each later onBindData call only fills them and toggles
     * their visibility.
     */
    public GuestItemViewHolder(View rootView) {
        super(rootView);
        headImage = rootView.findViewById(R.id.head_icon);
        cpIcon =  rootView.findViewById(R.id.cp_icon);
        nameText = rootView.findViewById(R.id.name);
        hotValueText = rootView.findViewById(R.id.hot_value);
        focusBtnWrapper = rootView.findViewById(R.id.focus_btn_wrapper);
        focusBtn = rootView.findViewById(R.id.focus_btn);
        visitText = rootView.findViewById(R.id.visit_tv);
    }


    /**
     * Does nothing, so a theme switch leaves this row's colors as they are.
     */
    @Override
    public void onApplyTheme(Context context, FansUserCell data, ThemeManager theme) {

    }

    @Override
    public void onBindData(FansUserCell data) {
        GuestInfo usrInfo = data.getGuestInfo();
        final boolean isHasFollowed = data.isFollowed();
        boolean isTop = data.isTop();
        // A cell without guest info hides the views, drops the click handler and returns here.
        if (usrInfo == null) {
            ViewUtils.setVisibleOrGone(headImage, false);
            ViewUtils.setVisibleOrGone(nameText, false);
            ViewUtils.setVisibleOrGone(hotValueText, false);
            ViewUtils.setVisibleOrGone(visitText, false);
            ViewUtils.setVisibleOrGone(focusBtnWrapper, false);
            focusBtn.setOnClickListener(null);
            return;
        }
        // Shows again the two views that the null-info branch hides, because the same holder may
        // earlier have been bound to a cell without guest info.
        ViewUtils.setVisibleOrGone(headImage, true);
        ViewUtils.setVisibleOrGone(nameText, true);

        // The placeholder avatar is resolved through the theme manager, so night mode gets its own
        // default image.
        headImage.setUrl(usrInfo.getHeadimg(), ImageType.SMALL_IMAGE,
                ThemeManager.getInstance().getNightResourceId(Application.getInstance(), com.tencent.R.drawable.default_avatar_square));
        ViewUtils.setText(nameText, (CharSequence) usrInfo.getNickName());
        String hotValue = usrInfo.getHotValue();
        // Only a hot value of exactly "0" hides the label; for "1200" the label reads "1200影响力".
        // The text is set either way.
        ViewUtils.setVisibleOrGone(hotValueText, !StringUtils.isEqual(hotValue, "0"));
        ViewUtils.setText(hotValueText, (CharSequence) (hotValue + "影响力"));

        // The visit time is shown only for top cells whose action time could be formatted.
        String actionTimeText = formatActionTime(usrInfo.getActionTime());
        ViewUtils.setVisibleOrGone(visitText, isTop && actionTimeText != null);
        // The text is written even while the label stays hidden, so the result of a failed format
        // only ever lands in an invisible view.
        ViewUtils.setText(visitText, (CharSequence) (actionTimeText + "访问"));

        // A fresh presenter is built on every bind and replaces the previous click listener, so
        // the button always acts on the guest that was just bound.
        FocusButtonBase<GuestInfo> guestFocusPresenter = new GuestFocusPresenter(getContext(), usrInfo, focusBtn);
        guestFocusPresenter.setFocusCallback(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean show) {
            }
        });
        focusBtn.setOnClickListener(guestFocusPresenter);

        // The focus area shows only for followed cells, and only when GuestUtils.isCurrentUser
        // reports that the guest is not the current user.
        ViewUtils.setVisibleOrGone(focusBtnWrapper, isHasFollowed && !GuestUtils.isCurrentUser(usrInfo));
    }

    /**
     * 格式化时间
     * @param actionTime 时间字符串
     */
    private String formatActionTime(String actionTime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            // A null or malformed string makes parse throw; the catch below turns any such failure
            // into a null result.
            Date date = sdf.parse(actionTime);
            long currentTime = date.getTime();
            // The parsed instant, in milliseconds, is handed to StringUtils.formatTime, which
            // produces the display text.
            String timeString = StringUtils.formatTime(currentTime);
            return timeString;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
