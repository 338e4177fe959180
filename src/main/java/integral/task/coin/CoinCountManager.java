/*
 * Keeps the signed-in user's coin balance and per-item reward marks, and draws an item's coin icon
 * and points. The balance is cached in coinCount together with the key it was read under. It is
 * stored in app preferences under COIN_COUNT_KEY joined with the encoded uin, so each account has
 * its own value. Readers reload from preferences when the cache is empty or the user has changed,
 * and new balances arrive through onCoinCountChanged.
 */
package integral.task.coin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.DrawableRes;

import app.prefs.AppPreferences;
import app.prefs.NewsReadSp;
import app.netutil.StringUtils;
import app.user.session.UserInfoManager;

public class CoinCountManager implements CoinCountListener {

    /**
     * -1 means not loaded yet; getCoinCount also returns -1 when no one is signed in.
     */
    public int coinCount = -1;
    public static String COIN_COUNT_KEY = "coin_count_key";
    /**
     * The key coinCount was last read or written under; a mismatch with the current key means
     * another user signed in and forces a reload.
     */
    private String coinCountKey;

    public static CoinCountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CoinCountManager() {
        // With a user signed in, getCoinCount has already filled the cache from preferences, so
        // only a signed-out start reaches loadCoinCount.
        if (getCoinCount() == -1) {
            loadCoinCount();
        }
    }


    @Override
    public void onCoinCountChanged(int count) {
        // The cache is updated even when signed out; coinCountKey then becomes null, so the next
        // read under a real key reloads from preferences.
        this.coinCount = count;
        String key = getCoinKey();
        this.coinCountKey = key;
        if (key == null) {
            return;
        }
        AppPreferences.setIntPreference(key, count);
    }

    private String getCoinKey() {
        String oauthId = UserInfoManager.getEncodedUin();
        if (StringUtils.isEmpty(oauthId)) {
            return null;
        }
        return COIN_COUNT_KEY + "_" + oauthId;
    }

    public long getCoinCount() {
        String key = getCoinKey();
        if (key == null) {
            return -1;
        }
        // Example: 30 is cached under user A's key; after a switch to user B the keys differ, so
        // B's stored value (0 if none) replaces it.
        if (coinCount == -1 || !key.equals(coinCountKey)) {
            coinCount = AppPreferences.getIntPreference(key, 0);
            coinCountKey = key;
        }
        return coinCount;
    }

    public String getCoinCountText() {
        String key = getCoinKey();
        if (key == null) {
            return "--";
        }
        if (coinCount == -1 || !key.equals(coinCountKey)) {
            coinCount = AppPreferences.getIntPreference(key, 0);
            coinCountKey = key;
        }
        // A zero balance shows as "--", the same text as when signed out.
        return coinCount == 0 ? "--" : StringUtils.formatCount(coinCount);
    }

    /**
     * 加载金币数量
     */
    public void loadCoinCount() {
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        // A zero or missing guest point leaves both the cached and the stored balance unchanged.
        if (guestInfo != null && guestInfo.point > 0) {
            coinCount = guestInfo.point;
            onCoinCountChanged(coinCount);
        }
    }

    /**
     * 领币数查询结果
     */
    public interface CoinCountCallback {
        void onSuccess(long count);

        void onError(int code, String message);
    }

    /**
     * Reads the signed-in user's coin count afresh (from the guest info, else the stored one) for
     * the item's coin view under root and hands it to the callback; -1 when no one is signed in.
     */
    public void queryCoinCount(ViewGroup root, Item item, CoinCountCallback callback) {
        loadCoinCount();
        callback.onSuccess(getCoinCount());
    }

    /**
     * The holder class is initialized on the first getInstance call, which is when the shared
     * instance is created.
     */
    public static class InstanceHolder {
       public static CoinCountManager INSTANCE = new CoinCountManager();
    }

    public void bindCoinView(final View parent,
                             final ImageView coinImg,
                             final TextView coinPointTv,
                             Item item,
                             @DrawableRes int coinRes,
                             @DrawableRes int rewardCoinRes) {
        if (item == null) {
            return;
        }
        boolean hasReward = CostCoinController.hasCoinReward(item);
        if (parent != null) {
            parent.setEnabled(hasReward);
        }
        if (coinImg != null) {
            // Items without rewards are dimmed to 0.3 alpha and disabled; the icon finally shown
            // depends on whether this user already rewarded the item.
            if (hasReward) {
                coinImg.setAlpha(1.0f);
                coinImg.setEnabled(true);
            } else {
                coinImg.setAlpha(0.3f);
                coinImg.setImageResource(coinRes);
                coinImg.setEnabled(false);
            }
            if (isItemRewarded(item)) {
                coinImg.setImageResource(rewardCoinRes);
            } else {
                coinImg.setImageResource(coinRes);
            }
        }
        if (coinPointTv != null) {
            // Empty for a total of zero, which hides the points text.
            String coinCountStr = ItemCoinStore.formatItemPoints(item);
            if (StringUtils.isEmpty(coinCountStr)) {
                coinPointTv.setVisibility(View.GONE);
            } else {
                coinPointTv.setVisibility(View.VISIBLE);
                coinPointTv.setText(coinCountStr);
            }
            if (hasReward) {
                coinPointTv.setAlpha(1.0f);
            } else {
                coinPointTv.setAlpha(0.3f);
            }
        }
    }


    /**
     * 获取新闻是否被领取
     *
     * @param item 哪个item
     */
    public boolean isItemRewarded(Item item) {
        if (item == null) {
            return false;
        }
        String oauthId = UserInfoManager.getEncodedUin();
        if (StringUtils.isEmpty(oauthId)) {
            return false;
        }
        // Reward marks reuse the read-state store with keys of item id and uin, so they are per
        // user; markItemRewarded writes the same key.
        return NewsReadSp.isRead(item.getId() + "_" + oauthId);
    }

    /**
     * 领取成功后调用
     *
     * @param itemId 哪条新闻领取了
     */
    public void markItemRewarded(String itemId) {
        if (StringUtils.isEmpty(itemId)) {
            return;
        }
        String oauthId = UserInfoManager.getEncodedUin();
        if (StringUtils.isEmpty(oauthId)) {
            return;
        }
        NewsReadSp.markRead(itemId + "_" + oauthId);
    }

    public void setCoinCount(int count) {
        onCoinCountChanged(count);
    }
}
