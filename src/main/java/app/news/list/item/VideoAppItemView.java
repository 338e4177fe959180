/*
 * Shows an app promotion card in a detail list: a title, an app name, an icon and a button
 * labelled open or download. Binding reads the Android entry of a NewsDetailItem's OpenApp, stores
 * the item's app state and installs a click handler. A click marks the item read, checks through
 * PackageManager whether the package is installed, relabels the button, then opens the app or
 * starts a download and reports the click. Theme and read state set the text colours.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import app.download.install.ApkFileUtils;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.SmallImageRenderer;
import app.prefs.NewsReadSp;
import app.report2.BossReport;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class VideoAppItemView extends BaseListItemView {

    public TextView titleView;
    public TextView appNameView;
    public RoundedAsyncImageView imageView;
    public TextView stateView;
    /**
     * The renderer is created before initViews. It is handed the bound item, whose single-image
     * URL bindAppInfo replaces with the app icon.
     */
    public ImageRenderer<Item> iconLoader;
    // 771: the app is installed (open it); any other state shows the download action
    public int appState;

    public VideoAppItemView(Context context) {
        super(context);
        this.iconLoader = new SmallImageRenderer();
        this.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_video_app;
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        onBind(item, channel, position);
    }

    @Override
    public void onBind(final Item item, final String channel, final int position) {
        super.onBind(item, channel, position);
        // The theme is applied before the app info is bound, so the button first shows the label
        // for the previous appState; bindAppInfo then relabels it from the item.
        this.applyTheme();
        this.bindAppInfo(item);
        this.updateTitleColor(item);
        CustomTextView.refreshTextSize(this.context, this.titleView, R.dimen.news_detail_list_item_title_text_size);
    }

    private void bindAppInfo(final Item item) {
        // Plain items are ignored. Only a NewsDetailItem whose OpenApp and its Android part both
        // report available gets texts, icon, state and a click listener; otherwise the views keep
        // what an earlier bind left.
        if (item != null && item instanceof NewsDetailItem) {
            CustomTextView.refreshTextSize(this.titleView);
            final NewsDetailItem detailItem = (NewsDetailItem)item;
            final OpenApp openApp = detailItem.mOpenApp;
            if (openApp != null && openApp.isAvailable() && openApp.getAndroid().isAvailable()) {
                final String title = openApp.getAndroid().getTitle();
                final String appName = openApp.getAndroid().getAppName();
                final String icon = openApp.getIcon();
                if (!TextUtils.isEmpty(title)) {
                    this.titleView.setText(title);
                }
                if (!TextUtils.isEmpty(appName)) {
                    this.appNameView.setText(appName);
                }
                if (!TextUtils.isEmpty(icon)) {
                    // The icon URL is written into the bound item itself before bindImage receives
                    // that item, which replaces the item's single-image URL.
                    item.setSingleImageUrl(icon);
                    this.iconLoader.bindImage(this.imageView, item, this.channel);
                }
                this.appState = detailItem.mAppState;
                this.updateButton(this.appState);
                this.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        NewsReadSp.markItemRead(item);
                        VideoAppItemView.this.updateTitleColor(item);
                        // The state resets to 769 on each click and becomes 771 only when
                        // getPackageInfo finds the package. A missing package throws
                        // NameNotFoundException, which is printed and leaves 769, so the click
                        // downloads. For example, an item bound as 771 whose app has since been
                        // removed ends up on the download path.
                        VideoAppItemView.this.appState = 769;
                        try {
                            if (Application.getInstance().getPackageManager().getPackageInfo(detailItem.mOpenApp.getAndroid().getPackName(), 0) != null) {
                                VideoAppItemView.this.appState = 771;
                            }
                        }
                        catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        VideoAppItemView.this.updateButton(VideoAppItemView.this.appState);
                        if (VideoAppItemView.this.appState == 771) {
                            VideoAppItemView.this.openPage(openApp);
                        }
                        else {
                            VideoAppItemView.this.download(openApp);
                        }
                        // The report gets the state found on this click, not the one stored at
                        // bind time.
                        BossReport.reportGenericAppClick(VideoAppItemView.this.appState, VideoAppItemView.this.channel, openApp);
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void applyTheme() {
        // Skipped when the root has no current theme tag. It ends by relabelling the button so
        // that the button's text colour follows the theme as well.
        if (!ThemeManager.hasCurrentThemeTag(this.rootLayout)) {
            return;
        }
        this.themeManager.setViewBackgroundForMode(this.rootLayout, R.drawable.webview_list_item_bg_selector, R.drawable.webview_list_item_bg_selector);
        this.themeManager.setTextColor(this.context, this.titleView, R.color.global_list_item_222222);
        this.themeManager.setTextColor(this.context, this.appNameView, R.color.global_list_item_848e98);
        this.updateButton(this.appState);
    }
    
    public void initViews() {
        this.titleView = (TextView)this.rootLayout.findViewById(R.id.title_text);
        this.appNameView = (TextView)this.rootLayout.findViewById(R.id.tv_appname);
        this.stateView = (TextView)this.rootLayout.findViewById(R.id.iv_state);
        this.imageView = (RoundedAsyncImageView)this.rootLayout.findViewById(R.id.aim_generic_image);
        // Batch-response mode is set once, before any bind loads the icon.
        this.imageView.setBatchResponse(true);
    }

    private void download(final OpenApp openApp) {
        if (openApp != null && openApp.android != null) {
            // The download URL is preferred and the H5 URL is the fallback; when both are empty
            // nothing happens. Either URL is wrapped in a new Item and opened in the in-app
            // browser activity under the detail extra key.
            String url = openApp.getAndroid().getDlUrl();
            if (StringUtils.isEmpty((CharSequence) url)) {
                url = openApp.getAndroid().getH5Url();
            }
            if (StringUtils.isEmpty((CharSequence) url)) {
                return;
            }
            final Item item = new Item();
            item.setUrl(url);
            final Intent intent = new Intent(this.context, CustomWebBrowserForItemActivity.class);
            intent.putExtra("com.tencent.news.detail", (Parcelable)item);
            ListItemHelper.startActivitySafely(this.context, intent);
        }
    }
    
    private void openPage(final OpenApp openApp) {
        if (openApp != null && openApp.android != null) {
            // Both open URLs pass through sanitizeUrl with 0 as its second argument, and openUrl
            // wins over articleOpenUrl. When neither gives a URL, the app is launched by package
            // name instead of through a VIEW intent.
            String openUrl = CollectionUtils2.sanitizeUrl(openApp.getAndroid().openUrl, 0);
            if (StringUtils.isEmpty((CharSequence) openUrl)) {
                openUrl = CollectionUtils2.sanitizeUrl(openApp.getAndroid().articleOpenUrl, 0);
            }
            if (!StringUtils.isEmpty((CharSequence) openUrl)) {
                final Uri uri = Uri.parse(openUrl);
                final Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NEW_TASK is required whenever the context used to start the activity is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ListItemHelper.startActivitySafely(this.context, intent);
            }
            else {
                ApkFileUtils.launchPackage(openApp.getAndroid().getPackName());
            }
        }
    }
    
    public void updateTitleColor(final Item item) {
        // Read items get the read title colour and others the default one. This runs on each bind
        // and again right after a click marks the item read.
        if (NewsReadSp.isItemRead(item)) {
            this.themeManager.setTextColor(this.context, this.titleView, R.color.readed_news_title_color);
        }
        else {
            this.themeManager.setTextColor(this.context, this.titleView, com.tencent.R.color.color_2d3445);
        }
    }
    
    private void updateButton(final int appState) {
        if (this.stateView != null) {
            // The colour and the label are both reset on every call. Nothing happens when the
            // state view was not found.
            this.themeManager.setTextColor(this.context, this.stateView, R.color.ad_icon_text_color);
            if (771 == appState) {
                this.stateView.setText(R.string.app_open);
            }
            else {
                this.stateView.setText(R.string.app_download);
            }
        }
    }
    
}
