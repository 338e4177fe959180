/*
 * Contract for a banner's indicator: it exposes its config and view, and follows page selection
 * and scroll offsets.
 */
package widget.banner;

import android.view.View;

import androidx.annotation.NonNull;

public interface BannerView extends BannerListeners.OnPageSelectedListener {

    BannerConfig getConfig();

    @Override
    void onPageSelected(int position);

    void onPageScrolled(int position, int positionOffsetPixels);

    @NonNull
    View getIndicatorView();
}
