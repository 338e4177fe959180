/*
 * Adds bottom-tab and channel-bar click callbacks to the page lifecycle. TabClickDispatch routes a
 * click to a fragment, or to an adapter's current fragment, only if it implements this interface.
 */
package app.news.channel.page;

import androidx.fragment.app.Fragment;

public interface TabClickablePage extends PageLifecycle {

    void onClickBottomTab();

    void onClickChannelBar();

    public static class TabClickDispatch {
        public static void dispatchBottomTab(Fragment fragment) {
            // A null fragment or one without the interface is ignored.
            if (fragment instanceof TabClickablePage) {
                ((TabClickablePage) fragment).onClickBottomTab();
            }
        }

        public static void dispatchChannelBar(Fragment fragment) {
            if (fragment instanceof TabClickablePage) {
                ((TabClickablePage) fragment).onClickChannelBar();
            }
        }

        public static void dispatchBottomTab(CachedFragmentPagerAdapter pagerAdapter) {
            // A null adapter is ignored; otherwise its current fragment gets the callback.
            if (pagerAdapter != null) {
                dispatchBottomTab(pagerAdapter.getCurrentFragment());
            }
        }

        public static void dispatchChannelBar(CachedFragmentPagerAdapter pagerAdapter) {
            if (pagerAdapter != null) {
                dispatchChannelBar(pagerAdapter.getCurrentFragment());
            }
        }

        /**
         * Alias for dispatchBottomTab on an adapter.
         */
        public static void dispatchBottomTabClick(CachedFragmentPagerAdapter pagerAdapter) {
            dispatchBottomTab(pagerAdapter);
        }

        public static void dispatchChannelBarClick(CachedFragmentPagerAdapter pagerAdapter) {
            dispatchChannelBar(pagerAdapter);
        }

        /**
         * A tap on the bottom tab of the page already shown.
         */
        public static void dispatch(Fragment fragment) {
            // Same as dispatchBottomTab for this fragment.
            dispatchBottomTab(fragment);
        }
    }
}
