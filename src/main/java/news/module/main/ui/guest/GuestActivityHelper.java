package news.module.main.ui.guest;

import android.content.Context;
import android.os.Bundle;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.cp.model.CpInfo;

import app.list.item.MediaDataHelper;

/**
 * Opens a user's page from a user row: a media account's page for a CpInfo, the guest page for a
 * GuestInfo.
 */
public class GuestActivityHelper {

    public static void startGuestActivity(Context context, CpInfo cpInfo, String channel, String selectedTab, Bundle extras) {
        MediaDataHelper.openCp(context, cpInfo, channel, selectedTab, extras);
    }

    public static void startGuestActivity(Context context, GuestInfo guestInfo, String channel, String selectedTab, Bundle extras) {
        MediaDataHelper.openGuest(context, guestInfo, channel, selectedTab, extras);
    }
}
