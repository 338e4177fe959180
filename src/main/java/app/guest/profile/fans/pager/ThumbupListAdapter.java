/*
 * Backs a list of users from the thumb-up list. Each row shows an avatar, a nickname, an optional
 * VIP icon and description, and a line of counts. Callers can replace the user list, append to it
 * or persist it through UpUserListCache, and every read or write of the list reference holds lock.
 * getView takes one entry under the lock and binds it outside the lock, so a row keeps the object
 * it read even if the list changes afterwards. Subclasses can change the layout and bind extra
 * views through the overridable hooks.
 */
package app.guest.profile.fans.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.my.msg.cache.GetUpUserListCacheObject;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupUserInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.guest.profile.fans.cache.UpUserListCache;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import app.topic.focus.FocusButtonBase;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 点赞我的Adapter
 */
public class ThumbupListAdapter extends BaseAdapter {

    public Context context;
    public List<MyMsgThumbupUserInfo> userList;
    
    /**
     * Because this field is static, changing it affects every adapter instance; a subclass can
     * override getItemLayoutId instead.
     */
    public static int itemLayoutId = R.layout.my_msg_thumbup_list_item;

    /**
     * 对{@code userList}的读写都在此锁内进行，以此确保{@code userList}多线程安全
     */
    public final Object lock = new Object();

    public ThumbupListAdapter(Context context, List<MyMsgThumbupUserInfo> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            return userList != null ? userList.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyMsgThumbupUserInfo info = null;
        synchronized (lock) {
            // Accepts positions 0 to size - 1 only; an out-of-range position or an empty list
            // leaves info null, and no row is built.
            if (userList != null && userList.size() != 0
                    && position >=0 && position <= userList.size() - 1)
                info = userList.get(position);
        }

        if (info == null) {
            ClickReporter.getInstance().onListGetView(position, convertView, parent, getItemId(position));
            return null;
        }
        ViewHolder holder = null;
        // A recycled row carries the ViewHolder stored as its tag when it was first inflated, so
        // the findViewById lookups run once per row view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
            holder = new ViewHolder();
            if (convertView != null) {
                holder.logoView = (AsyncImageBroderView) convertView.findViewById(R.id.logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.container = (ViewGroup) convertView.findViewById(R.id.root);
                holder.vipIconView = (AsyncImageView)convertView.findViewById(R.id.imgVip);
                holder.vipDescView = (TextView) convertView.findViewById(R.id.vip_desc);
                holder.countView = (TextView) convertView.findViewById(R.id.count_info);
                // Hook for subclasses to find views of their own layout before the holder is
                // stored as the tag.
                bindExtraViews(holder, convertView);
                convertView.setTag(holder);
            }
        }

        // info is assigned inside the synchronized block and so is not effectively final; this
        // final copy lets the click listener capture it.
        final MyMsgThumbupUserInfo boundInfo = info;
        // Subclass hook that runs before the shared fields below are bound.
        bindUser(holder, info);

        String headUrl = info.head;
        // 加载图片
        holder.logoView.setUrl(headUrl, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
        holder.nameView.setText(info.nick);
        // The VIP icon is loaded only when isLeftPlace accepts vip_place, and hidden otherwise.
        if(VipIconBinder.isLeftPlace(info.vip_place)) {
            if (holder.vipIconView != null) {
                holder.vipIconView.setVisibility(View.VISIBLE);
            }
            VipIconBinder.loadImageIfPresent(info.vip_icon, info.vip_icon_night, holder.vipIconView);
        } else if (holder.vipIconView != null) {
            holder.vipIconView.setVisibility(View.GONE);
        }

        if (holder.vipDescView != null) {
            // A null or empty VIP description hides the view instead of showing blank text.
            if(!TextUtils.isEmpty(info.vip_desc)) {
                holder.vipDescView.setText(info.vip_desc);
                holder.vipDescView.setVisibility(View.VISIBLE);
            } else {
                holder.vipDescView.setVisibility(View.GONE);
            }
        }

        // 填充发表，粉丝，获赞信息。
        bindCounts(holder.countView, info.pubnum, info.fansnum, info.upnum);


        // A new listener is set on every bind, so a click opens the user currently bound to the
        // row, not the user the row showed earlier.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guest profile is built only from uin, coral uid, nickname and head URL, with
                // "guest_comment" passed as one of the string arguments.
                MediaDataHelper.openGuest(context,new GuestInfo(
                        boundInfo.uin, boundInfo.coral_uid,
                        boundInfo.nick, boundInfo.head),
                        "","guest_comment", null);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });

        applyTheme(holder);
        ClickReporter.getInstance().onListGetView(position, convertView, parent, getItemId(position));
        return convertView;
    }

    /**
     * Appends while holding the lock. When no list exists yet, the given list itself becomes
     * userList, so later appends change the caller's list object.
     */
    public void addUsers(List<MyMsgThumbupUserInfo> list) {
        synchronized (lock) {
            if(userList == null) {
                userList = list;
            } else {
                userList.addAll(list);
            }
        }
    }

    /**
     * Swaps the reference while holding the lock, so later appends and saves use the new list.
     */
    public void setUsers(List<MyMsgThumbupUserInfo> list) {
        synchronized (lock) {
            userList = list;
        }
    }

    /**
     * Wraps the current list reference in a cache object and saves it while holding the lock, so
     * no append or replacement through this adapter runs during the save.
     */
    public void cacheUsers() {
        synchronized (lock) {
            GetUpUserListCacheObject item = new GetUpUserListCacheObject();
            item.list = userList;
            UpUserListCache.getInstance().saveCache(item);
        }
    }

    public void bindExtraViews(ViewHolder holder, View convertView) {
    }

    public void bindUser(ViewHolder holder, MyMsgThumbupUserInfo info) {
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }


    /**
     * Returns the same list object the adapter uses; only reading the reference is done under the
     * lock.
     */
    public List<MyMsgThumbupUserInfo> getUsers() {
        synchronized (lock) {
            return userList;
        }
    }

    /**
     * 获取次数字符串，次数不大于0时返回空串
     * @param count 次数
     * @param nameIn 前缀
     * @param tail 后缀
     */
    private String formatCount(int count, String nameIn,String tail) {
        // A count of zero or below produces an empty segment, which leaves that statistic out of
        // the line.
        if (count <=0) {
            return "";
        }
        return nameIn + StringUtils.formatNumber(count)  + tail;
    }

    /**
     * Joins three segments, where the first two end in three spaces. For example, pubnum 3,
     * fansnum 0 and upnum 5 give the first prefix with formatted 3 and three spaces, then the
     * third prefix with formatted 5. When all three counts are zero the view is hidden.
     */
    private void bindCounts(TextView view, int pubnum, int fansnum,int upnum) {
        if (view == null) return;
        String number1 = formatCount(pubnum,"发表","   ");
        String number2 = formatCount(fansnum,"粉丝","   ");
        String number3 = formatCount(upnum,"获赞", "");
        String text = number1 + number2 +number3;
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(number1 + number2 + number3);
    }

    private void applyTheme(final ViewHolder holder) {
        if (holder != null) {
            // Colours are chosen from the global theme state each time a row is bound.
            boolean isNightMode = ThemeManager.getInstance().usesAlternateTheme();

            if (holder.nameView != null) {
                holder.nameView.setTextColor(isNightMode ?
                        context.getResources().getColor(
                                R.color.menusetting_title_text_color):
                        context.getResources().getColor(
                                R.color.menusetting_title_text_color));
            }

            if (holder.vipDescView != null) {
                holder.vipDescView.setTextColor(isNightMode ?
                        context.getResources().getColor(
                                com.tencent.R.color.text_color_848e98):
                        context.getResources().getColor(
                                com.tencent.R.color.text_color_848e98));

            }

            if (holder.countView != null) {
                holder.countView.setTextColor(
                        isNightMode ? context.getResources().getColor(
                                com.tencent.R.color.text_color_848e98) :
                                context.getResources().getColor(
                                        com.tencent.R.color.text_color_848e98));
            }
        }
    }

    public static class ViewHolder {
        public AsyncImageBroderView logoView; // Logo
        public TextView nameView; //昵称
        public ViewGroup container;
        public AsyncImageView vipIconView;//VIP标志
        public TextView vipDescView;//VIP描述
        public TextView countView; //列表要展示的统计信息

        public CustomFocusBtn focusBtn;//关注按钮
        public FocusButtonBase focusController;
    }
}
