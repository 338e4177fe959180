package app.base.news.ui.media;

import android.content.Context;
import android.os.Bundle;

import com.tencent.news.ui.cp.model.CpInfo;

import app.list.item.MediaDataHelper;

/**
 * Opens the page of a media account.
 */
public class MediaPageNavigator {

    public static void openMediaPage(Context context, CpInfo cpInfo, String channel, String selectedTab,
                                     Bundle extras) {
        MediaDataHelper.openCp(context, cpInfo, channel, selectedTab, extras);
    }
}
