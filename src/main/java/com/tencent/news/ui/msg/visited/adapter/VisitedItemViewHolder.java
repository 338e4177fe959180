/*
 * Binds one VisitedItemDataHolder into a row with an avatar, a name, an action text, a time and a
 * dot. The constructor looks up the child views once, and onBindData fills them from the holder's
 * message, its user and its strings. A tap on a row with a user goes to the adapter's operator
 * handler, if that handler is a VisitedItemHandler, and is then reported. Each field is set in
 * both branches of its check so that a recycled holder shows no values from the row it showed
 * before.
 */
package com.tencent.news.ui.msg.visited.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.msg.visited.VisitedEntity;

import app.list.cell.BaseViewHolder;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class VisitedItemViewHolder extends BaseViewHolder<VisitedItemDataHolder> {
    public RoundedAsyncImageView imgProfile;
    public TextView tvName;
    public TextView tvAction;
    public TextView tvActionTime;
    public ImageView dotImg;
    public View rootView;

    /**
     * When itemView is null, all view fields stay null and only rootView is assigned.
     */
    public VisitedItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        if (itemView != null) {
            imgProfile = (RoundedAsyncImageView) itemView.findViewById(R.id.img_profile);
            tvName = (TextView) itemView.findViewById(R.id.tv_msg_name);
            tvAction = (TextView) itemView.findViewById(R.id.tv_msg_action);
            tvActionTime = (TextView) itemView.findViewById(R.id.tv_action_time);
            dotImg = (ImageView) itemView.findViewById(R.id.img_dot);
        }
    }

    @Override
    public void onBindData(VisitedItemDataHolder cellDataHolder) {
        // Nothing is bound when the holder or its message is null.
        if (cellDataHolder != null && cellDataHolder.getMessage() != null) {
            final VisitedEntity.Message message = cellDataHolder.getMessage();
            final VisitedEntity.Message.User visitedUser = message.getUser();
            // Avatar, name and click listener are set from the user when present, and cleared
            // otherwise so a reused holder does not keep the earlier row's values.
            if (visitedUser != null) {
                // 设置头像
                imgProfile.setUrl(
                        visitedUser.getHeadimg(),
                        ImageType.SMALL_IMAGE,
                        R.drawable.default_avatar_square
                );

                // An empty nickname clears the previous text.
                if (!StringUtils.isEmpty((CharSequence) visitedUser.getNickName())) {
                    tvName.setText(visitedUser.getNickName());
                } else {
                    tvName.setText("");
                }

                // The listener is wrapped by ClickUtils.singleTriggerProxy with a value of 500
                // before it is installed on the whole row.
                rootView.setOnClickListener(
                        ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 到个人主页
                                if (getOperatorHandler() != null && getOperatorHandler() instanceof VisitedItemHandler) {
                                    ((VisitedItemHandler) getOperatorHandler()).navigateUserPage(visitedUser.getUserId());
                                }
                                // The click is reported whether or not a handler was present to
                                // navigate.
                                ClickReporter.getInstance().reportClick(v);
                            }
                        }, "onClick", null, 500)
                );
            } else {
                // An empty URL is passed with the same default avatar resource, replacing the
                // image a reused holder may still have.
                imgProfile.setUrl("", ImageType.SMALL_IMAGE, R.drawable.default_avatar_square);
                tvName.setText("");
                rootView.setOnClickListener(null);
            }

            // An empty action hides its view with INVISIBLE rather than GONE, so the view still
            // keeps its space in the row.
            if (!StringUtils.isEmpty((CharSequence) cellDataHolder.getAction())) {
                tvAction.setText(cellDataHolder.getAction());
                tvAction.setVisibility(View.VISIBLE);
            } else {
                tvAction.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils.isEmpty((CharSequence) cellDataHolder.getTime())) {
                tvActionTime.setText(cellDataHolder.getTime());
                tvActionTime.setVisibility(View.VISIBLE);
            } else {
                tvActionTime.setVisibility(View.INVISIBLE);
            }

            // The dot shows only for status 0, and any other value removes it with GONE, so it
            // takes no space.
            if (message.getStatus() == 0) {
                dotImg.setVisibility(View.VISIBLE);
            } else {
                dotImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No theme work is done here, so the views keep the look they had when inflated.
     */
    @Override
    public void onApplyTheme(Context context, VisitedItemDataHolder holder, ThemeManager theme) {

    }
}
