/*
 * Builds the intent that opens the retry-publish dialog activity. createWithItem adds the item to
 * the intent under EXTRA_KEY_ITEM, and create leaves it out.
 */
package app.cache.retry;

import android.content.Context;

import com.tencent.news.alvelia.AlveLiaRetryDialogActivity;
import com.tencent.news.alvelia.pojo.AlveLiaItem;

import g.p.e0.e0.intent.IntentConfig2;

/**
 * 拉起重试发布弹窗
 */
public class RetryLauncher extends IntentConfig2 {
    /**
     * The extra key under which createWithItem stores the item for the dialog to read.
     */
    public static final String EXTRA_KEY_ITEM = "key_item";

    public RetryLauncher(Context context) {
        super(context, AlveLiaRetryDialogActivity.class);
    }

    public static RetryLauncher create(Context context) {
        return new RetryLauncher(context);
    }

    public static RetryLauncher createWithItem(Context context, AlveLiaItem alveLiaItem) {
        RetryLauncher retryLauncher = new RetryLauncher(context);
        retryLauncher.getIntent().putExtra(EXTRA_KEY_ITEM, alveLiaItem);
        return retryLauncher;
    }
}
