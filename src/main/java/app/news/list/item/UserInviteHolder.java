/*
 * Binds a UserInviteCell into an invite row with avatar, nickname, a rounded container and a
 * joined label. onBindData compares the row's user with the topic's user to decide whether the
 * container shows. The joined label shows only when the current user owns the topic and the row is
 * another user. That same flag decides whether tapping the label opens a remove-user dialog for
 * the row's uid and topic id. onApplyTheme does nothing.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.RoundedLinearLayout;

import album.invite.dialog.RemoveUserDialog;
import app.list.cell.BaseViewHolder;
import app.list.item.GuestUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

public class UserInviteHolder extends BaseViewHolder<UserInviteCell> {

    public Context context;
    public RoundedAsyncImageView headIcon;
    public TextView nameText;
    public RoundedLinearLayout container; //圆角
    public TextView joinedText;

    public UserInviteHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headIcon = itemView.findViewById(R.id.head_icon);
        nameText = itemView.findViewById(R.id.name);
        container = itemView.findViewById(R.id.container);
        joinedText = itemView.findViewById(R.id.joined);

    }

    /**
     * Lets the anonymous click listener reach this holder's context.
     */
    public static Context contextOf(UserInviteHolder holder) {
        return holder.context;
    }

    @Override
    public void onBindData(UserInviteCell data) {
        // The cell getters never return null, but item.topicItem may be unset.
        GuestInfo guestInfo = data.getGuestInfo();
        Item item = data.getItem();
        // The avatar is set only when the layout has the head icon view.
        if (headIcon != null) {
            headIcon.setUrl(guestInfo.getHead_url(), ImageType.SMALL_IMAGE, ThemeManager.getInstance().getNightResourceId(Application.getInstance(), com.tencent.R.drawable.default_avatar_square));
        }
        ViewUtils.setText(nameText, (CharSequence) guestInfo.getNick());
        boolean isSelf = isSameUser(guestInfo, item); //是否是话题创建者
        ViewUtils.setVisibleOrGone(container, isSelf);
        boolean isJoined = isJoinedUser(item, isSelf);
        ViewUtils.setVisibleOrGone(joinedText, isJoined);
        // tpid is null when the item has no topic item, and is passed on to the dialog unchanged.
        String tpid = item.topicItem != null ? item.topicItem.getTpid() : null;
        bindDeleteAction(guestInfo.getUid(),tpid,isJoined);
    }

    /**
     * 当前用户是话题创建者且该用户不是创建者时返回 true
     */
    private boolean isJoinedUser(Item item, boolean isSelf) {
        GuestInfo fromTopic;
        boolean isJoined = false;
        // Without a topic item the result is false.
        if (item != null && item.topicItem != null) {
            fromTopic = GuestUtils.getGuestFromTopic(item.topicItem);
            isJoined = GuestUtils.isCurrentUser(fromTopic) && !isSelf;
        }
        return isJoined;
    }

    /**
     * 是否为同一用户
     */
    private boolean isSameUser(GuestInfo guestInfo, Item item) {
        if (guestInfo == null || item == null)
            return false;
        // A guest for which isCp() is true is compared by media id, any other by uin; the topic's
        // guest follows the same rule.
        String userInfoId = guestInfo.isCp() ? guestInfo.getMediaid() : guestInfo.getUin();
        GuestInfo fromTopic = GuestUtils.getGuestFromTopic(item.topicItem);
        String topicUserId = fromTopic.isCp() ? fromTopic.getMediaid() : fromTopic.getUin();
        return StringUtils.isEqual(userInfoId, topicUserId);
    }

    /**
     * 可移除时为加入标签设置点击移除该用户的监听，否则清除监听
     *
     * @param uid  被移除用户的uid
     * @param tpid 话题ID
     * @param b    是否可移除
     */
    public void bindDeleteAction(String uid, String tpid,boolean b) {
        if (b) {
            // A click listener is attached only for removable rows, with a 2000 throttle interval.
            ViewUtils.setThrottledClickListener(joinedText, 2000, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the row's uid, the topic id and the fixed "delUser" string;
                    // getPresenter is given this holder's context.
                    RemoveUserDialog removeUserDialog = RemoveUserDialog.newInstance(uid, tpid, "delUser");
                    removeUserDialog.getPresenter(contextOf(UserInviteHolder.this));
                    ClickReporter.getInstance().report(v);//上报点击事件
                }
            });
        } else {
            // Passing null clears a listener left from an earlier bind of this row.
            ViewUtils.setThrottledClickListener(joinedText, 2000, null);
        }
    }

    @Override
    public void onApplyTheme(Context people, UserInviteCell data, ThemeManager mgr) {

    }


}
