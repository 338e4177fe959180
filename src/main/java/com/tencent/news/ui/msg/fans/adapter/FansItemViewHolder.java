package com.tencent.news.ui.msg.fans.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;
import com.tencent.news.ui.msg.fans.FansEntity;

import androidx.core.content.ContextCompat;

import app.list.cell.BaseViewHolder;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

/**
 * Binds one fans row: avatar, name, action text, time, unread dot and the follow button.
 */
public class FansItemViewHolder extends BaseViewHolder<FansItemDataHolder> {

    public RoundedAsyncImageView imgProfile;
    public ImageView dotImg;
    public TextView tvName;
    public TextView tvAction;
    public TextView tvActionTime;
    public TextView tvFansOpt;
    public View rootView;

    /**
     * Views are looked up only when itemView is non-null. With a null view every field stays null.
     */
    public FansItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        if (rootView != null) {
            imgProfile = (RoundedAsyncImageView) rootView.findViewById(R.id.img_profile);
            tvName = (TextView) rootView.findViewById(R.id.tv_msg_name);
            tvAction = (TextView) rootView.findViewById(R.id.tv_msg_action);
            tvActionTime = (TextView) rootView.findViewById(R.id.tv_action_time);
            dotImg = (ImageView) rootView.findViewById(R.id.img_dot);
            tvFansOpt = (TextView) rootView.findViewById(R.id.tv_focus_opt_btn);
        }
    }

    @Override
    public void onApplyTheme(Context context, FansItemDataHolder data, ThemeManager themeManager) {

    }

    @Override
    public void onBindData(final FansItemDataHolder data) {
        // Skips binding entirely when there is no message, so the row keeps whatever it last
        // showed.
        if(data == null || data.getMessage() == null) return;
        final FansEntity.Message msg = data.getMessage();
        final FansEntity.Message.User user = msg.getUser();
        if(user != null) {
            final String userId = user.getUserId();
            imgProfile.setUrl(user.getHeadimg(), ImageType.SMALL_IMAGE, R.drawable.ic_hobby_default);
            if (!StringUtils.isEmpty(user.getNickName())) {
                tvName.setText(user.getNickName());
            } else {
                tvName.setText("");
            }
            // One listener is shared by the avatar and the whole row, so both open the same user
            // page.
            View.OnClickListener clickListener = ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOperatorHandler() != null && getOperatorHandler() instanceof FansItemHandler) {
                        // Marks the message as read (status 1) on the message object itself, so a
                        // later rebind of this row keeps the dot hidden.
                        if (msg != null && dotImg != null && msg.getStatus() == 0) {
                            msg.setStatus(1);
                            dotImg.setVisibility(View.GONE);
                        }
                        ((FansItemHandler) getOperatorHandler()).navigateUserPage(userId);
                    }
                    // The click is reported even when no FansItemHandler is set.
                    ClickReporter.getInstance().reportClick(view);
                }
            }, "onClick", null, 500);
            imgProfile.setOnClickListener(clickListener);
            rootView.setOnClickListener(clickListener);
        }
        // INVISIBLE rather than GONE keeps the empty text's space, so the other views in the row
        // do not shift.
        if(!StringUtils.isEmpty(data.getAction())) {
            tvAction.setText(data.getAction());
            tvAction.setVisibility(View.VISIBLE);
        } else {
            tvAction.setVisibility(View.INVISIBLE);
        }
        if(!StringUtils.isEmpty(data.getTime())){
            tvActionTime.setText(data.getTime());
            tvActionTime.setVisibility(View.VISIBLE);
        } else {
            tvActionTime.setVisibility(View.INVISIBLE);
        }

        // Status 0 shows the dot. Any other value hides it.
        if(msg.getStatus() == 0) {
            dotImg.setVisibility(View.VISIBLE);
        } else {
            dotImg.setVisibility(View.GONE);
        }

        // The follow button is only set up when there is a user id to pass to the handler.
        if(user != null && !StringUtils.isEmpty(user.getUserId())) {
            initFocusBtnByRelation(tvFansOpt, msg.getRelation(), user.getUserId());
        }
    }

    /**
     * Relations 0, 2 and any unknown value show the follow-back state. Only 1 shows the inert
     * followed state, and only 3 shows the mutual state.
     */
    private void initFocusBtnByRelation(final TextView focusTV, int relation, final String uin) {
        switch (relation) {
            case 0:
                setFocusStateBeFollowed(focusTV, uin);
                break;
            case 1:
                setFocusStateHasFollowed(focusTV);
                break;
            case 2:
                setFocusStateBeFollowed(focusTV, uin);
                break;
            case 3:
                setFocusStateMutual(focusTV, uin);
                break;
            default:
                setFocusStateBeFollowed(focusTV, uin);
                break;
        }
    }

    private void setFocusStateBeFollowed(TextView focusTV, final String uin) {
        if(focusTV != null) {
            focusTV.setBackgroundResource(R.drawable.bg_fans_opt_active);
            focusTV.setText(Application.getInstance().getString(R.string.fans_follow_back));
            focusTV.setTextColor(ContextCompat.getColor(Application.getInstance(), R.color.text_color_222222));
            focusTV.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOperatorHandler() != null && getOperatorHandler() instanceof FansItemHandler) {
                        ((FansItemHandler) getOperatorHandler()).onFollow(uin);
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            }, "onClick", null, 500));
        }
    }

    /**
     * Clears the click listener, so a row that was recycled from another state cannot still fire
     * follow or unfollow.
     */
    private void setFocusStateHasFollowed(TextView focusTV) {
        if(focusTV != null) {
            focusTV.setBackgroundResource(R.drawable.bg_fans_opt_negative);
            focusTV.setText(Application.getInstance().getString(R.string.fans_has_followed));
            focusTV.setTextColor(ContextCompat.getColor(Application.getInstance(), R.color.color_b6bac3));
            focusTV.setOnClickListener(null);
        }
    }

    /**
     * In the mutual state, a tap sends onUnFollow rather than onFollow.
     */
    private void setFocusStateMutual(TextView focusTV, final String uin) {
        if(focusTV != null) {
            focusTV.setBackgroundResource(R.drawable.bg_fans_opt_active);
            focusTV.setText(Application.getInstance().getString(R.string.fans_inter_focused));
            focusTV.setTextColor(ContextCompat.getColor(Application.getInstance(), R.color.text_color_222222));
            focusTV.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOperatorHandler() != null && getOperatorHandler() instanceof FansItemHandler) {
                        ((FansItemHandler) getOperatorHandler()).onUnFollow(uin);
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            }, "onClick", null, 500));
        }
    }
}
