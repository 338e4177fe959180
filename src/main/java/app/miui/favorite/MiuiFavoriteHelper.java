/*
 * Sends an article to a system favorites receiver as a broadcast. share picks the item's first
 * non-blank share image as a thumbnail and passes the item's id, title, share URL, channel and
 * article type to sendFavorite. That method returns early unless the device check passes, builds
 * an in-app article URI, packs the fields into a Bundle and broadcasts it to a single package,
 * which must hold the favorite permission.
 */
package app.miui.favorite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.share.ShareImages;
import app.core.lib.util.DeviceConfig;

/**
 * MIUI 收藏助手
 */
public class MiuiFavoriteHelper {

	/**
	 * MIUI收藏接口用到的 key
	 */
	public interface FavoriteExtras {
		/**
		 * 目标页面
		 */
		String KEY_MATCH_COMPONENT = "matchComponent";

		/**
		 * 目标Action
		 */
		String KEY_MATCH_ACTION = "matchAction";

		/**
		 * 分享出去的URL
		 */
		String KEY_TARGET_URL = "targetUrl";

		/**
		 * App内URI
		 */
		String KEY_TARGET_DATA = "targetData";

		/**
		 * 标题
		 */
		String KEY_TARGET_TITLE = "targetTitle";

		/**
		 * 图片
		 */
		String KEY_TARGET_IMAGE = "targetImage";

		/**
		 * 额外的数据
		 */
		String KEY_TARGET_EXTRA = "targetExtra";
	}

	/**
	 * Action, target package and permission used together by the favorite broadcast.
	 */
	public interface FavoriteConstants {
		/**
		 * 收藏频道的action
		 */
		String ACTION_FAVORITE = "com.miui.personalassistant.action.FAVORITE";


		/**
		 * Miui 小助手包名
		 */
		String PACKAGE_NAME = "com.miui.personalassistant";

		/**
		 * 接收收藏广播的权限
		 */
		String PERMISSION_FAVORITE = "com.miui.personalassistant.permission.FAVORITE";
	}

	public static void share(Item item, String from, String chlid) {
		String[] images = ShareImages.buildShareImages(item, null);
		String thumb = "";
		if (images != null && images.length > 0) {
			// Null or blank entries are skipped; thumb stays empty if none qualify.
			for (int i = 0; i < images.length; ++i) {
				if (images[i] != null && images[i].trim().length() > 0) {
					thumb = images[i];
					break;
				}
			}

		}
		sendFavorite(item.getId(), item.getTitle(), item.getCommonShareUrl(from, chlid), thumb, chlid, item.getArticletype());
	}

	/**
	 * imgSrc carries the page URL (share passes the common share URL) and is stored under
	 * KEY_TARGET_URL.
	 */
	public static void sendFavorite(String articleId, String title, String imgSrc, String thumb, String chlid, String articleType) {
		if (!DeviceConfig.isXiaomiFamily()) {
			// 非小米设备无效，直接返回
			return;
		}


		String type = "";
		if (!TextUtils.isEmpty(articleType)) {
			// The article type is appended only when present and is URI-encoded like the id and
			// channel, so characters such as & cannot break the query.
			type = "&articletype=" + Uri.encode(articleType);
		}

		String from = "&from=MIUI";
		String uri = "qqnewslite://article_9527?nm=" + Uri.encode(articleId) + "&chlid=" + Uri.encode(chlid) + "&iscomment=0" + type + from;

		// 拼接的调试信息，未被使用
		StringBuilder msg = new StringBuilder("");
		msg.append("componentName:").append("com.tencent.news/com.tencent.news.ui.ElraVelActivity").append("\n");
		msg.append("targetTitle:").append(title).append("\n");
		msg.append("targetUrl:").append(imgSrc).append("\n");
		msg.append("targetData:").append(uri).append("\n");
		msg.append("targetImage:").append(thumb).append("\n");



		Intent intent = new Intent(FavoriteConstants.ACTION_FAVORITE);

		Bundle bundle = new Bundle();
		bundle.putString(FavoriteExtras.KEY_MATCH_COMPONENT, "com.tencent.news/com.tencent.news.ui.ElraVelActivity");
		bundle.putString(FavoriteExtras.KEY_TARGET_URL, imgSrc);
		bundle.putString(FavoriteExtras.KEY_TARGET_DATA, uri);
		bundle.putString(FavoriteExtras.KEY_TARGET_TITLE, title);

		// The image key is left out instead of being set to an empty string.
		if (!TextUtils.isEmpty(thumb)) {
			bundle.putString(FavoriteExtras.KEY_TARGET_IMAGE, thumb);
		}

		intent.putExtras(bundle);
		// Naming the package keeps the broadcast from reaching other apps.
		intent.setPackage(FavoriteConstants.PACKAGE_NAME);
		Application.getInstance().sendBroadcast(intent, FavoriteConstants.PERMISSION_FAVORITE);
	}
}
