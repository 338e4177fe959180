/*
 * Declares the two contracts CpPresenter relies on: a header view it moves between loading, error
 * and info states, and a submit hook that takes account credentials.
 */
package cp.subscribe;

import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;

public class CpContract {

    public interface CpHeaderView2 {
        ScrollHeaderViewPager getScrollHeaderViewPager();
        void showLoading();
        void showError();
        void updateHeaderInfo(CpInfo info, boolean show);
        void refreshTopHeaderHeight();
    }

    public interface SubmitListener {
        void submit(String openId, String accessToken);
    }

}
