/*
 * Fills a home-page LinearLayout with entrance views built from the remote config's right-corner
 * list. Each entrance becomes an animated Lottie view when a resource directory exists for its
 * lottie key and the channel bar skin is not shown, otherwise an image view. Each view's click
 * handler dispatches on the entrance type to the publish popup, a web page, or an internal jump.
 * While binding, the entrance named 福利中心 stores its H5 url in the static welfareUrl, which
 * isWelfareUrl matches by prefix. stopLottieViews and releaseCornerViews walk the current
 * children.
 */
package app.redpacket.corner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.ui.redpacket.HomeRightEntranceInfo;
import com.tencent.news.ui.redpacket.view.BaseHomeRightCornerView;
import com.tencent.news.ui.redpacket.view.HomeRightCornerImg;
import com.tencent.news.ui.redpacket.view.HomeRightCornerLottie;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.channel.recommend.PublishPopupController;
import app.valtalio.AlveRexSdk;
import app.article.meta.RemoteConfigHelper;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.lottie.config.LottieConfigManager;
import channel.bar.skin.ChannelBarSkinPicMgr;
import app.elravel.ElraVelUtil;
import report.api.click.ClickReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller for the corner right of the home page
 */
public class RightCornerController {
    /**
     * Created on the first publish click and reused, so later clicks reopen the same controller
     * anchored to the clicked view.
     */
    public PublishPopupController publishPopup;
    public Context context;
    public LinearLayout container;
    /**
     * Static and shared by all instances; stays empty until an entrance named 福利中心 is bound and is
     * not cleared when a later list lacks one.
     */
    public static String welfareUrl = "";

    public RightCornerController(Context context, LinearLayout container) {
        this.container = container;
        this.context = context;
    }


    /**
     * Calls showEntrance on each HomeRightCornerLottie child; image children are left untouched.
     */
    public void stopLottieViews() {
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); ++i) {
                View view = container.getChildAt(i);
                if (view != null && view instanceof HomeRightCornerLottie) {
                    ((HomeRightCornerLottie) view).showEntrance();
                }
            }
        }
    }

    public void bindEntrances(RemoteConfigHelper.EntranceConfigUpdateEvent event) {
        RemoteConfig config;
        // A null event rebinds from the config currently held by RemoteConfigHelper; otherwise the
        // event's own config is used.
        if (event == null) {
            config = RemoteConfigHelper.getInstance().getConfig();
        } else {
            config = event.config;
        }
        if (config == null) {
            // A missing config returns before removeAllViews, so the views already shown are kept.
            return;
        }

        // Views are removed before the list is checked, so an empty or missing list leaves the
        // container empty.
        container.removeAllViews();
        List<HomeRightEntranceInfo> entranceList = config.getRightUpCornerList();
        if (CollectionUtils2.isEmpty(entranceList)) {
            return;
        }

        for (HomeRightEntranceInfo entrance : entranceList) {
            if (entrance == null) {
                continue;
            }
            captureWelfareUrl(entrance);
            String dir = LottieConfigManager.getResourcePath(entrance.getLottieKey());
            // An entrance with a resolvable lottie directory still gets an image view while the
            // bar skin is shown.
            if (!StringUtils.isEmpty(dir) && !ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
                addLottieEntrance(entrance, dir);
            } else {
                addImageEntrance(entrance);
            }
        }
    }

    private void captureWelfareUrl(HomeRightEntranceInfo entrance) {
        if (entrance != null && "福利中心".equals(entrance.getName())) {
            welfareUrl = entrance.getH5url();
        }
    }

    private void addImageEntrance(HomeRightEntranceInfo entrance) {
        HomeRightCornerImg cornerImg = new HomeRightCornerImg(context);
        cornerImg.setEntranceInfo(entrance);
        // Image entrances are fixed at 44 dp wide and fill the container height, while Lottie
        // entrances wrap their content.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(DeviceConfig.dpToPx(44), ViewGroup.LayoutParams.MATCH_PARENT);
        cornerImg.setLayoutParams(params);
        container.addView(cornerImg);
        bindClickListener(cornerImg, entrance);
    }

    private void addLottieEntrance(HomeRightEntranceInfo entrance, String lottieDir) {
        HomeRightCornerLottie lottieEntrance = new HomeRightCornerLottie(context);
        lottieEntrance.setEntranceInfo(entrance, lottieDir);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lottieEntrance.setLayoutParams(params);
        container.addView(lottieEntrance);
        bindClickListener(lottieEntrance, entrance);
    }

    private void bindClickListener(final View target, final HomeRightEntranceInfo info) {
        if (target == null || info == null) {
            return;
        }
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than publish and link fall through to the internal jump with the
                // entrance's H5 url.
                String type = info.getType();
                if (type.equals("publish")) {
                    if (publishPopup == null) {
                        // The publish branch needs the controller's context to be an Activity for
                        // this cast.
                        publishPopup = new PublishPopupController((Activity) context, "");
                    }
                    publishPopup.setAnchorView(target);
                    publishPopup.openPanel();
                } else if (type.equals("link")) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("refer", "appme");
                    // The web page gets refer=appme and the entrance name as its title.
                    Intent intent = createWebIntent(context, info.getH5url(), params, info.getName());
                    context.startActivity(intent);
                } else { // default to be jump type
                    ElraVelUtil.startInternalJump(context, info.getH5url());
                }
                // Reported after the action, for every branch.
                ClickReporter.getInstance().report(v);
            }

        });
    }

    public static Intent createWebIntent(Context context, String url, Map<String, String> params, String name) {
        // Caller params are copied into a new map, so the map passed in is not modified.
        HashMap<String, String> fullParams = new HashMap<>();
        if (params != null && params.size() > 0) {
            fullParams.putAll(params);
        }
        // An alverex supplied by the caller is kept. One is added only when missing.
        if(!fullParams.containsKey("alverex")) {
            fullParams.put("alverex", AlveRexSdk.getInstance().getAlveRex());
        }
        // The merged params are appended to the url, and the page opens with sharing off and
        // without returning to the main screen.
        String detailURL = ElraVelUtil.appendParams(fullParams, url);
        return new WebBrowserIntent.Builder(context)
                .url(detailURL)
                .shareSupported(false)
                .titleBarTitle(name)
                .schemeFrom("qqnews")
                .isBackToMain(false)
                .build();
    }

    public static boolean isWelfareUrl(String url) {
        // Prefix match: with welfareUrl "abc/page", "abc/page?refer=appme" is true and "abc/other"
        // is false; while welfareUrl is empty every url gives false.
        return !StringUtils.isEmpty(url) && !StringUtils.isEmpty(welfareUrl) && url.startsWith(welfareUrl);
    }


    /**
     * Calls onDetached on each BaseHomeRightCornerView child; the views themselves stay in the
     * container.
     */
    public void releaseCornerViews() {
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); ++i) {
                View view = container.getChildAt(i);
                if (view != null && view instanceof BaseHomeRightCornerView) {
                    ((BaseHomeRightCornerView) view).onDetached();
                }
            }
        }
    }
}
