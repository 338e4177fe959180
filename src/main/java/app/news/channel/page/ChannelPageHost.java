/*
 * A channel tab fragment that passes bottom-tab and channel-bar clicks to its pager adapter's
 * pages and passes its own sub-page hide and show on to the adapter's current page.
 */
package app.news.channel.page;

import com.tencent.R;

import app.util.ViewUtils;

import androidx.annotation.Nullable;

import g.p.l0.a.netstatus.NetStatusUtils;

import tips.toast.TipsToast2;

public abstract class ChannelPageHost extends ChannelTabFragment {

    /**
     * May be null; each caller here checks before use, or passes it on as is.
     */
    @Nullable
    public abstract CachedFragmentPagerAdapter getPagerAdapter();

    @Override
    public void onClickBottomTab() {
        // When offline a toast is shown, but the click is still dispatched.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(ViewUtils.getString2(R.string.string_net_tips_text));
        }
        TabClickablePage.TabClickDispatch.dispatchBottomTabClick(getPagerAdapter());
    }

    @Override
    public void onClickChannelBar() {
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(ViewUtils.getString2(R.string.string_net_tips_text));
        }
        TabClickablePage.TabClickDispatch.dispatchChannelBarClick(getPagerAdapter());
    }

    @Override
    public void onSubPageHide() {
        super.onSubPageHide();
        if (getPagerAdapter() != null) {
            BasePageFragment fragment = getPagerAdapter().getCurrentFragment();

            if (fragment != null) {
                fragment.setUserVisibleHint(false);
                fragment.setMenuVisibility(false);
                fragment.onHide();
            }
        }
    }

    /**
     * The show path also calls onStable after onShow, which the hide path has no match for.
     */
    @Override
    public void onSubPageShow() {
        super.onSubPageShow();
        if (getPagerAdapter() != null) {
            BasePageFragment fragment = getPagerAdapter().getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
                fragment.setMenuVisibility(true);
                fragment.onShow();
                fragment.onStable();
            }
        }
    }
}
