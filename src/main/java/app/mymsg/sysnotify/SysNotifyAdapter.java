package app.mymsg.sysnotify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.my.msg.notifymsg.data.MyMsgSysNotifyDataItem;

import my.msg.sysnotify.MyMsgSysNotifyHolder;

/**
 * The rows of the notifications list, one MyMsgSysNotifyHolder per notification.
 */
public class SysNotifyAdapter extends RecyclerViewAdapterEx<MyMsgSysNotifyDataItem> {

    public static final int TYPE_NOTIFY = 0;

    public final Context context;

    public SysNotifyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getNormalItemType(int position) {
        return TYPE_NOTIFY;
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.my_msg_sys_notify_item, parent, false);
    }

    @Override
    public RecyclerViewHolderEx onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new MyMsgSysNotifyHolder(getLayoutViewByViewType(parent, viewType), false);
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, MyMsgSysNotifyDataItem item, int position) {
        if (holder instanceof MyMsgSysNotifyHolder) {
            ((MyMsgSysNotifyHolder) holder).bindData(item, position, context);
        }
    }
}
