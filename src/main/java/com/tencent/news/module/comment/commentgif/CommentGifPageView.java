/*
 * Shows one page of comment GIF thumbnails in a grid of getColumnCount() columns. Tapping a cell
 * stamps the item with clientTag, posts it on the sticky event bus inside a CommentGifHolder, and
 * reports the click as weibo or comment. The static helpers split a list into pages of two rows
 * and work out a square cell size from the screen width. That size is cached in a static field
 * that all instances share.
 */
package com.tencent.news.module.comment.commentgif;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;

import app.rx.StickyEventBus;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.util.ThemeManager;
import comment.gif.holder.CommentGifHolder;
import comment.gif.util.EmojiBossReport;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class CommentGifPageView extends FrameLayout {

    public static final String TAG = "CommentGifPageView";
	public GifGridAdapter gridAdapter;
	public GridView gridView;
	public List<CommentGifItem> items;
	/**
	 * Value 1 is used for the shared emoji entry; WEIBO_CLIENT_TAG (2) switches the click report
	 * label to "weibo".
	 */
	public int clientTag = 1;// 1:表情入口统一1

	//一行展示几个
	public static final int DEFAULT_COLUMNS = 4;
	/**
	 * Weibo Client tag
	 */
	public static final int WEIBO_CLIENT_TAG = 2;
	/**
	 * Item 间距
	 */
	public static final int ITEM_SPACING = MobileUtil.dpToPx(5);
	/**
	 * px, item(Image) width cache
	 */
	public static int itemWidthCache = 0;

	public CommentGifPageView(Context context) {
		super(context);
		initView();
	}

	public CommentGifPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CommentGifPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.comment_gif_page_view, this, true);
		gridView = findViewById(R.id.gridView);
		gridAdapter = new GifGridAdapter(getContext(), null);
		gridView.setAdapter(gridAdapter);
		int numberOfColumn = CommentGifPageView.getColumnCount();
		gridView.setNumColumns(numberOfColumn);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {
				// Until setData supplies a non-empty list, taps post nothing but are still passed
				// to the click reporter.
				if (!CollectionUtils2.isEmpty(items)) {
					if (position <= (items.size() - 1)) {
						CommentGifItem entity = items.get(position);
						// Writes the tag into the shared item object before posting, so receivers
						// can tell which entry point sent it.
						entity.clientTag = clientTag;
						StickyEventBus.getInstance().post(new CommentGifHolder(entity));
                        EmojiBossReport.reportCommentGifClick(
                                clientTag == WEIBO_CLIENT_TAG ? "weibo" : "comment"
                        );
					}
				}
				ClickReporter.getInstance().reportItemClick(adapterView, view, position, l);
			}
		});

	}

	public void setClientTag(int clientTag) {
		this.clientTag = clientTag;
	}

	public void setData(List<CommentGifItem> items) {
		// Null or empty input is ignored, so the previous page stays shown.
		if (!CollectionUtils2.isEmpty(items)) {
			this.items = items;
			gridAdapter.setItems(this.items);
			gridAdapter.notifyDataSetChanged();
		}
	}

	public static class GifGridAdapter extends BaseAdapter {
		public List<CommentGifItem> items;
		public Context context;
		public ColorDrawable placeholderDrawable;

		public GifGridAdapter(Context context, List<CommentGifItem> items) {
			this.context = context;
			this.items = items;
			// The placeholder color is resolved once for the theme that is active when the adapter
			// is built.
			placeholderDrawable = new ColorDrawable(context.getResources().getColor(ThemeManager.getInstance().getNightResourceId(context, R.color.comment_img_default_color)));
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int i) {
			if (!CollectionUtils2.isEmpty(items)) {
				if (i >= 0 && i <= (items.size() - 1)) {
					return items.get(i);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.comment_gif_item, null);
			}

			if (v != null) {
				boolean isDark = ThemeManager.getInstance().isNightTheme();
				CommentGifItem entity = items.get(i);
				if (entity != null) {
					RoundedAsyncImageView imageView = v.findViewById(R.id.imageView);
					int width = computeItemWidth();
					// Every cell is a square whose side comes from computeItemWidth.
					imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setCornerRadius(R.dimen.D2);
					if (!entity.isSearchIcon) {
						String url = (entity.img60 != null && entity.img60.url != null) ?
								entity.img60.url : "";
						// Defaults to the img60 URL, or an empty string if it is missing; screens
						// 1080px wide or wider use img160 when it has a URL.
						if (entity.img160 != null && entity.img160.url != null && MobileUtil.getScreenWidth() >= 1080) {
							url = entity.img160.url;
						}
						imageView.setUrl(url, ImageType.SMALL_IMAGE, placeholderDrawable, true);
					} else {
						imageView.setScaleType(ImageView.ScaleType.CENTER);
						imageView.setImageResource(R.drawable.icon_tl_search);
					}
					imageView.setBackgroundColor(Color.parseColor(isDark ? "#34353c" : "#f7f7f7"));
				}
			}
			ClickReporter.getInstance().reportGetView(i, v, viewGroup, getItemId(i));
			return v;
		}

		public void setItems(List<CommentGifItem> items) {
			this.items = items;
		}
	}

    /**
     * 返回内部GridView展示列数
     */
    public static int getColumnCount() {
        return DEFAULT_COLUMNS;
    }

	/**
	 * 将数据拆分成多个页面
	 */
	public static List<List<CommentGifItem>> splitIntoPages(List<CommentGifItem> items) {
		// Returns null, not an empty list, for null or empty input.
		if (CollectionUtils2.isEmpty(items)) {
			return null;
		}
		int itemCount = items.size();
		int pageCount = pageCount(itemCount);
		// 每页两行
		int itemCountPerPage = getColumnCount() * 2;
		int offset = itemCount % itemCountPerPage;
		List<List<CommentGifItem>> R = new ArrayList<List<CommentGifItem>>();
		for (int i = 1; i <= pageCount; i++) {
			if (offset == 0) {
				// subList returns views backed by the input list, so the pages reflect that list
				// rather than copying it.
				R.add(items.subList((i - 1) * itemCountPerPage, itemCountPerPage * i));
			} else {
				// Example: 10 items with 8 per page give offset 2 and pageCount 2, so the pages
				// are [0,8) and [8,10); 16 items give offset 0 and pages [0,8) and [8,16).
				if (i == pageCount) {
					R.add(items.subList((i - 1) * itemCountPerPage, itemCount));
				} else {
					R.add(items.subList((i - 1) * itemCountPerPage, itemCountPerPage * i));
				}
			}
		}
		return R;
	}

	/**
	 * 总页数（每页两行）
	 */
	public static int pageCount(int itemCount) {
		// Rounds up: with 8 items per page, 8 items give 1 page, 9 give 2, and 0 give 0.
		int t = ((itemCount % (2 * getColumnCount())) > 0) ? 1 : 0;
		return (itemCount / (2 * getColumnCount())) + t;
	}

	/**
	 * px
	 */
	public static int computeItemWidth() {
		if (itemWidthCache > 0) {
		    return itemWidthCache;
        }
		// Subtracts three 5dp gaps and 15dp margins on both sides, then divides by four; for
		// example, with a 1080px screen where 5dp is 15px and 15dp is 45px, (1080 − 45 − 90) / 4 =
		// 236.25, which is truncated to 236.
		itemWidthCache = (int) ((float) (MobileUtil.getScreenWidth() - (getColumnCount() - 1) * ITEM_SPACING - MobileUtil.dpToPx(15) * 2) / (float) getColumnCount());
		return itemWidthCache;
	}

}
