package app.core.news.module.detail;

import android.os.Bundle;

import comment.detail.IntentResolver;

/**
 * Reads how a detail page was opened from its extras.
 */
public class PageJumpTypeHelper {

    public static String getPageJumpType(Bundle extras) {
        return IntentResolver.readPageJumpType(extras);
    }
}
