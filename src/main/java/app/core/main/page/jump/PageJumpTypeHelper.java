package app.core.main.page.jump;

import android.os.Bundle;

import comment.detail.IntentResolver;

/**
 * Reads how a detail page was reached (the page jump type) from its extras.
 */
public class PageJumpTypeHelper {

    public static String getPageJumpType(Bundle extras) {
        return IntentResolver.readPageJumpType(extras);
    }
}
