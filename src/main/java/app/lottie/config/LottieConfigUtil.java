/*
 * Answers two questions about a configured resource: whether it may be used now, and whether its
 * file on disk exists and matches its MD5. Both checks read the list held by LottieConfigCache.
 */
package app.lottie.config;

import android.text.TextUtils;

import com.tencent.news.lottie.download.LottieConfigList;

import app.common.utils.CommonUtils2;
import app.util.CollectionUtils2;
import app.util.DateUtils2;
import app.download.config.FileUtils2;

import javax.annotation.Nonnull;

import java.io.File;
import java.util.List;

public class LottieConfigUtil {
	public static final String TAG = "LottieConfigUtil";
	
	public static boolean isResourceValid(String key) {
		if (TextUtils.isEmpty(key)) {
			// 参数错误
			return false;
		}

		LottieConfigList config = LottieConfigCache.getConfig();
		if (config == null) {
			// 没有下载过资源下载
			return false;
		}
		
		List<LottieConfigList.ResourceConfig> configs = config.resourcelist;
		if (CollectionUtils2.isEmpty(configs)) {
			return false;
		}
		
		// Only the first entry with the key is checked; if it is out of period, later entries with
		// that key are ignored.
		for (LottieConfigList.ResourceConfig resourceConfig : configs) {
			if (resourceConfig != null && key.equals(resourceConfig.key)) {
				return isInValidPeriod(resourceConfig.start, resourceConfig.end);
			}
		}

		// 没有资源
		return false;
	}
	
	public static boolean deleteFile(String path) {
		try {
			boolean delete = new File(path).delete();
			return delete;
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * @param start 开始时间戳，单位：秒
	 * @param end 终止时间戳，单位：秒
	 *
	 * @return 当前时间在 (start, end) 范围内，则返回 true
	 */
	public static boolean isInValidPeriod(String start, String end) {
		// Times are compared in seconds with strict bounds: with start 100 and end 200, a current
		// time of 150 is valid while 100 and 200 are not.
		long current = System.currentTimeMillis() / 1000;
		long st;
		long ed;
		try {
			st = Long.parseLong(start);
			ed = Long.parseLong(end);
			// A window whose start is at or after its end, or a value that does not parse as a
			// long, counts as never valid.
			if (st >= ed) {
				CommonUtils2.getErrorHandler().e(TAG, "后台下发日期时间错误 start=" + start + " end=" + end);
				return false;
			}
		} catch (Exception e) {
			CommonUtils2.getErrorHandler().e(TAG, "日期转换错误", e);
			return false;
		}

		boolean inValidPeriod = current < ed && current > st;
		if (!inValidPeriod) {
			CommonUtils2.getErrorHandler().d(TAG, "时间超过有效期，不展示皮肤 [" + DateUtils2.formatDateTime(st * 1000)
							+ " - " + DateUtils2.formatDateTime(ed * 1000) + "]");
		}

		return inValidPeriod;
	}
	
	/**
	 * 
	 * @param resourceConfig 资源配置
	 * @return 资源配置对应的资源是否准备好，所谓“准备好”，是指文件存在且md5正确
	 */
	public static boolean isResourceReady(@Nonnull LottieConfigList.ResourceConfig resourceConfig) {
		// Resolved without the validity check, so the file of an expired resource can still be
		// inspected.
		String path = LottieConfigManager.resolveResourcePath(resourceConfig.key, false);
		if (!FileUtils2.isFileExist(path)) {
			return false;
		}

		File file = new File(path);
		if (!TextUtils.isEmpty(resourceConfig.resource_md5) && resourceConfig.resource_md5.equalsIgnoreCase(FileUtils2.computeMd5(path))) {
			return true;
		}

		// Any existing file that fails the check, including one whose config has no MD5, is
		// deleted so that it is downloaded again.
		deleteFile(path);
		return false;
	}
}
