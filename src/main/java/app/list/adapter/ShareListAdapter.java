/*
 * Backs a share menu list: getView inflates each row once, keeps its child views in a
 * ShareViewHolder stored as the row's tag, and rebinds that holder for every position.
 * bindShareItem first hides every badge view, then shows at most one variant: a medal for share id
 * 120 without tips, a numeric badge, or a tip image. The medal image is decoded off the main
 * thread by MedalLoadTask on the network pool and applied back through PostBitmapRunnable.
 */
package app.list.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.model.pojo.Share;
import com.tencent.news.system.Application;

import report.api.click.ClickReporter;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

import java.util.ArrayList;

/**
 * 分享菜单list数据adaper
 * 
 */
@SuppressLint("ResourceAsColor")
public class ShareListAdapter extends NullSafeBaseAdapter {

	/** 分享数据列表 **/
	public ArrayList<Share> shares;

	/**
	 * One flag per share, all false again after each setShares call.
	 */
	public boolean[] checked;

	/** 分享列表小提示的padding **/
	public int tipsPadding = DeviceConfig.dpToPx(3);

	/** 图片资源加载器 **/
	public ThemeManager imageLoader = null;

	/** 每个item布局资源id **/
	public int itemLayoutRes = R.layout.common_share_list_item;

	/** item点击回调 **/
	public View.OnClickListener clickListener = null;

	public Context context ;

	public ShareListAdapter() {
		imageLoader = ThemeManager.getInstance();
		context = Application.getInstance().getApplicationContext();
	}

	@Override
	public int getCount() {
		return (shares == null) ? 0 : shares.size();
	}

	@Override
	public Object getItem(int position) {
		return (shares == null) ? null : shares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;

		Share share = null;

		if (shares != null) {

			// share stays null when no list is set; the row is still built and returned, just not
			// bound.
			share = shares.get(position);

		}
		if (convertView == null) {
			holder = new ShareViewHolder();
			convertView = LayoutInflater.from(context).inflate(itemLayoutRes,null);
			holder.icon = (ImageButton) convertView.findViewById(R.id.share_app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.share_app_name);
			holder.tipsTextView = (TextView) convertView.findViewById(R.id.tips_text);
			holder.tipsImageView = (ImageView) convertView.findViewById(R.id.tips_img);
			holder.medalView = (AsyncImageBroderView) convertView.findViewById(R.id.share_medial_icon);
			// Storing the holder as the tag lets a recycled convertView skip the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ShareViewHolder) convertView.getTag();
		}

		if (share != null) {
			bindShareItem(share,holder);
		}
		if (clickListener != null) {
			// The icon's tag is this row's share (null when no list is set), so the single shared
			// listener can get the share from the clicked view.
			holder.icon.setOnClickListener(clickListener);
			holder.icon.setTag(share);
		}
		ClickReporter.getInstance().report(position, convertView, parent, this.getItemId(position));
		return convertView;

	}

	/**
	 * 设置每个item布局资源
	 */
	public int setItemLayoutRes(int layout) {
		// Returns the previous layout; recycled rows keep the old layout, and only newly inflated
		// rows use the new id.
		int oldLayout = itemLayoutRes;
		itemLayoutRes = layout;
		return oldLayout;
	}

	/**
	 * 设置item点击回调方法
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	

	/**
	 * 设置分享对象列表数据，并初始化分享对象选择状态 
	 * @param shares 客户端设置的分享对象
	 */
	public void setShares(ArrayList<Share> shares) {
		this.shares = shares;
		// shares must not be null here, since its size sets the length of the checked array.
		checked = new boolean[shares.size()];
	}

	public static class ShareViewHolder {
		public ImageButton icon;
		public TextView nameView;
		public TextView tipsTextView;
		public ImageView tipsImageView;
		public AsyncImageBroderView medalView;
	}

	private void bindShareItem(Share share, ShareViewHolder holder) {

		imageLoader.setImageButtonIcon(context,holder.icon ,share.getLogo());

            imageLoader.setTextColor(this.context, holder.nameView, R.color.menu_item_text_color);
        //设置文案
        holder.nameView.setText(share.getShareName());

        // 默认情况下隐藏小标签的控件
        holder.tipsImageView.setVisibility(View.GONE);
        // Badge views and the medal are reset here because recycled holders keep the visibility
        // set for their previous share.
        holder.tipsTextView.setVisibility(View.GONE);
        holder.icon.setVisibility(View.VISIBLE);
        if (holder.medalView != null) {
            holder.medalView.setVisibility(View.GONE);
        }

        // Tips show only when isShowTips is true and getTipsLogo is at least 0; otherwise share id
        // 120 gets the medal and every other share gets no badge.
        if (!share.isShowTips() || share.getTipsLogo() <= -1) {
            if(share.getId() == 120) {
                if(holder.medalView!=null) {
                    holder.medalView.setVisibility(View.VISIBLE);
                    // The task keeps this holder and posts its result to medalView after this call
                    // has returned.
                    TaskDispatcher.runOnNetworkPool(new MedalLoadTask(this, "ShareListAdapter#doDiffirence", holder, share));
                }
                // INVISIBLE keeps the icon's space in the row while the medal shows, and the early
                // return skips the badge branches.
                holder.icon.setVisibility(View.INVISIBLE);
                return;
            } else {
                holder.tipsTextView.setVisibility(View.GONE);
                holder.tipsImageView.setVisibility(View.GONE);
            }
        } else {

            if (share.getTipsNum() > 0) {

                //显示数字
                String numString;
                boolean twoNumber = false;
                // Example: 150 shows '99+' and 42 shows '42', both padded, while 7 shows '7' with
                // zero padding.
                if (share.getTipsNum() > 99) {
                    numString="99+";
                    twoNumber=true;
                }else {
                    numString=String.valueOf(share.getTipsNum());
                    if (share.getTipsNum() >= 10) {//PADING
                        twoNumber=true;
                    }
                }
                holder.tipsTextView.setVisibility(View.VISIBLE);
                holder.tipsTextView.setBackgroundResource(share.getTipsLogo());
                holder.tipsTextView.setText(numString);
                if (twoNumber) {
                    // Padding is set in both branches because a recycled badge may still carry the
                    // padding of an earlier count.
                    holder.tipsTextView.setPadding(tipsPadding, tipsPadding,tipsPadding, tipsPadding);
                } else {
                    holder.tipsTextView.setPadding(0, 0, 0, 0);
                }

            } else {
                //显示小标签图片
                holder.tipsImageView.setVisibility(View.VISIBLE);
                // A count of zero or less shows the tip image, with the tip logo as its
                // background.
                holder.tipsImageView.setBackgroundResource(share.getTipsLogo());
            }
        }

	}

}
