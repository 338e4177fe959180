/*
 * Header for the content area of an album video page, with a title, a hidden count, a like/dislike
 * control and a row of users who reacted. setData stores the item, channel and guest list in
 * fields, and the user row's refresh later reads those fields. When the item's isShowNotWorthSee
 * is 1, setData shows the like/dislike control and fills the user row. The control's like callback
 * then refreshes the user row: 700 ms later after a "like", and at once after a "like_unselect".
 * Any refresh before setData finds item null and does nothing.
 */
package com.tencent.news.welmemex.experiment.albumvideo;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.view.AttitudeUsersView;
import com.tencent.news.welmemex.darkmode.view.UpAndDownView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.NewsLikeSp;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频专辑视频页内容区顶部view
 */

public class KkAlbumExpHeaderView extends FrameLayout {

    public TextView    titleView;
    public TextView    countView;
    public UpAndDownView upAndDownView;
    public AttitudeUsersView attitudeUsersView;

    /**
     * Shared state written by setData and read by updateAttitudeUsers; being public, callers can
     * also assign these fields directly.
     */
    public Item item;
    public List<GuestInfo> guests;
    public String          extraChannel;

    public KkAlbumExpHeaderView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public KkAlbumExpHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KkAlbumExpHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's children become children of this FrameLayout, and
        // the findViewById lookups below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_album_exp_header_view, this, true);

        titleView = (TextView) findViewById(R.id.title);
        countView = (TextView) findViewById(R.id.count);
        // Count, like/dislike control and user row all start hidden; setData reveals the control
        // and updateAttitudeUsers reveals the user row.
        countView.setVisibility(GONE);
        upAndDownView = (UpAndDownView)findViewById(R.id.up_down_view);
        upAndDownView.setVisibility(GONE);
        upAndDownView.setOnLikeOrDislikeCallback(new UpAndDownView.LikeCallback() {
            @Override
            public void onLikeAction(String action, boolean selected) {
                // A "like" refreshes after a 700 ms delay on the UI thread, a "like_unselect"
                // refreshes immediately, and any other action is ignored.
                if ("like".equals(action)) {
                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            refreshAttitudeUsers(KkAlbumExpHeaderView.this);
                        }
                    }, 700);
                }else if ("like_unselect".equals(action)) {
                    refreshAttitudeUsers(KkAlbumExpHeaderView.this);
                }
            }
        });
        attitudeUsersView = (AttitudeUsersView)findViewById(R.id.users);
        attitudeUsersView.setVisibility(GONE);
    }

    public static void refreshAttitudeUsers(KkAlbumExpHeaderView kkAlbumExpHeaderView) {
        kkAlbumExpHeaderView.updateAttitudeUsers();
    }

    private void updateAttitudeUsers(){
        // With no item, or with the flag at 0, the method returns and leaves the user row's
        // visibility exactly as it was.
        if (item == null || item.isShowNotWorthSee == 0){
            return;
        }
        // A null guest list is replaced by an empty one, and the field keeps it, so
        // prependMainGuest always receives a list.
        if (guests == null){
            guests = new ArrayList<>();
        }
        if (item != null && guests != null) {
            // The users to show come from NewsLikeSp.prependMainGuest on the guests and the item;
            // a null or empty result hides the row.
            List<GuestInfo> likeUsers = NewsLikeSp.prependMainGuest(guests, item);
            if (likeUsers != null && likeUsers.size() > 0) {
                attitudeUsersView.setVisibility(View.VISIBLE);

                // The user row takes its data as a NewsDetailItem that carries the item, the
                // channel, the fixed context type and article type, and the user list.
                NewsDetailItem newsDetailItem = new NewsDetailItem();
                newsDetailItem.setContextType("detail_attitude_users");
                newsDetailItem.mNewsExtraItem = item;
                newsDetailItem.mNewsExtraChlid = extraChannel;
                newsDetailItem.setArticletype("900017");
                newsDetailItem.mLikeUsers = likeUsers;
                attitudeUsersView.setData(newsDetailItem);
            }else{
                attitudeUsersView.setVisibility(View.GONE);
            }
        }else{
            attitudeUsersView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title){
        ViewUtils.setText(titleView, (CharSequence) title);
    }

    /**
     * Unlike the String overload, this one passes the styled text straight to the TextView and
     * skips it when the view is null.
     */
    public void setTitle(SpannableString title){
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCount(String countString) {
        ViewUtils.setText(countView, (CharSequence) countString);
    }

    public UpAndDownView getUpAndDownView() {
        return upAndDownView;
    }

    /**
     * All three fields are overwritten, with null as well. When the flag is not 1, nothing is
     * hidden, so views shown by an earlier call stay visible.
     */
    public void setData(Item item, String channel, List<GuestInfo> guests){
        this.item = item;
        this.extraChannel = channel;
        this.guests = guests;

        if (this.item != null && this.item.isShowNotWorthSee == 1){
            upAndDownView.setItem(this.item, channel, "2");
            upAndDownView.setVisibility(VISIBLE);
            updateAttitudeUsers();
        }
    }
}
