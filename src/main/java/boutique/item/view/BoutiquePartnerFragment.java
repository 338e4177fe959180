/*
 * Reuses the original-media fragment unchanged except for its tag and the "partner" page type,
 * which goes into its requests and reports.
 */
package boutique.item.view;

import com.tencent.news.ui.mainchannel.exclusive.view.BoutiqueActivity;

public class BoutiquePartnerFragment extends BoutiqueOriginalFragment {
    @Override
    public String getPageTag() {
        return "BoutiquePartnerFragment";
    }

    @Override
    @BoutiqueActivity.BoutiqueAnnotation
    public String getPageType() {
        return "partner";
    }
}
