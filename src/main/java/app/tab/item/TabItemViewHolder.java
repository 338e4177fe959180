/*
 * Holds one bottom tab's config and look: state drawables, icon URLs, Lottie sources and title
 * colors, all set through Builder. bindView attaches a TabItemView and picks one display mode.
 * showSelected and showDeselected then switch states with the same priority: skin drawable when
 * the bar skin is shown and useSkin is set, then icon URLs, then Lottie, then plain drawables.
 * ThemedLayerDrawable keeps one layer per theme mode and follows ThemeManager. computeTabWidth
 * derives a pixel size from DeviceConfig.getMinDisplaySide.
 */
package app.tab.item;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.tencent.news.R;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.tab.view.TabItemView;

import app.tabbar.factory.TabConfigUtil;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import channel.bar.skin.ChannelBarSkinPicMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TabItemViewHolder {

    /**
     * Set only by bindView; until then both show methods return at once.
     */
    private TabItemView tabView;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private Drawable disabledDrawable;
    private Drawable pressedDrawable;
    private Drawable defaultDrawable;

    private ColorStateList normalTitleColor;
    private ColorStateList selectedTitleColor;

    /**
     * Set by build to the Builder that filled this holder; getItem returns it.
     */
    private Builder builder;
    public BottomTabListConfig config;
    public HashMap<String, String> themeMapAlt;
    public HashMap<String, String> themeMap;
    /**
     * Copied from the config in bindView, which fills either URL from the other when only one is
     * set.
     */
    private String iconUrl;
    private String iconSelectUrl;
    private String lottieJson;
    /**
     * Set through hasCustomIcon; while the bar skin is shown it makes every state use the plain
     * drawables.
     */
    private boolean useSkin = false;

    private ThemeableColors themeableColors;
    private ThemeableColors fallbackColors;

    private int tabWidth;

    private Animation animation;
    private String skinLottieJson;
    private ThemeManager.ThemeListener themeListener;

    /**
     * Pixel sizes read once from dimension resources when the class loads.
     */
    public static int maxItemWidth = DeviceConfig.getDimensionPixelSize2(R.dimen.tab_bar_item_max_width);

    private static final int iconSize = DeviceConfig.getDimensionPixelSize2(R.dimen.vision_tab_icon_size);

    public BottomTabListConfig getConfig() {
        return this.config;
    }

    /**
     * Picks one display in a fixed order: skin drawable, then selected icon URL, then Lottie
     * (played, with reverse passed on), then selected drawable. With none of them, only the
     * selected flag and bold title change.
     */
    public void showSelected(boolean reverse) {
        if (this.tabView == null || this.config == null) {
            return;
        }
        this.tabView.setSelected(true);
        this.tabView.setTabTitleBold(true);

        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown() && this.useSkin) {
            this.tabView.setTabBackGround(this.selectedDrawable);
        } else if (!TextUtils.isEmpty(this.iconSelectUrl)) {
            this.tabView.setIconUrl(iconSelectUrl, ImageType.SMALL_IMAGE, this.selectedDrawable);
        } else if (!TextUtils.isEmpty(this.lottieJson) || !TextUtils.isEmpty(this.skinLottieJson)) {
            this.tabView.playLottieAnimation(reverse);
        } else if (this.selectedDrawable != null) {
            this.tabView.setTabBackGround(this.selectedDrawable);
        }

    }

    /**
     * Mirrors showSelected with the normal icon and drawable; the Lottie is reversed with false
     * whatever the argument.
     */
    public void showDeselected(boolean reverse) {
        if (this.tabView == null || this.config == null) {
            return;
        }
        this.tabView.setSelected(false);
        this.tabView.setTabTitleBold(false);

        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown() && this.useSkin) {
            this.tabView.setTabBackGround(this.normalDrawable);
        } else if (!TextUtils.isEmpty(this.iconUrl)) {
            this.tabView.setIconUrl(this.iconUrl, ImageType.SMALL_IMAGE, this.normalDrawable);
        } else if (!TextUtils.isEmpty(this.lottieJson) || !TextUtils.isEmpty(this.skinLottieJson)) {
            this.tabView.reverseLottieAnimation(false);
        } else if (this.normalDrawable != null) {
            this.tabView.setTabBackGround(this.normalDrawable);
        }
    }

    /**
     * Integer division truncates. Example with min side 1080, maxItemWidth 200 and iconSize 60: no
     * vision tab gives (1080 - 800) / 5 = 56; with one it gives (1080 - 800 - 60) / 6 = 36. The
     * result is negative once four item widths exceed the min side.
     */
    public static int computeTabWidth() {
        if (TabConfigUtil.getInstance().hasVisionTab()) {
            return (DeviceConfig.getMinDisplaySide() - (maxItemWidth * 4) - iconSize) / 6;
        }
        return (DeviceConfig.getMinDisplaySide() - (maxItemWidth * 4)) / 5;
    }

    public Builder getItem() {
        return this.builder;
    }

    public void bindView(TabItemView tabItemView) {
        // The view is stored even when config is null, so a later call with a config can still
        // bind it.
        this.tabView = tabItemView;

        if (this.tabView == null || this.config == null) {
            return;
        }

        if (!TextUtils.isEmpty(this.config.type)) {
            String str = this.config.type;
        }

        // The title shows only when the config has a name, and it starts in the normal title
        // color.
        if (!TextUtils.isEmpty(this.config.getName())) {
            this.tabView.setTabTitleIvVisibility(true);
            this.tabView.setTabTitleColor(this.normalTitleColor);
            this.tabView.setTabTitle(this.config.name);
        } else {
            this.tabView.setTabTitleIvVisibility(false);
        }

        this.iconUrl = this.config.getIconUrl();
        this.iconSelectUrl = this.config.getIconSelectUrl();
        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown() && this.useSkin) {
            this.tabView.setTabBgIvVisibility(true);
            this.tabView.setTabLottieViewVisibility(false);
            this.tabView.setTabBackGround(this.normalDrawable);
        } else if (TextUtils.isEmpty(this.iconUrl) && TextUtils.isEmpty(this.iconSelectUrl)) {
            // No icon URLs: skinLottieJson wins over lottieJson, then the normal drawable; with
            // none of these, visibilities stay as they were.
            if (!TextUtils.isEmpty(this.skinLottieJson)) {
                this.tabView.setTabBgIvVisibility(false);
                this.tabView.setTabLottieViewVisibility(true);
                this.tabView.setSkinLottieJson(this.skinLottieJson);
            } else if (!TextUtils.isEmpty(this.lottieJson)) {
                this.tabView.setTabBgIvVisibility(false);
                this.tabView.setTabLottieViewVisibility(true);
                this.tabView.setLottieJson(this.lottieJson);
            } else if (this.normalDrawable != null) {
                this.tabView.setTabBgIvVisibility(true);
                this.tabView.setTabLottieViewVisibility(false);
                this.tabView.setTabBackGround(this.normalDrawable);
            }
        } else {
            // Only one URL given: it serves both states, so the show methods find a URL either
            // way. Example: only iconSelectUrl set, so iconUrl takes its value.
            if (TextUtils.isEmpty(this.iconUrl)) {
                this.iconUrl = this.iconSelectUrl;
            }
            if (TextUtils.isEmpty(this.iconSelectUrl)) {
                this.iconSelectUrl = this.iconUrl;
            }
            this.tabView.setTabBgIvVisibility(true);
            this.tabView.setTabLottieViewVisibility(false);
            this.tabView.setIconUrl(this.iconUrl, ImageType.SMALL_IMAGE, this.normalDrawable);

        }
    }

    public void setThemeListener(ThemeManager.ThemeListener themeListener) {
        this.themeListener = themeListener;
    }

    public void applyThemeListener() {
        // Runs the listener set by setThemeListener, if any.
        if (this.themeListener != null) {
            this.themeListener.applyTheme();
        }
    }

    public void setConfig(BottomTabListConfig bottomTabListConfig) {
        this.config = bottomTabListConfig;
    }

    /**
     * Color holder built from color state lists or a pair of string maps; each constructor stores
     * its input and then calls applyTheme.
     */
    public static class ThemeableColors implements ThemeManager.ThemeListener {
        HashMap<String, String> colorMap;
        HashMap<String, String> colorMapAlt;
        List<ColorStateList> colorStates = new ArrayList<>();

        public ThemeableColors(ColorStateList[] colorStateLists) {
            colorStates.addAll(Arrays.asList(colorStateLists));
            applyTheme();
        }

        public ThemeableColors(HashMap<String, String> map, HashMap<String, String> map2) {
            colorMap = map;
            colorMapAlt = map2;
            applyTheme();
        }

        @Override
        public void applyTheme() {
        }
    }

    /**
     * Layer drawable with one layer per theme mode; it registers itself with ThemeManager when
     * built and shows the layer for the current mode.
     */
    public static class ThemedLayerDrawable extends LayerDrawable implements ThemeManager.ThemeListener {
        public ThemedLayerDrawable(Drawable[] drawableArr) {
            super(drawableArr);
            ThemeManager.getInstance().addThemeListener(this);
            applyTheme();
        }

        @Override
        public void applyTheme() {
            // The mode is used directly as a layer index, so mode 1 shows the second layer; a mode
            // with no matching layer hides all of them.
            setSelectedIndex(ThemeManager.getInstance().getMode());
        }

        // Shows only the layer at the given index; all other layers are made transparent.
        public void setSelectedIndex(int index) {
            int numberOfLayers = getNumberOfLayers();
            for (int i = 0; i < numberOfLayers; i++) {
                if (i == index) {
                    // mutate gives each layer its own state, so the alpha change does not reach
                    // other drawables sharing it.
                    getDrawable(i).mutate().setAlpha(255);
                } else {
                    getDrawable(i).mutate().setAlpha(0);
                }
            }
            invalidateSelf();
        }

    }


    /**
     * Fills a single holder created with the Builder; build returns that same instance, so setters
     * called after build still change it.
     */
    public static class Builder {

        public TabItemViewHolder holder = new TabItemViewHolder();

        public static Builder of(BottomTabListConfig bottomTabListConfig) {
            return new Builder().setConfig(bottomTabListConfig);
        }

        public Builder setConfig(BottomTabListConfig config) {
            this.holder.config = config;
            return this;
        }

        /**
         * Selected, normal and default layers are always wrapped. Pressed and disabled layers are
         * wrapped only when a second drawable is given; otherwise the first one is used as is.
         */
        public Builder setSelectedLayers(Drawable drawable, Drawable drawable2) {
            this.holder.selectedDrawable = new ThemedLayerDrawable(new Drawable[]{drawable, drawable2});
            return this;
        }

        public Builder setPressedLayers(Drawable drawable, Drawable drawable2) {
            if (drawable2 != null) {
                this.holder.pressedDrawable = new ThemedLayerDrawable(new Drawable[]{drawable, drawable2});
            } else {
                this.holder.pressedDrawable = drawable;
            }
            return this;
        }

        public Builder setDisabledLayers(Drawable drawable, Drawable drawable2) {
            if (drawable2 != null) {
                this.holder.disabledDrawable = new ThemedLayerDrawable(new Drawable[]{drawable, drawable2});
            } else {
                this.holder.disabledDrawable = drawable;
            }
            return this;
        }

        public Builder setNormalLayers(Drawable drawable, Drawable drawable2) {
            this.holder.normalDrawable = new ThemedLayerDrawable(new Drawable[]{drawable, drawable2});
            return this;
        }

        public Builder setDefaultLayers(Drawable drawable, Drawable drawable2) {
            this.holder.defaultDrawable = new ThemedLayerDrawable(new Drawable[]{drawable, drawable2});
            return this;
        }

        /**
         * Shares its field with setNormalLayers, so whichever is called last wins; selectedIcon
         * does the same with setSelectedLayers.
         */
        public Builder normalIcon(Drawable drawable) {
            this.holder.normalDrawable = drawable;
            return this;
        }

        public Builder selectedIcon(Drawable drawable) {
            this.holder.selectedDrawable = drawable;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.holder.animation = animation;
            return this;
        }

        /**
         * Feeds skinLottieJson, which bindView prefers over the lottieJson set by animationPath.
         */
        public Builder lottiePath(String skinLottieJson) {
            this.holder.skinLottieJson = skinLottieJson;
            return this;
        }

        /**
         * bindView applies only the first, normal, color to the title.
         */
        public Builder colors(ColorStateList colorStateList, ColorStateList colorStateList2) {
            this.holder.normalTitleColor = colorStateList;
            this.holder.selectedTitleColor = colorStateList2;
            return this;
        }


        public Builder hasCustomIcon(boolean useSkin) {
            this.holder.useSkin = useSkin;
            return this;
        }

        public TabItemViewHolder build() {
            this.holder.builder = this;
            return this.holder;
        }

        public Builder setTabWidth(int width) {
            this.holder.tabWidth = width;
            return this;
        }

        public Builder animationPath(String lottieJson) {
            this.holder.lottieJson = lottieJson;
            return this;
        }

        /**
         * The first map goes to themeMapAlt and the second to themeMap.
         */
        public Builder setThemeMaps(HashMap<String, String> map, HashMap<String, String> map2) {
            this.holder.themeMapAlt = map;
            this.holder.themeMap = map2;
            return this;
        }
    }
}
