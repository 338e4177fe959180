/*
 * Shows BroadCast channels as a grid of fixed-size thumbnail cards with a channel label, outlining
 * the card whose progid is selected. Card size comes from the screen width, two columns and a 16:9
 * ratio. getView reuses recycled views through a ViewHolder tag, refreshes the outline, binds the
 * thumbnail and label, and reports each bind to ClickReporter. setSelectedProgid changes the
 * selection and redraws the grid.
 */
package app.video.broadcast.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.ImageType;

import app.core.lib.util.DeviceConfig;
import image.cache.DefaultBitmaps;
import report.api.click.ClickReporter;

import java.util.HashMap;

/**
 * 视频的GridViewAdapter
 *
 */
public class BroadCastGridAdapter extends BroadCastAdapterBase {
	/**
	 * Static, so every adapter instance shares it; only the default placeholder bitmap is stored
	 * here, keyed by its drawable resource id.
	 */
	public static HashMap<Integer,Bitmap> bitmapCache = new HashMap<Integer,Bitmap>();
	public RelativeLayout.LayoutParams layoutParams;
	public String selectedProgid = "";

	public final int spacing = DeviceConfig.dpToPx(6); //元素间的间距
	public final int screenWidth = DeviceConfig.getScreenWidth();
	public final int columnCount = 2;
	/**
	 * Subtracts six gaps of spacing from the screen width and splits the rest over the columns;
	 * e.g. 1080 px wide with 18 px spacing gives (1080 - 108) / 2 = 486.
	 */
	public final int itemWidth = (screenWidth - spacing * 2 * 3) / columnCount;
	public final float aspectRatio = 9.0f / 16;
	/**
	 * Height keeps 16:9, so a 486 px wide card is (int) 273.375 = 273 px tall.
	 */
	public final int itemHeight = (int) (itemWidth * aspectRatio);

	public BroadCastGridAdapter(Context context){
		super();
		this.context = context;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View retView = null;
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			retView = LayoutInflater.from(context).inflate(R.layout.multi_video_grid_item,parent,false);

			viewHolder.image = (AsyncImageView)retView.findViewById(R.id.multi_video_item_image);
			viewHolder.stroke = retView.findViewById(R.id.multi_video_item_stroke);
			viewHolder.channelName = (TextView)retView.findViewById(R.id.multi_video_item_channel);

			// Size is set only here because recycled views keep the params they were given when
			// first inflated.
			layoutParams = (RelativeLayout.LayoutParams)viewHolder.image.getLayoutParams();
			layoutParams.width= itemWidth;
			layoutParams.height = itemHeight;
			viewHolder.image.setLayoutParams(layoutParams);

			layoutParams = (RelativeLayout.LayoutParams)viewHolder.stroke.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = itemHeight;
			viewHolder.stroke.setLayoutParams(layoutParams);

			viewHolder.channelName.setMaxWidth(itemWidth);
			retView.setTag(viewHolder);
		}
		else{
			retView = convertView;
			viewHolder = (ViewHolder)retView.getTag();
		}
		BroadCast channelData = getItemAt(position);
		// The outline is recomputed on every bind since a recycled view may still show the
		// previous item's selection.
		updateStroke(viewHolder,null != channelData ? channelData.progid : "");

		bindItem(viewHolder,position);

		ClickReporter.getInstance().report(position, retView, parent, getItemId(position));

		return retView;
	}

	private void bindItem(ViewHolder viewHolder, final int position){
		BroadCast channelData = getItemAt(position);
		if(null == channelData){
			return;
		}
		loadImage(viewHolder.image,channelData.pic);

		String name = channelData.chname;
		if(TextUtils.isEmpty(name)){
			// A channel without a name is labelled by its position, so item 3 shows 线路3.
			name = "线路" + position;
		}
		viewHolder.channelName.setText(name);
	}
	
	public String getSelectedProgid(){
		return selectedProgid;
	}
	
	/**
	 * 加载图片，使用缓存的默认图作为占位图
	 */
	private boolean loadImage(AsyncImageView imageView, String imgUrl)
	{
		if(imageView == null)
		{
			return false;
		}
		
		Bitmap defaultBitmap = null;
		if(bitmapCache.containsKey(com.tencent.R.drawable.video_default_image))
		{
			defaultBitmap = bitmapCache.get(com.tencent.R.drawable.video_default_image);
		}else
		{
			defaultBitmap = DefaultBitmaps.getCachedDrawable(com.tencent.R.drawable.video_default_image);
			bitmapCache.put(com.tencent.R.drawable.video_default_image, defaultBitmap);
		}

		imageView.setUrl(imgUrl, ImageType.SMALL_IMAGE, defaultBitmap);
        imageView.getHeight();
        imageView.getWidth();
		return true;
	}

	private void updateStroke(ViewHolder viewHolder,String progid){
		// Shows the outline only on an exact progid match; a null progid never matches.
		if(selectedProgid.equals(progid)){
			viewHolder.stroke.setVisibility(View.VISIBLE);
		}else{
			viewHolder.stroke.setVisibility(View.GONE);
		}
	}

	public void setSelectedProgid(String progid){
		// Null and empty ids both clear the selection; passing the current id again does no
		// redraw.
		if(!selectedProgid.equals(progid)){
			if(TextUtils.isEmpty(progid)){
				selectedProgid = "";
			}else{
				selectedProgid = progid;
			}
			notifyDataSetChanged();
		}
	}

	public class ViewHolder{
		public AsyncImageView image;
		public View stroke;
		public TextView channelName;
	}

}
