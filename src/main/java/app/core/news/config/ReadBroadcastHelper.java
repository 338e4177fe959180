package app.core.news.config;

import android.content.Intent;

import app.article.meta.ItemReadBroadcast;

/**
 * The broadcast action that tells the list a news item was read.
 */
public class ReadBroadcastHelper {

    public static String getReadAction(Intent intent) {
        return ItemReadBroadcast.getReadBroadcastId(intent);
    }
}
