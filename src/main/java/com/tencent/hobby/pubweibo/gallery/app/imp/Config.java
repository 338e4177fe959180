/*
 * Holds page configuration; AlbumPage builds the placeholder colour and slot grid spec from
 * resources once and shares them with every caller.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import android.content.res.Resources;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;

/**
 * 该类保存了页面的配置
 */
public final class Config {

	/**
	 * 相册页配置：占位色、横竖屏每行图片数、图片间隙
	 */
	public static class AlbumPage {
		public static AlbumPage sInstance;

		/**
		 * Synchronized lazy creation; only the first proxy's resources are read, and later proxies
		 * get the same instance.
		 */
		public static synchronized AlbumPage get(GalleryProxy proxy) {
			if (sInstance == null) {
				sInstance = new AlbumPage(proxy);
			}
			return sInstance;
		}

		/** 占位框的color */
		public int placeholderColor;
		public AbstractSlotView.Spec slotViewSpec;

		public AlbumPage(GalleryProxy proxy) {
			Resources r = proxy.getResources();
			placeholderColor = r.getColor(GalleryUtils.getTextColor1(proxy));

			slotViewSpec = new AbstractSlotView.Spec();
			// 横竖屏时的一行含有的图片条目数
			slotViewSpec.colsLand = r.getInteger(R.integer.gallery_album_rows_land);
			slotViewSpec.colsPort = r.getInteger(R.integer.gallery_album_rows_port);

			slotViewSpec.slotGap = r.getDimensionPixelSize(R.dimen.gallery_album_slot_gap);

			// 3 portrait columns need at least 21 active slots (7 rows), 4 columns need 48 (12
			// rows); any other count throws.
			int colsPort = slotViewSpec.colsPort;
			if (colsPort == 3) {
				slotViewSpec.leastActiveSlotCount = 21;
			} else if (colsPort == 4) {
				slotViewSpec.leastActiveSlotCount = 48;
			} else {
				throw new IllegalArgumentException("rows port error");
			}
		}
	}
}
