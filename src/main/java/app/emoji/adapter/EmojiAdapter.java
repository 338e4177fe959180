/*
 * Shows each EmojiItem as one square ImageView cell of EmojiCache.emojiSize pixels, in a
 * grid-style adapter. Each cell is a delete key, a blank cell or an emoji image read from disk
 * every time the cell is bound. The list can be given to the constructor or replaced later through
 * setEmojis, which redraws the grid. A null list counts as zero cells.
 */
package app.emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import app.emoji.config2.EmojiCache;
import emoji.resource.EmojiFileUtils;
import app.util.ImageUtil;
import report.api.click.ClickReporter;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

	public List<EmojiItem> emojis;

	public Context context;

	public EmojiAdapter(Context context) {
		this.context = context;
	}

	public EmojiAdapter(Context context, List<EmojiItem> emojis) {
		this.context = context;
		this.emojis = emojis;
	}

	public int getCount() {
		return emojis != null ? emojis.size() : 0;
	}

	public Object getItem(int position) {
		return emojis != null ? emojis.get(position) : null;
	}

	public long getItemId(int position) {
		// The position is the item id, and the same value is handed to the click reporter below.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		// A reused view keeps the layout params and scale type set here, so only its image content
		// is reset below.
		if (convertView == null) {
			iv = new ImageView(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					EmojiCache.emojiSize, EmojiCache.emojiSize);
			iv.setLayoutParams(layoutParams);
			// FIT_XY stretches a bitmap of any pixel size to fill the square cell.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			iv = (ImageView) convertView;
		}

		EmojiItem emoji = emojis.get(position);
		if (emoji != null) {
			// type 2: delete key, type 1: empty cell, type 0: emoji image
			switch (emoji.getType()) {
			case 2:
				iv.setImageDrawable(context.getResources().getDrawable(
						R.drawable.icon_expression_del));
				break;
			case 1:
				// Clearing both image and background stops a recycled view from still showing the
				// emoji it held before.
				iv.setImageDrawable(null);
				iv.setBackgroundColor(Color.TRANSPARENT);
				break;
			case 0:
				// The file is decoded again on every bind, on the thread that calls getView, with
				// no bitmap cache in between.
				String iconPath = EmojiFileUtils.getImagePath(emoji.getId());
				Bitmap bitmap = ImageUtil.decodeFileWithConfig(iconPath,
						Bitmap.Config.ARGB_8888);
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
				} else {
					// A missing or unreadable file leaves the cell empty rather than showing a
					// stale recycled image.
					iv.setImageDrawable(null);
				}
				break;
			default:
				break;
			}
		}
		ClickReporter.getInstance().reportItem(position, convertView, parent,
				getItemId(position));
		return iv;
	}

	public void setEmojis(List<EmojiItem> emojis) {
		this.emojis = emojis;
		// This makes the grid rebind its cells, so getCount and getView read the new list.
		this.notifyDataSetChanged();
	}

}
