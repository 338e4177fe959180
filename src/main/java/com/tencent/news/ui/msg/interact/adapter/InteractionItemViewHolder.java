package com.tencent.news.ui.msg.interact.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hobby.celltext.CellTextView;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.msg.interact.InteractionEntity;

import app.list.cell.BaseViewHolder;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

/**
 * Binds one interaction row: avatar, name, action, content, time, cover, unread dot and relation
 * label. Views are looked up once per holder and reused on every bind.
 */
public class InteractionItemViewHolder extends BaseViewHolder<InteractionItemDataHolder> {

    public View rootView;
    public RoundedAsyncImageView imgProfile;
    public TextView tvName;
    public CellTextView tvActionContent;
    public TextView tvAction;
    public TextView tvActionTime;
    public AsyncImageView imgActionImg;
    public ImageView dotImg;
    public TextView tvFocusState;

    public InteractionItemViewHolder(View itemView) {
        super(itemView);

        rootView = itemView;

        if(rootView != null) {
            imgProfile = (RoundedAsyncImageView) rootView.findViewById(R.id.img_profile);
            tvName = (TextView) rootView.findViewById(R.id.tv_msg_name);
            tvFocusState = (TextView) rootView.findViewById(R.id.tv_msg_focus_state);
            tvAction = (TextView) rootView.findViewById(R.id.tv_msg_action);
            tvActionContent = (CellTextView) rootView.findViewById(R.id.tv_msg_action_content);
            tvActionContent.setMaxLine(2);
            tvActionContent.setTextColor(rootView.getResources().getColor(R.color.text_color_222222));
            tvActionContent.setTextSize(14.0F);
            tvActionTime = (TextView) rootView.findViewById(R.id.tv_action_time);
            imgActionImg = (AsyncImageView) rootView.findViewById(R.id.img_action_pic);
            dotImg = (ImageView) rootView.findViewById(R.id.img_dot);
            tvFocusState = (TextView) rootView.findViewById(R.id.tv_msg_focus_state);
        }
    }

    @Override
    public void onBindData(InteractionItemDataHolder dataHolder) {
        // Without a message nothing is bound, so a recycled row keeps whatever the previous bind
        // left in it.
        if(dataHolder == null||dataHolder.getMessage() == null){
            return;
        }
        final InteractionEntity.MessageList message = dataHolder.getMessage();

        final InteractionEntity.MessageList.User interactionUser = message.getUser();
        // Without a user, the avatar, the name and their click listeners are left untouched and
        // keep the previous bind's values.
        if (interactionUser != null) {
            imgProfile.setUrl(interactionUser.getHeadimg(), ImageType.SMALL_IMAGE, R.drawable.ic_hobby_default);
            // An empty nickname clears the previous text.
            if (!StringUtils.isEmpty(interactionUser.getNickName())) {
                tvName.setText(interactionUser.getNickName());
            } else {
                tvName.setText("");
            }

            // Taps are throttled to one per 500 ms. A tap sets status 0 to 1 on the message object
            // and hides the dot before navigating, so a later rebind of the same message keeps the
            // dot hidden.
            tvName.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOperatorHandler() != null && getOperatorHandler() instanceof InteractionItemHandler) {

                        if (message != null && dotImg != null) {

                            if (message.getStatus() == 0) {
                                message.setStatus(1);
                                dotImg.setVisibility(View.GONE);
                            }
                        }

                        ((InteractionItemHandler) getOperatorHandler()).navigateUserPage(
                                interactionUser.getUserId()
                        );

                    }

                    // The click is reported even when no InteractionItemHandler is attached.
                    ClickReporter.getInstance().reportClick(v);
                }
            }, "onClick", null, 500));


            imgProfile.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOperatorHandler() != null && getOperatorHandler() instanceof InteractionItemHandler) {

                        if (message != null && dotImg != null) {

                            if (message.getStatus() == 0) {
                                message.setStatus(1);
                                dotImg.setVisibility(View.GONE);

                            }
                        }


                        ((InteractionItemHandler) getOperatorHandler()).navigateUserPage(
                                interactionUser.getUserId()
                        );

                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            }, "onClick", null, 500));


        }

        if (!StringUtils.isEmpty(dataHolder.getAction())) {
            tvAction.setText(dataHolder.getAction());
            tvAction.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the action's space in the layout.
            tvAction.setVisibility(View.INVISIBLE);
        }

        // Type 19 hides the content even when content is present.
        if (StringUtils.isEmpty(message.getContent()) || 19 == message.getType()) {
            tvActionContent.setVisibility(View.GONE);
        } else {
            tvActionContent.setRichText(message.getContent());
            tvActionContent.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(dataHolder.getTime())) {
            tvActionTime.setText(dataHolder.getTime());
            tvActionTime.setVisibility(View.VISIBLE);
        } else {
            tvActionTime.setVisibility(View.GONE);
        }
        imgActionImg.setUrl(message.getCover(), ImageType.SMALL_IMAGE, R.drawable.ic_hobby_default);

        // Cover taps open the detail page. Unlike name, avatar and row taps, they leave the status
        // and the dot unchanged.
        imgActionImg.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news id is passed as its string form through concatenation.
                if (getOperatorHandler() != null && getOperatorHandler() instanceof InteractionItemHandler) {

                    ((InteractionItemHandler) getOperatorHandler()).navigateDetailPage(
                            message.getNewsId() + "",
                            message.getIdType()
                    );

                }
                ClickReporter.getInstance().reportClick(v);
            }
        }, "onClick", null, 500));

        // Status 0 shows the dot and any other value hides it; a click sets the status to 1.
        if (message.getStatus() == 0) {
            dotImg.setVisibility(View.VISIBLE);
        } else {
            dotImg.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(dataHolder.getRelationTypeStr())) {
            tvFocusState.setText(dataHolder.getRelationTypeStr());
            tvFocusState.setVisibility(View.VISIBLE);
        } else {
            tvFocusState.setVisibility(View.GONE);
        }

        // A tap on the row itself marks the message read the same way as the name and avatar, then
        // opens the detail page.
        if(rootView != null) {
            rootView.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOperatorHandler() != null && getOperatorHandler() instanceof InteractionItemHandler) {

                        if (message != null && dotImg != null) {

                            if (message.getStatus() == 0) {
                                message.setStatus(1);
                                dotImg.setVisibility(View.GONE);
                            }
                        }

                        ((InteractionItemHandler) getOperatorHandler()).navigateDetailPage(
                                message.getNewsId() + "",
                                message.getIdType()
                        );

                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            }, "onClick", null, 500));
        }
    }

    /**
     * No theme-dependent styling is applied to this row.
     */
    @Override
    public void onApplyTheme(Context context, InteractionItemDataHolder dataHolder, ThemeManager themeHelper) {

    }
}
