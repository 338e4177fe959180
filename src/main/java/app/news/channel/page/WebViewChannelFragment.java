/*
 * A channel page that shows a web view. getIntentData reads the URL, the channel id and an
 * optional show type from the intent, and initView builds the presenter. The lifecycle, show/hide,
 * theme and tab-click callbacks then forward to that presenter, and onShow also goes through the
 * video helper.
 */
package app.news.channel.page;

import android.content.Intent;

import com.tencent.news.R;
import com.tencent.news.webview.FragmentViewContainWebView;
import com.tencent.news.webview.FragmentViewContainWebViewPresenter;

import app.netutil.StringUtils;
import app.video.page.helper.FragmentVideoHelper;

public class WebViewChannelFragment extends BasePageFragment {

    public String channelUrl;

    public String channelId;

    public FragmentViewContainWebView webView;

    public FragmentViewContainWebViewPresenter webPresenter;

    public FragmentVideoHelper showHelper;

    /**
     * Creates the helper once; later calls keep the existing one.
     */
    private void ensureShowHelper() {
        if (showHelper == null) {
            showHelper = new FragmentVideoHelper(this);
        }
    }

    /**
     * Calls the helper's pauseIfPlaying; does nothing before initView has created the helper.
     */
    private void dispatchShow() {
        if (showHelper != null) {
            showHelper.pauseIfPlaying();
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Requires initView to have run, since webPresenter is used without a null check.
        webPresenter.applyTheme();
    }

    public String getChannel() {
        return StringUtils.nullToEmpty(channelId);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_abs_webview;
    }

    @Override
    public void getIntentData(Intent intent) {
        if (intent != null) {
            channelUrl = intent.getStringExtra("news_channel_url");
            channelId = intent.getStringExtra("news_chlid_channel");
            int type = intent.getIntExtra("news_channel_show_type", -1);
            // -1 is the default when the extra is absent, so the current show type is kept.
            if (type != -1) {
                setChannelShowType(type);
            }
        }
    }

    @Override
    public String getPageId() {
        // The page id is the channel id from the intent, passed through nullToEmpty.
        return getChannel();
    }

    @Override
    public void initView() {
        super.initView();
        // The view comes from mRoot using the id in the fragment_abs_webview layout.
        webView = mRoot.findViewById(R.id.news_content_view);
        webPresenter = new FragmentViewContainWebViewPresenter(getActivity(), webView);

        ensureShowHelper();
    }

    @Override
    public void onClickBottomTab() {
        super.onClickBottomTab();
        // Both tab clicks force a refresh of the web page.
        webPresenter.onRefresh(true);
    }

    @Override
    public void onClickChannelBar() {
        super.onClickChannelBar();
        webPresenter.onRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webPresenter.onDestroy();
    }

    @Override
    public void onHide() {
        super.onHide();
        webPresenter.onHide();
    }

    @Override
    public void onPageCreateView() {
        super.onPageCreateView();
        // The URL is attached before the presenter's onPageCreateView runs.
        webPresenter.attach(channelUrl);
        webPresenter.onPageCreateView();
    }

    @Override
    public void onPause() {
        super.onPause();
        webPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webPresenter.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();

        dispatchShow();

        // Unlike the other callbacks, onShow checks for a null presenter, so it can be called
        // before initView.
        if (webPresenter != null) {
            webPresenter.onShow();
        }
    }
}
