package focus.tab.report;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.BaseActivity;

import java.lang.ref.WeakReference;

import app.dislike.SnapshotProvider;
import app.list.item.SearchCardListener;

/**
 * Card context of a list page, handed to the page's item views as their presenter: the card id
 * they report with ("channel_page", "attention_page", "search_mid_weibo"...), the item being
 * handled, and the provider asked for a snapshot whenever the card refreshes.
 */
public class SnapshotHelperImpl implements SearchCardListener {

    public final WeakReference<BaseActivity> activityRef;
    public final String cardId;
    public Item item;
    public SnapshotProvider snapshotProvider;

    public SnapshotHelperImpl(BaseActivity activity, String cardId) {
        this.activityRef = new WeakReference<>(activity);
        this.cardId = cardId;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public void setItem(Item newsItem) {
        this.item = newsItem;
    }

    @Override
    public void refresh() {
        if (snapshotProvider != null) {
            snapshotProvider.getSnapshot();
        }
    }

    @Override
    public void setListener(SnapshotProvider listener) {
        this.snapshotProvider = listener;
    }

    public void setSnapshotProvider(SnapshotProvider provider) {
        setListener(provider);
    }
}
