/*
 * On each scroll, after the base handling, fades the album header of the first list item out and
 * the title text in. This happens only at position 0 when the first child is an album item view.
 * The code picks whichever of two header views is visible and derives a fade fraction from how far
 * the child has scrolled. That fraction sets the header's alpha, the title alpha and the shadow,
 * and the title text is copied from the item. At any later position, the alpha field is set to 1
 * and the shadow is shown.
 */
package app.darkmode;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemViewWithHeader;
import com.tencent.news.welmemex.darkmode.album.KkDarkModeHasHeadAlbumItemView;
import com.tencent.news.welmemex.darkmode.kkDarkModeBaseView;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

import androidx.annotation.NonNull;

import app.detail.titlebar.DarkModeTitleBarController;
import app.util.ViewUtils;

public class HeaderAlphaPresenter extends DarkModeTitleBarController {

    /**
     * Holds the display title last read from the album item view. It is refreshed on every update
     * in which a visible header is found.
     */
    public CharSequence headerTitle;

    public HeaderAlphaPresenter(@NonNull Builder builder) {
        super(builder);
    }

    private void updateHeaderAlpha(RecyclerViewEx recyclerViewEx, int position) {
        if(position == 0){
            if (recyclerViewEx != null
                    && recyclerViewEx.getChildCount() > position) {
                View child = recyclerViewEx.getChildAt(position);
                if (child instanceof KkDarkModeHasHeadAlbumItemView) {
                    kkDarkModeBaseView welmeMexDetailDarkModeItemViewWithHeader =
                            (WelmeMexDetailDarkModeItemViewWithHeader) child;
                    View headerView = child.findViewById(R.id.kk_album_header_parent);
                    View mediaSectionWrapperView = child.findViewById(R.id.media_section_wrapper);
                    View currentHeader = null;
                    // The album header takes priority over the media section wrapper. If neither
                    // is visible, nothing is updated.
                    if(ViewUtils.isVisible(headerView)){
                        currentHeader = headerView;
                    }else if(ViewUtils.isVisible(mediaSectionWrapperView)){
                        currentHeader = mediaSectionWrapperView;
                    }
                    if (currentHeader != null) {
                        int headerHeight = currentHeader.getHeight();
                        // The fade runs over the header height minus the title bar height, so the
                        // header is fully faded when its lower edge reaches the bottom of the
                        // title bar. Example: a 500 px header and a 100 px bar give 400; at top
                        // -200, headerAlpha is 0.5, the header is drawn at 0.5 and the title at
                        // 0.2.
                        int alphaHeight = headerHeight - titleBar.getHeight();
                        int top = Math.abs(child.getTop());
                        float headerAlpha = top * 1.0f / alphaHeight;
                        // The title lags the header by 0.3, so it begins to appear only after the
                        // header is 30% faded. Each value is capped at 1 separately.
                        alpha = headerAlpha - 0.3f;
                        headerAlpha = headerAlpha > 1 ? 1 : headerAlpha;
                        alpha = alpha > 1 ? 1 : alpha;
                        currentHeader.setAlpha(1 - headerAlpha);
                        // The shadow appears only once the header is more than 90% faded.
                        if (headerAlpha > 0.9) {
                            showShadow();
                        } else {
                            hideShadow();
                        }
                        headerTitle = welmeMexDetailDarkModeItemViewWithHeader.getDisplayTitle(welmeMexDetailDarkModeItemViewWithHeader.getItem());
                        titleText = headerTitle;
                        titleView.setText(titleText);
                        titleView.setAlpha(alpha);
                    }
                }
            }

        } else {
            // Only the alpha field changes here; the title view keeps the alpha and text it was
            // last given.
            alpha = 1.0f;
            showShadow();
        }
    }

    @Override
    public void onScroll(RecyclerViewEx recyclerViewEx, int position, int childHeight, int itemCount) {
        super.onScroll(recyclerViewEx, position, childHeight, itemCount);
        updateHeaderAlpha(recyclerViewEx, position);
    }
}
