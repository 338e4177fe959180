/*
 * A gallery title bar that can show the content provider's avatar, name and focus button in place
 * of the title text. bindCpInfo reads the cp card from the detail, binds the cp view and a
 * CpFocusBtnHolder to the focus button, then sets hasCp and shows them. hideCp, showCp and the
 * landscape and portrait switches swap the cp views against the title, but only after a successful
 * bind. One listener registered with MyFocusCache refreshes the holder whenever subscription
 * counts sync.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.cp.focus.CpFocusBtnHolder;
import app.focus.cache2.MyFocusCache;
import app.list.item.MediaDataHelper;
import app.report2.BossReport;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import java.util.List;

public class GalleryImageTitleBar extends TitleBarType2 {

    /**
     * Set only by bindCpInfo after a successful bind; while false, hideCp and showCp do nothing.
     */
    public boolean hasCp;
    public View cpView;
    public CustomFocusBtn focusBtn;
    public CpFocusBtnHolder cpHelper;
    /**
     * Created on the first successful bind and added to MyFocusCache once per instance.
     */
    public CpSubCountListener subCountListener;

    public GalleryImageTitleBar(Context context) {
        super(context);
    }

    public GalleryImageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryImageTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gives the avatar a circular crop with a 1dp border in the icon border colour; null views or
     * hierarchies are skipped.
     */
    public static void setIconCircleStyle(RoundedAsyncImageView imageView) {
        if (imageView != null && imageView.getHierarchy() != null) {
            RoundingParams roundingParams = RoundingParams.asCircle().setBorder(com.tencent.news.system.Application.getInstance().getResources().getColor(R.color.focus_item_icon_border_color), DeviceConfig.dpToPx(1));
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        // The share button is shown as soon as the layout is inflated.
        showShareBtn();
    }

    @Override
    public void initImmersiveHelper() {
        super.initImmersiveHelper();
        // referenceBackView comes from the helper here, and onStop uses it later.
        referenceBackView = this.titleBarHelper.getReferenceBackView();
    }

    public void hideCp() {
        if (!hasCp) {
            return;
        }
        if (cpView != null) {
            cpView.setVisibility(View.GONE);
        }
        if (focusBtn != null) {
            focusBtn.setVisibility(View.GONE);
        }
        // Hiding the cp views brings the plain title text back.
        showTitleText();
    }

    public void showCp() {
        if (!hasCp) {
            return;
        }
        if (cpView != null && cpView.getVisibility() != View.VISIBLE) {
            cpView.setVisibility(View.VISIBLE);
        }
        if (focusBtn != null) {
            focusBtn.setVisibility(View.VISIBLE);
        }
        hideTitleText();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The back-to-caller button is for the visit that opened the gallery; once the screen is
     * left it goes away.
     */
    public void onStop() {
        if (referenceBackView != null) {
            // Removes a pending hideBackRunnable so it cannot run after the screen stops, then
            // hides the back button at once.
            referenceBackView.removeCallbacks(hideBackRunnable);
        }
        hideBackAppBtn();
    }

    /**
     * Landscape leaves room for the title only: the cp and its focus button are hidden.
     */
    public void switchToLandscape() {
        hideCp();
    }

    public void switchToPortrait() {
        showCp();
    }

    public void bindCpInfo(final Context context, final SimpleNewsDetail detail, final Item item, final String channelId) {
        // Uses the cp name when one exists and otherwise falls back to the item's source.
        final String displayName = getDisplayName(item, detail);

        final CpInfo cpInfo = getCpInfo(detail);
        // Returns early when the remote switch forbids it, there is no card, or the name is empty;
        // hasCp then stays false.
        if (RemoteValuesHelper.forbidTitlebarShowCp() || cpInfo == null || TextUtils.isEmpty(displayName)) {
            return;
        }

        bindCpView(getCpIcon(detail), displayName, new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCp(item, channelId, detail);
                BossReport.reportCpFocusEvent(
                        "boss_key_titlebar_click_om", cpInfo, cpHelper);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        CustomFocusBtn customFocusBtn = getFocusBtn();
        // Each bind creates a new holder. The focus-button listener reads the cpHelper field at
        // click time, so it always uses the latest holder.
        cpHelper = new CpFocusBtnHolder(context, cpInfo, customFocusBtn);
        cpHelper.setPageId("news_detail_page");
        cpHelper.setItem(item);
        cpHelper.setChildChannelId(channelId);
        customFocusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpHelper != null) {
                    cpHelper.onClick(v);
                    BossReport.reportCpFocusEvent(
                            "boss_key_titlebar_click_focus", cpInfo, cpHelper);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // hasCp must be set before showCp, because showCp returns early while it is false.
        hasCp = true;
        showCp();

        // The null check keeps a repeated bind from adding a second listener.
        if (subCountListener == null) {
            subCountListener = new CpSubCountListener();
            MyFocusCache.getInstance().addSubCountListener(subCountListener);
        }
    }

    private String getCpName(SimpleNewsDetail detail) {
        CpInfo cpInfo = getCpInfo(detail);
        return cpInfo != null ? cpInfo.getChlname() : "";
    }

    private CpInfo getCpInfo(SimpleNewsDetail detail) {
        if (detail != null) {
            return detail.getCard();
        }
        return null;
    }

    private String getCpIcon(SimpleNewsDetail detail) {
        CpInfo cpInfo = getCpInfo(detail);
        return cpInfo != null ? cpInfo.getIcon() : "";
    }

    private String getDisplayName(Item item, SimpleNewsDetail detail) {
        if (!TextUtils.isEmpty(getCpName(detail))) {
            return getCpName(detail);
        }
        return item != null ? item.getSource() : "";
    }

    private void jumpToCp(Item item, String channelId, SimpleNewsDetail detail) {
        String displayName = getDisplayName(item, detail);
        // The cp page opens only when the shown name is the cp name (case ignored). A name that
        // came from the item's source fallback, such as an empty card name with source "X", does
        // not navigate.
        if (!TextUtils.isEmpty(displayName)
                && displayName.equalsIgnoreCase(getCpName(detail))) {
            MediaDataHelper.openCp(
                    getContext(),
                    getCpInfo(detail),
                    channelId,
                    MediaDataHelper.getArticleChannel(item),
                    null);
        }
    }

    private void bindCpView(String iconUrl, String name, OnClickListener onClickListener) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The cp view is fetched from the helper once and reused on later binds.
        if (cpView == null) {
            cpView = this.titleBarHelper.getCpView();
        }

        RoundedAsyncImageView cpAvatar = (RoundedAsyncImageView) cpView.findViewById(R.id.om_icon);
        // An empty icon URL hides the avatar; otherwise it loads as a small image with the default
        // head icon and the circle style.
        if (StringUtils.isEmpty((CharSequence) iconUrl)) {
            ViewUtils.setVisibility(cpAvatar, View.GONE);
        } else {
            ViewUtils.setVisibility(cpAvatar, View.VISIBLE);
            ThemeManager.getInstance().usesAlternateTheme();
            cpAvatar.setUrl(iconUrl, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon, null);
            setIconCircleStyle(cpAvatar);
        }

        TextView cpName = (TextView) cpView.findViewById(R.id.om_title_text);
        cpName.setText(name);
        // Despite its name, this applies the title text colour to the cp name.
        applyCpTextSize(getContext());
        cpView.setOnClickListener(onClickListener);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();

        applyCpTextSize(getContext());
    }

    private void applyCpTextSize(Context context) {
        // The colour is applied only when the cp view exists and titleTextColor is positive.
        if (cpView != null && titleTextColor > 0) {
            TextView cpName = (TextView) cpView.findViewById(R.id.om_title_text);
            ThemeManager.getInstance().setTextColor(context, cpName, titleTextColor);
        }
    }

    private CustomFocusBtn getFocusBtn() {
        // The focus button is fetched from the helper once and then reused.
        if (focusBtn == null) {
            focusBtn = this.titleBarHelper.getFocusBtn();
        }

        // bindCpView runs before this, so cpView is normally set and the cp name gets capped at 6
        // ems here.
        if (cpView != null) {
            TextView titleText = (TextView) cpView.findViewById(R.id.om_title_text);
            if (titleText != null) {
                //调整om标题的字数
                titleText.setMaxEms(6);
            }
        }
        return focusBtn;
    }

    public class CpSubCountListener implements MyFocusCache.SubCountListener {

        @Override
        public void syncSubCount(List<SubSimpleItem> subSimpleItems) {
            if (null != cpHelper) {
                cpHelper.refresh();
            }
        }
    }

}
