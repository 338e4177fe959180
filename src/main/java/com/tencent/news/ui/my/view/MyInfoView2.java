/*
 * A profile header view that looks up its children once after inflation and then redraws the edit
 * button, description, tag chips, medals and contribution row on each updateGuestInfo call. Tag
 * chips are rebuilt only when the incoming list differs from the cached lastTags. Taps on chips,
 * the signature cell and the contribution row go through the inherited h5ClickListener with a URL
 * and are reported through ClickReporter. updateGuestInfo uses editInfoView, userDescView and the
 * contribution views without null checks, so afterInflate must have run first.
 */
package com.tencent.news.ui.my.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.widget.PicAndRedDotView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.UserTag;
import com.tencent.news.ui.my.edit.EditMyInfoActivity;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.topic.view.TLTopicUserGroupView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;

import app.mine.cell.SignatureCell;
import app.util.CollectionUtils2;
import app.util.ShapeUtils;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.util.ArrayList;

public class MyInfoView2 extends MyInfoView {
    public LinearLayout tagsContainer;
    public TextView userDescView;
    public TextView editInfoView;
    public MedalView medalView;
    public ImageView moreButton;
    public SignatureCell signatureFltHelper;
    /**
     * Last non-empty tag list that was rendered, or null when no chips are shown; compared against
     * incoming tags to skip rebuilding.
     */
    public ArrayList<UserTag> lastTags;

    //---------------------投稿-----------------
    public TLTopicUserGroupView contributeUsersView;
    public TextView contributionNumView;
    public RelativeLayout contributionLayout;
    public View lineTwoView;

    public MyInfoView2(@NonNull Context context) {
        this(context, null);
    }

    public MyInfoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyInfoView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void afterInflate() {
        final PicAndRedDotView signatureFlt = ((PicAndRedDotView) findViewById(R.id.signature_flt));
        // Wraps the signature frame; refreshCollectionEntries later gives it its URL and click
        // listener, and refreshH5Entries clears its red dot.
        signatureFltHelper = new SignatureCell(context, signatureFlt, 33);

        tagsContainer = (LinearLayout) findViewById(R.id.ll_home_info);
        userDescView = (TextView) findViewById(R.id.tv_user_desc);
        editInfoView = (TextView) findViewById(R.id.tv_edit_info);
        // Tints the edit button's background with a fixed colour resource instead of the one from
        // the layout.
        ShapeUtils.applyColor(editInfoView, getContext().getResources().getColor(R.color.color_1e2037));
        editInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the view's context, and the click is reported after
                // the start request.
                Intent intent = new Intent(context, EditMyInfoActivity.class);
                context.startActivity(intent);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        moreButton = (ImageView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        // Pushes the more button below the status bar: top margin is status bar height plus 8dp,
        // e.g. 72px + 24px = 96px on a 3x screen.
        if (moreButton != null) {
            final ViewGroup.LayoutParams lp = moreButton.getLayoutParams();
            // The margin is set only when the parent gives RelativeLayout params; any other params
            // are left as they are.
            if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).topMargin = DeviceConfig.getStatusBarHeight(context) + DeviceConfig.dpToPx(8);
            }
        }

        // These three layouts are fields inherited from MyInfoView and are filled here for the
        // base class to use.
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);
        medalView = (MedalView) findViewById(R.id.medal_layout);

        //---------------------投稿-----------------
        contributeUsersView = (TLTopicUserGroupView) findViewById(R.id.attitude_users);
        // The contribution row's views; updateContribution toggles each one separately, together
        // with the lineTwoView divider.
        contributionNumView = (TextView) findViewById(R.id.tv_contribution_num);
        lineTwoView = (View) findViewById(R.id.v_line_two);
        contributionLayout = (RelativeLayout) findViewById(R.id.rl_contribution);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_info_view_2;
    }

    @Override
    public void refreshH5Entries() {
        // Runs the base refresh first, then clears the signature red dot and releases the medal
        // view, each only if afterInflate created it.
        super.refreshH5Entries();
        if (signatureFltHelper != null) {
            signatureFltHelper.clearRedDot();
        }
        if (medalView != null) {
            medalView.release();
        }
    }

    /**
     * Left empty, so this layout loads no header image from the config.
     */
    @Override
    public void loadHeaderImage(UserCenterConfig mmConfig) {
    }

    /**
     * Left empty, so the base H5 grid is not built in this layout.
     */
    @Override
    public void initH5Grid() {
    }

    @Override
    public void refreshCollectionEntries(UserCenterConfig mmConfig) {
        if (signatureFltHelper != null) {
            // Falls back to an empty string when the config, its entry or the H5 entry is null.
            String signature = "";
            if (mmConfig != null && mmConfig.entry != null && mmConfig.entry.userCenterH5Entry != null) {
                signature = mmConfig.entry.userCenterH5Entry.signH5Url;
            }
            signatureFltHelper.setSignature(signature);
            signatureFltHelper.setListener(h5ClickListener);
        }
    }

    @Override
    public void updateGuestInfo(GuestInfo guestInfo) {
        // The base class runs before the null guard, so it also sees a null guestInfo.
        super.updateGuestInfo(guestInfo);
        if (guestInfo == null) {
            return;
        }

        // When isCp() is true the edit button becomes INVISIBLE, which keeps its layout space,
        // unlike GONE.
        if (guestInfo.isCp()) {
            editInfoView.setVisibility(INVISIBLE);
        } else {
            editInfoView.setVisibility(VISIBLE);
        }
        // The description row is removed from layout when the text is null or empty and otherwise
        // shows it.
        if (StringUtils.isEmpty((CharSequence) guestInfo.userDesc)) {
            userDescView.setVisibility(GONE);
        } else {
            userDescView.setVisibility(VISIBLE);
            userDescView.setText(guestInfo.userDesc);
        }

        // The tag views are rebuilt only when the tags changed or could not be compared. Medals and
        // contributions are refreshed on every call.
        if (tagsContainer != null) {
            // 标签未变化时不再重建标签，只刷新后面的内容
            if (lastTags != null && guestInfo.tags != null && CollectionUtils2.equalsLists(lastTags, guestInfo.tags)) {
                if (medalView != null) {
                    medalView.setData(guestInfo);
                }
                updateContribution(guestInfo);
                // Returning here stops the medal and contribution refresh at the end of the method
                // from running a second time.
                return;
            }
            // Old chips are removed before adding new ones, so repeated calls do not stack
            // duplicates.
            tagsContainer.removeAllViews();
            if (guestInfo.tags != null && guestInfo.tags.size() > 0) {
                // The cache holds only non-empty lists. An empty or null list hides the
                // container and clears lastTags.
                lastTags = guestInfo.tags;
                tagsContainer.setVisibility(VISIBLE);

                // One chip per tag, appended in list order.
                for (int i = 0; i < guestInfo.tags.size(); i++) {
                    addTagView(guestInfo.tags.get(i));
                }
            } else {
                lastTags = null;
                tagsContainer.setVisibility(GONE);
            }
        }

        // Reached when tagsContainer is null or the tags changed, so medals and contributions are
        // refreshed in both cases.
        if (medalView != null) {
            medalView.setData(guestInfo);
        }
        updateContribution(guestInfo);
    }

    /**
     * Builds one chip from a tag's text, colours, icon and URL and appends it to tagsContainer. A
     * content_color or back_ground string that Color.parseColor cannot read makes it throw
     * IllegalArgumentException.
     */
    private void addTagView(final UserTag tag) {
        // Inflated without a parent, so the chip gets its layout params only when it is added
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.user_tag_view, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_sex);
        AsyncImageView iconView = (AsyncImageView) view.findViewById(R.id.aiv_label);

        // With no content_color the text keeps the colour set in the chip layout.
        if (!StringUtils.isEmpty((CharSequence) tag.content_color)) {
            textView.setTextColor(Color.parseColor(tag.content_color));
        }
        if (StringUtils.isEmpty((CharSequence) tag.content)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(tag.content);
        }
        // With no back_ground the chip uses the color_f6f6f6 resource as its fill.
        if (StringUtils.isEmpty((CharSequence) tag.back_ground)) {
            ShapeUtils.applyColor(view, getContext().getResources().getColor(R.color.color_f6f6f6));
        } else {
            ShapeUtils.applyColor(view, Color.parseColor(tag.back_ground));
        }

        if (StringUtils.isEmpty((CharSequence) tag.icon)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setUrl(tag.icon, ImageType.SMALL_IMAGE, null);
        }

        // Only tags with a URL become clickable; the tap passes that URL to h5ClickListener and is
        // reported even when the listener is null.
        if (!StringUtils.isEmpty((CharSequence) tag.url)) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (h5ClickListener != null) {
                        h5ClickListener.onH5Click(tag.url, false, null, 1);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        if (tagsContainer != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every chip, including the first, gets a D5 left margin and no other margins.
            lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.D5), 0, 0, 0);
            tagsContainer.addView(view, lp);
        }
    }

    //备用，当前未被调用
    private void setLeftIcon(TextView textView, @ColorInt int colorRes) {
        // Builds a shape with a D1p5 stroke in the given colour and a D8 by D8 size, then sets it
        // as the left drawable with D4 padding. colorRes is a colour value, as @ColorInt marks,
        // not a resource id.
        Drawable drawable = ShapeUtils.newBuilder().setShape(1)
                .setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.D1p5), colorRes)
                .setSize(getContext().getResources().getDimensionPixelSize(R.dimen.D8),
                        getContext().getResources().getDimensionPixelSize(R.dimen.D8)).build();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.D4));
    }

    //添加投稿数据，contribute_list为空则隐藏头像view
    private void updateContribution(final GuestInfo data) {
        // The row is hidden only when there are no contributor avatars and the count is zero or
        // less; e.g. an empty list with contribute_num 3 shows the row with the count but no
        // avatars.
        if ((data.contribute_list == null || data.contribute_list.size() == 0) && data.contribute_num <= 0) {
            contributionLayout.setVisibility(GONE);
            lineTwoView.setVisibility(GONE);
        } else {
            lineTwoView.setVisibility(VISIBLE);
            contributionLayout.setVisibility(VISIBLE);

            if (data.contribute_list != null && data.contribute_list.size() > 0) {
                contributeUsersView.setVisibility(VISIBLE);
                contributeUsersView.updateHeads(data.contribute_list);
            } else {
                contributeUsersView.setVisibility(GONE);
            }
            if (data.contribute_num > 0) {
                contributionNumView.setVisibility(VISIBLE);
                // Text is the formatted count followed by the user_center_contribution string.
                contributionNumView.setText(StringUtils.formatCount(data.contribute_num) + getResources().getString(R.string.user_center_contribution));
            } else {
                contributionNumView.setVisibility(GONE);
            }
            // A new listener is set on each refresh, so a tap uses the contribute_url of the
            // latest data.
            contributionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (h5ClickListener != null) {
                        h5ClickListener.onH5Click(data.contribute_url, false, null, 1);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

}
