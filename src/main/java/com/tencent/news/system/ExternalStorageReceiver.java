package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.cleanup.util.AdSdkInit;
import app.storage.StoragePaths;
import app.util.MobileUtil;
import app.util.StorageUtils;

/**
 * Tracks external storage state in two static flags that every media broadcast refreshes.
 */
public class ExternalStorageReceiver extends BroadcastReceiver {

	public static boolean mediaMounted = false;
	public static boolean storageUnavailable = true;
	/**
	 * Whether the cache storage has room (hasLowFreeSpace() is false); the home screen warns when
	 * it has not. Taken when the class is first used and on every refresh below.
	 */
	public static boolean storageSufficient = !MobileUtil.hasLowFreeSpace();

	public static boolean isMediaMounted() {
		return mediaMounted;
	}

	/**
	 * Refreshes storageUnavailable without waiting for a broadcast; it holds true exactly when
	 * hasLowFreeSpace() returns false.
	 */
	public static void updateStorageState() {
		//	外存是否满(大小限制)
		storageUnavailable = !MobileUtil.hasLowFreeSpace();
		storageSufficient = storageUnavailable;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        AdSdkInit.cleanup();
        StoragePaths.initPaths();

		//	外存是否满(大小限制)
		storageUnavailable = !MobileUtil.hasLowFreeSpace();
		storageSufficient = storageUnavailable;

		// Mounted and the three removal actions set the flag directly; any other action asks
		// StorageUtils for the current state.
		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
			mediaMounted = true;
		}
		else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED) || intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED) ||
				intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
			mediaMounted = false;
		}
		else {
			mediaMounted = StorageUtils.isExternalStorageMounted();
		}
	}

}
