/*
 * Shows the images of a live image-and-text item, passed in through the launching Intent, in a
 * full-screen pager. It can zoom in from the tapped thumbnail's on-screen rectangle, offers a
 * long-press save menu and supports vertical drag-to-dismiss. onCreate reads the extras, binds
 * views and listeners, and builds PictureInfo items for the adapter. When a thumbnail position was
 * given, it defers the entry animation to the first pre-draw so the root layout has measured
 * sizes. Touches go first to a SlideUpDownController built with this activity as its host, and the
 * drag and zoom helpers below answer from the pager's current node. The selected page index is
 * shared state: page changes update it, the description, save and error handlers read it, and the
 * exit paths put it in the result Intent.
 */
package com.tencent.news.ui.imagedetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.imagedetail.desc.ImageDescriptionView1;
import com.tencent.news.ui.view.GalleryPhotoPositon;
import com.tencent.news.ui.view.TouchImageView;
import com.tencent.news.ui.view.ViewPagerEx2;

import ui.animation.ImageBoundsScaleAnimation;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import image.cache.DefaultBitmaps;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.platform.common.utils.permission.PermissionHandler;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import tips.toast.TipsToast2;
import app.list.adapter.ImageDetailViewPagerAdapter;
import ui.slide.image.PictureInfo;
import ui.slide.image.SlideUpDownController;
import app.media.player.TouchNode;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SlideUpDownController.ZoomableHost so it can be handed to the controller created at
 * the end of onCreate.
 */
public class LivePreViewActivity extends BaseActivity implements SlideUpDownController.ZoomableHost {
    /**
     * Also used as the Intent extra key in getIntentData; the height it carries falls back to the
     * screen height when absent or zero.
     */
    public static final String ROOT_LAYOUT_HEIGHT = "root_layout_height";
    /**
     * Used as a resource name: initStatusBarHeight looks it up as a dimen in the android package
     * to read the system status bar height on older API levels.
     */
    public static final String STATUS_BAR_HEIGHT = "status_bar_height";
    public static final String TAG = "LivePreViewActivity";
    /**
     * Message code for mHandler; the long-click listener posts the literal 5, so the two values
     * must stay equal.
     */
    public static final int SHOW_LONG_CLICK_LAYOUT = 5;
    /**
     * Source images from the Intent; this is null when the extra is missing, and each reader in
     * this class checks for null first.
     */
    public List<ImgTxtLiveImage> mImageList;
    /**
     * Adapter items: one per image plus, when there is more than one image, a trailing placeholder
     * page.
     */
    public List<PictureInfo> imageItems;
    /**
     * Counts real images only; the placeholder page is not included, which is how onPageSelected
     * tells the two apart.
     */
    public int imageCount;
    public ViewPagerEx2 mImagesViewPager;
    public ImageView cutButton;
    public Button saveButton;
    public Button cancelButton;
    public RelativeLayout longClickLayout;
    public LinearLayout bottomLayout;
    public TextView saveText;
    public TextView cancelBackgroundText;
    public ImageDetailViewPagerAdapter previewAdapter;
    public ImageDescriptionView1 descriptionView;
    public GalleryPhotoPositon photoPosition;
    public FrameLayout rootLayout;
    public FrameLayout galleryContentLayout;
    public ImageView animationImageView;
    public View animationBgMask;
    /**
     * Duration in milliseconds shared by the enter and exit bounds animations and the background
     * mask fades.
     */
    public int animationDuration = 350;
    /**
     * Holds the view most recently passed to the adapter's onImageBound callback; startZoomIn
     * reads its bitmap.
     */
    public TouchImageView currentImageView = null;
    /**
     * Cap in pixels on the longer side of the exit target when the user has paged away from the
     * initial image. For example, 1000x500 shrinks to 150x75.
     */
    public int thumbnailMaxSize = 150;
    /**
     * Set by initStatusBarHeight and added to the screen height in startZoomIn; on older API
     * levels it can be negative.
     */
    public int statusBarHeight = 0;
    public int rootLayoutHeight = 0;
    public SlideUpDownController gestureHelper;
    public ViewGroup bottomBarLayout;
    public View downloadButton;
    public View maskView;
    public View showOriginButton;
    public int initialIndex = 0;
    public int currentIndex = 0;
    public boolean showDescription = false;
    public ThemeManager themeHelper = null;
    public String startImageUrl = null;
    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * activity. The long-press listener uses it to show the menu on a later message-loop pass
     * rather than inside the touch callback.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LONG_CLICK_LAYOUT:
                    showLongClickLayout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Converts full-width characters to their half-width ASCII forms. Null or empty input returns
     * an empty string.
     */
    public static String ToDBC(String input) {
        String str = "";
        if (input != null && !input.equals(str)) {
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                // 12288 is the ideographic space and maps to an ASCII space. The next branch
                // covers the full-width forms 65281 to 65374, which sit exactly 65248 above ASCII
                // 33 to 126.
                if (c[i] == 12288) {
                    c[i] = ' ';
                } else if (c[i] > 65280 && c[i] < '｟') {
                    // Example: the full-width exclamation mark 65281 minus 65248 gives 33, ASCII
                    // '!'; full-width 'A' at 65313 gives 65.
                    c[i] = (char) (c[i] - 65248);
                }
            }
            return new String(c);
        }
        return str;
    }

    /**
     * Reads every launch parameter. It must run before initView, because initView expands or
     * collapses the description based on showDescription.
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            this.mImageList = intent.getParcelableArrayListExtra("com.tencent.news.view_image");
            this.initialIndex = intent.getIntExtra("com.tencent.news.view_image_index", 0);
            this.showDescription = intent.getBooleanExtra("com.tencent.news.view_image_description", false);
            // The current page starts at the requested index; page selection, saving and exit
            // results all read this field.
            this.currentIndex = this.initialIndex;
            // An exception from these optional extras is swallowed, leaving the remaining fields
            // at their defaults. If photoPosition stays null, there is no animated entry.
            try {
                if (intent.hasExtra("com.tencent.news.position_image")) {
                    this.photoPosition = (GalleryPhotoPositon) intent.getSerializableExtra("com.tencent.news.position_image");
                }
                if (intent.hasExtra("com.tencent.news.start_image_url")) {
                    this.startImageUrl = intent.getStringExtra("com.tencent.news.start_image_url");
                }
                if (intent.hasExtra(ROOT_LAYOUT_HEIGHT)) {
                    this.rootLayoutHeight = intent.getIntExtra(ROOT_LAYOUT_HEIGHT, 0);
                }
                // Zero covers both a missing extra and an explicit 0.
                if (this.rootLayoutHeight == 0) {
                    this.rootLayoutHeight = DeviceConfig.getScreenHeight();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wires the pager, over-scroll and menu button listeners. It relies on initView having
     * assigned the views it touches, and it allows a layout without the download or show-original
     * buttons.
     */
    private void initListener() {
        this.mImagesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                // The extra trailing page has index imageCount, and landing on it snaps back to
                // the last real image. For example, with 3 images, selecting page 3 jumps back to
                // page 2 without changing currentIndex.
                if (arg0 > LivePreViewActivity.this.imageCount - 1) {
                    LivePreViewActivity.this.mImagesViewPager.setCurrentItem(LivePreViewActivity.this.imageCount - 1);
                    return;
                }
                LivePreViewActivity.this.mImagesViewPager.setCurrentItem(arg0);
                LivePreViewActivity.this.currentIndex = arg0;
                if (LivePreViewActivity.this.mImageList == null) {
                    return;
                }
                LivePreViewActivity.this.updateDescription(LivePreViewActivity.this.currentIndex);
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Pulling past the last page leaves the viewer.
        this.mImagesViewPager.setOverScrollListener(new ViewPagerEx2.OverScrollListener() {
            public void onOverScrollToEnd() {
                LivePreViewActivity.this.quitActivity();
            }

            public void onOverScrollToStart() {
            }
        });
        // Cancel and the cut icon both just dismiss the long-press menu.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLongClickLayout();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        this.cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLongClickLayout();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // The menu save button and the bottom-bar download button share savePicture, which acts on
        // the current page.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        if (this.downloadButton != null) {
            this.downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    savePicture();
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        }

        if (this.showOriginButton != null) {
            this.showOriginButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Binds views. The menu buttons are looked up inside longClickLayout, so that layout must
     * exist. themeHelper is first assigned here, and applyTheme depends on it.
     */
    @SuppressLint("HandlerLeak")
    private void initView() {
        // The pager and adapter are set up first, so later steps and initListener can use
        // mImagesViewPager.
        initViewPager();
        this.bottomBarLayout = (ViewGroup) findViewById(R.id.bottom_bar_layout);
        this.showOriginButton = findViewById(R.id.show_origin_image_btn);
        this.downloadButton = findViewById(R.id.btnDownloadRight);
        this.rootLayout = (FrameLayout) findViewById(R.id.activity_root_layout);
        this.galleryContentLayout = (FrameLayout) findViewById(R.id.gallery_content_layout);
        this.animationImageView = (ImageView) findViewById(R.id.animation_image_view);
        this.animationBgMask = findViewById(R.id.animation_bg_mask);
        this.longClickLayout = (RelativeLayout) findViewById(R.id.LinearLayoutForLongClick);
        this.cancelButton = (Button) this.longClickLayout.findViewById(R.id.image_onlongclick_cancel);
        this.cutButton = (ImageView) this.longClickLayout.findViewById(R.id.image_onlongclick_cut_event);
        this.saveButton = (Button) this.longClickLayout.findViewById(R.id.image_onlongclick_save_image);
        this.bottomLayout = (LinearLayout) this.longClickLayout.findViewById(R.id.image_onlongclick_show_bottom);
        this.saveText = (TextView) this.longClickLayout.findViewById(R.id.image_onlongclick_save_image_text);
        this.cancelBackgroundText = (TextView) this.longClickLayout.findViewById(R.id.image_onlongclick_cancel_background_Live);
        this.descriptionView = (ImageDescriptionView1) findViewById(R.id.image_desc_view);
        // The initial description state follows the Intent flag.
        if (this.showDescription) {
            this.descriptionView.expand();
        } else {
            this.descriptionView.collapse();
        }
        this.themeHelper = ThemeManager.getInstance();
        this.maskView = findViewById(R.id.livepremask_view);
        if (this.themeHelper.isNightMode()) {
            this.maskView.setBackgroundColor(getResources().getColor(R.color.mask_page_color));
        } else {
            this.maskView.setBackgroundColor(getResources().getColor(R.color.mask_page_color));
        }
    }

    /**
     * Shows the save menu with a slide-in animation only when the orientation is not landscape (2
     * is Configuration.ORIENTATION_LANDSCAPE). In landscape a long press shows nothing.
     */
    private void showLongClickLayout() {
        if (getApplicationContext().getResources().getConfiguration().orientation != 2) {
            Animation buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            if (buttonAnimation != null) {
                this.longClickLayout.startAnimation(buttonAnimation);
            }
            this.longClickLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restyles the long-press menu backgrounds and text colour for the current theme after the
     * base class applies its own theme.
     */
    @SuppressLint({"ResourceAsColor"})
    public void applyTheme() {
        super.applyTheme();
        this.themeHelper.setViewBackgroundResource((Context) this, this.cancelButton, R.drawable.menu_bottom_bg_selector);
        this.themeHelper.setViewBackgroundColor((Context) this, this.cancelBackgroundText, R.color.menu_bg_color);
        this.themeHelper.setViewBackgroundColor(this, this.bottomLayout, R.color.menu_bg_color);
        this.themeHelper.setTextColor(this, this.saveText, R.color.menu_item_text_color);
        this.themeHelper.setViewBackgroundResource((Context) this, this.saveButton, R.drawable.share_download_icon);
    }

    public void disableHorizontalSlide(boolean disable) {
        disableSlide(disable);
    }

    /**
     * Passes true to the base class when the caller asks to disable or the device is in landscape.
     * Only a portrait call with disable false re-enables sliding. A null Resources is treated as
     * portrait.
     */
    public void disableSlide(boolean disable) {
        boolean inLandscape;
        boolean isLandscape = true;
        Resources resources = getResources();
        if (resources != null) {
            if (resources.getConfiguration().orientation == 2) {
                inLandscape = true;
            } else {
                inLandscape = false;
            }
        } else {
            inLandscape = false;
        }
        if (!inLandscape && !disable) {
            isLandscape = false;
        }
        super.disableSlide(isLandscape);
    }

    /**
     * Each touch is reported before and after dispatch. When the SlideUpDownController claims the
     * event, normal view dispatch is skipped and the event counts as consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean consumed = true;
        if (this.gestureHelper.onTouchEvent(ev)) {
        } else {
            consumed = super.dispatchTouchEvent(ev);
        }
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, consumed, false);
        return consumed;
    }

    /**
     * Runs on the first pre-draw. It places animationImageView over the tapped thumbnail's
     * rectangle, then animates it to the fitted full-screen bounds. Without a position or a
     * bitmap, it shows the gallery directly.
     */
    private void enterFromPosition() {
        if (this.photoPosition != null) {
            int width = this.photoPosition.width;
            int height = this.photoPosition.height;
            int posX = this.photoPosition.posX;
            int posY = this.photoPosition.posY;
            FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) this.animationImageView.getLayoutParams();
            Params.width = width;
            Params.height = height;
            Params.leftMargin = posX;
            Params.topMargin = posY;
            this.animationImageView.setLayoutParams(Params);
            // The bitmap is used right away only if the returned container already holds one.
            // Otherwise the gallery is shown with no animation, and onResponse only fills the
            // hidden animation view.
            ImageManager.ImageContainer container = ImageManager.getInstance().loadImage(this.startImageUrl, this.startImageUrl, ImageType.SMALL_IMAGE, new ImageLoadListener() {
                public void onReceiving(ImageManager.ImageContainer arg0, int arg1, int arg2) {
                }

                public void onResponse(ImageManager.ImageContainer imageContainer) {
                    LivePreViewActivity.this.animationImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LivePreViewActivity.this.animationImageView.setImageBitmap(imageContainer.getBitmap());
                    LivePreViewActivity.this.animationImageView.setBackgroundColor(0);
                }

                public void onError(ImageManager.ImageContainer arg0) {
                }
            }, this);
            if (container == null || container.getBitmap() == null) {
                showGalleryView();
                return;
            }
            Bitmap bitmap = container.getBitmap();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // With a zero bitmap dimension the view falls back to CENTER_CROP. Otherwise it gets a
            // matrix computed for centre-crop into the thumbnail size.
            if (bitmapWidth == 0 || bitmapHeight == 0) {
                this.animationImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                this.animationImageView.setScaleType(ImageView.ScaleType.MATRIX);
                this.animationImageView.setImageMatrix(ImageUtil.computeImageMatrix(this.animationImageView.getImageMatrix(), ImageView.ScaleType.CENTER_CROP, width, height, bitmapWidth, bitmapHeight));
            }
            this.animationImageView.setImageBitmap(bitmap);
            this.animationImageView.setBackgroundColor(0);
            // The thumbnail width and height go into the parameters named bitmapWidth and
            // bitmapHeight, and the real bitmap size goes into the two original ones.
            computeLayoutParams(width, height, bitmapWidth, bitmapHeight, posX, posY);
            return;
        }
        showGalleryView();
    }

    /**
     * On API 24 and above the value is the immersive offset or 0. Below that, the system
     * status_bar_height dimen is read, then negated when immersive mode is off and zeroed when it
     * is on. For example, a 72 px bar gives -72 without immersive mode.
     */
    private void initStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= 24) {
            this.statusBarHeight = this.isImmersiveEnabled ? ImmersiveHelper.immersiveOffset : 0;
            return;
        }
        int resourceId = getResources().getIdentifier(STATUS_BAR_HEIGHT, "dimen", "android");
        if (resourceId > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        this.statusBarHeight = !this.isImmersiveEnabled ? -this.statusBarHeight : 0;
    }

    /**
     * Creates the adapter, installs per-page callbacks and gives the adapter this activity as its
     * sliding view.
     */
    public void initViewPager() {
        this.mImagesViewPager = (ViewPagerEx2) findViewById(R.id.image_detail_viewpager);
        this.mImagesViewPager.setEnableTouchLeftEdgeReturn(true);
        this.previewAdapter = new ImageDetailViewPagerAdapter();
        this.previewAdapter.setGroupTag("tag_img_preview");
        this.mImagesViewPager.setAdapter(this.previewAdapter);
        this.previewAdapter.setImageBoundListener(new ImageDetailViewPagerAdapter.ImageBoundListener() {
            // Every bound page gets the same handlers: a tap leaves the viewer, and a long press
            // posts SHOW_LONG_CLICK_LAYOUT to mHandler. Returning true consumes the long press so
            // it does not also produce a click.
            public void onImageBound(int position, PictureInfo pictureInfo, TouchImageView touchImageView) {
                LivePreViewActivity.this.currentImageView = touchImageView;
                touchImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LivePreViewActivity.this.quitActivity();
                        ClickReporter.getInstance().reportClick(view);
                    }
                });
                touchImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View arg0) {
                        LivePreViewActivity.this.mHandler.sendEmptyMessage(5);
                        return true;
                    }
                });
            }
        });
        this.previewAdapter.setDownloadErrorListener(new ImageDetailViewPagerAdapter.DownloadErrorListener() {
            // A failed download raises a toast only when the failed URL equals the current image's
            // full or compressed URL, so failures from neighbouring pages stay silent. The message
            // depends on whether the network is connected.
            public void onDownloadImageError(ImageType imageType, Object object) {
                if (LivePreViewActivity.this.mImageList != null && LivePreViewActivity.this.currentIndex < LivePreViewActivity.this.mImageList.size()) {
                    ImgTxtLiveImage imageItem = (ImgTxtLiveImage) LivePreViewActivity.this.mImageList.get(LivePreViewActivity.this.currentIndex);
                    String url = imageItem.getImgurl();
                    String compUrl = imageItem.getCompressUrl();
                    if (object != null && ((String) object).length() > 0 && ((url != null && url.length() > 0 && object.equals(url)) || (compUrl != null && compUrl.length() > 0 && object.equals(compUrl)))) {
                        if (NetStatusUtils.isConnected()) {
                            TipsToast2.getInstance().showGatedDefaultTips("加载失败");
                        } else {
                            TipsToast2.getInstance().showGatedDefaultTips("网络异常");
                        }
                    }
                }
            }
        });
        this.previewAdapter.setSlidingView(this);
    }

    /**
     * Reads the pager's current node and answers false when there is no pager or the node is not a
     * TouchImageView.
     */
    public boolean isLongImage() {
        if (this.mImagesViewPager != null) {
            TouchNode node = this.mImagesViewPager.getCurrentNode();
            if (node != null && (node instanceof TouchImageView)) {
                return ((TouchImageView) node).isLongImage();
            }
        }
        return false;
    }

    /**
     * Uses the same lookup as isLongImage but reports the current page's zoom state.
     */
    public boolean isZoomed() {
        if (this.mImagesViewPager != null) {
            TouchNode node = this.mImagesViewPager.getCurrentNode();
            if (node != null && (node instanceof TouchImageView)) {
                return ((TouchImageView) node).isZoomed();
            }
        }
        return false;
    }

    public void loadThemeWhenNecessary() {
        super.loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * After the base handling, back also runs quitActivity, which sets the result index when the
     * viewer opened without a thumbnail position.
     */
    public void onBackPressed() {
        super.onBackPressed();
        quitActivity();
    }

    /**
     * Keeps the drag controller's landscape flag in step with the new orientation; 2 is
     * ORIENTATION_LANDSCAPE.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == 2) {
            this.gestureHelper.setLandscape(true);
        } else {
            this.gestureHelper.setLandscape(false);
        }
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }

    /**
     * Order matters: extras, then views, then listeners on those views, then adapter data. The
     * gesture controller is built last, once the pager and bottom bar exist.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_preview_layout);
        getIntentData(getIntent());
        initView();
        initListener();
        loadImageItems();
        // With a thumbnail position, the system transition is suppressed, and the gallery stays
        // hidden behind the animation view and mask until enterFromPosition or its animation
        // reveals it.
        if (this.photoPosition != null) {
            overridePendingTransition(0, 0);
            this.galleryContentLayout.setVisibility(View.INVISIBLE);
            this.animationImageView.setVisibility(View.VISIBLE);
            this.animationBgMask.setVisibility(View.VISIBLE);
            this.rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // enterFromPosition needs rootLayout's measured size, so it waits for the first
                // pre-draw. The listener removes itself so it runs once, and returning false
                // cancels that frame's drawing.
                public boolean onPreDraw() {
                    LivePreViewActivity.this.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    LivePreViewActivity.this.enterFromPosition();
                    return false;
                }
            });
        }
        this.gestureHelper = new SlideUpDownController(this, this.mImagesViewPager, this.bottomBarLayout);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key (keycode 4) closes the menu if it is visible (0 is View.VISIBLE) and otherwise
     * exits; either way the key is consumed.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyUp(keyCode, event);
        }
        if (this.longClickLayout.getVisibility() == 0) {
            hideLongClickLayout();
        } else {
            quitActivity();
        }
        return true;
    }

    /**
     * When the viewer opened without a thumbnail position, the current index is returned with
     * RESULT_OK (-1) before the base class finishes.
     */
    public void quitActivity() {
        if (this.photoPosition == null) {
            Intent intent = new Intent();
            intent.putExtra("image_text_live_key_image_result_index", this.currentIndex);
            setResult(-1, intent);
        }
        super.quitActivity();
    }

    /**
     * Alternative exit. With a thumbnail position it plays the zoom-back animation unless a slide
     * is in progress. Without one it returns the index and quits.
     */
    public void quitActivity_old() {
        if (this.photoPosition != null) {
            if (isSliding()) {
                super.quitActivity();
            } else {
                startZoomIn();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("image_text_live_key_image_result_index", this.currentIndex);
            setResult(-1, intent);
            super.quitActivity();
        }
    }

    /**
     * Maps the pager's vertical offset to a 0..1 value: |y| times 1.5 over the screen height,
     * capped at 1. For example, on a 1920 px screen a 640 px drag gives 0.5, so the background
     * mask is half transparent; 1280 px or more makes it fully transparent.
     */
    public void refreshMaskViewDragOffset() {
        if (this.mImagesViewPager != null) {
            float offset = Math.abs((this.mImagesViewPager.getY() * 1.5f) / ((float) DeviceConfig.getScreenHeight()));
            offset = Math.min(1.0f, offset);
            setMaskViewDragOffset(offset);
            ViewUtils.setBackgroundColorWithAlpha(this.animationBgMask, 1.0f - offset, R.color.image_background);
        }
    }

    /**
     * Asks the current page to snap back to its edges; does nothing when the current node is not a
     * TouchImageView.
     */
    public void resetOverScrolledPosition() {
        if (this.mImagesViewPager != null) {
            TouchNode node = this.mImagesViewPager.getCurrentNode();
            if (node != null && (node instanceof TouchImageView)) {
                ((TouchImageView) node).snapToEdges();
            }
        }
    }

    public void setAdapterData(List<PictureInfo> list) {
        this.previewAdapter.setData(list);
    }

    public void setCommentCompressUrl(ImageItem gallery, String compressSrc) {
    }

    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit_for_detailpreview);
    }

    public void setFinishPendingTransition() {
        overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
    }

    /**
     * Only a long image gets the listener, and hasOverScrollListener keeps repeated calls from
     * stacking listeners. On an over-scroll, the drag controller is set to await the next move.
     */
    public void setOverScrolledListener() {
        if (this.mImagesViewPager != null) {
            TouchNode node = this.mImagesViewPager.getCurrentNode();
            if (node != null && (node instanceof TouchImageView)) {
                TouchImageView imageView = (TouchImageView) node;
                if (imageView.isLongImage() && !imageView.hasOverScrollListener()) {
                    logDebug("@setOverScrolledListener() set listener.");
                    imageView.setOverScrolledListener(new TouchImageView.OverScrolledListener() {
                        public void onOverScrolled() {
                            LivePreViewActivity.this.gestureHelper.setAwaitingMove(true);
                            LivePreViewActivity.this.logDebug("@setOverScrolledListener() rcv overScrolled.");
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one ImageItem per source image from its full URL. It does nothing when mImageList is
     * null, which leaves imageCount at 0.
     */
    private void loadImageItems() {
        if (this.mImageList != null) {
            this.imageCount = this.mImageList.size();
            this.imageItems = new ArrayList(this.imageCount);
            for (int i = 0; i < this.imageCount; i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.setImageUrl(((ImgTxtLiveImage) this.mImageList.get(i)).getImgurl());
                setCommentCompressUrl(imageItem, ((ImgTxtLiveImage) this.mImageList.get(i)).getCompressUrl());
                this.imageItems.add(imageItem);
            }
            // placeholder page appended after the last image
            if (this.imageCount > 1) {
                ImageItem infoItem = new ImageItem();
                // This page sits at index imageCount, which onPageSelected redirects to the last
                // real image.
                infoItem.setImageUrl("!@#$%");
                this.imageItems.add(infoItem);
            }
            setAdapterData(this.imageItems);
            // The pager count is the item count minus one: 3 images give 4 items and a count of 3,
            // while one image gives 1 item and a count of 0.
            this.mImagesViewPager.setpagerCount(this.imageItems.size() - 1);
            // The initial page and its description are set only after the adapter has data, so the
            // index refers to loaded items.
            this.mImagesViewPager.setCurrentItem(this.initialIndex);
            updateDescription(this.initialIndex);
        }
    }

    /**
     * Fits the real bitmap to the measured root width, or to the root height when that is too
     * tall. Example: with a 1080x1920 root, an 800x600 bitmap gets height 810 and top margin 555.
     * A 500x2000 bitmap gives 4320, clamped to 1920 with width 480 and left margin 300 on a
     * 1080-wide screen. The thumbnail size is used only when the real size is not positive.
     */
    private ViewGroup.LayoutParams computeLayoutParams(int bitmapWidth, int bitmapHeight, int originalBitmapWidth, int originalBitmapHeight, int photoPosX, int phonePosY) {
        FrameLayout.LayoutParams finalParams = (FrameLayout.LayoutParams) this.animationImageView.getLayoutParams();
        int screenHeight = this.rootLayout.getMeasuredHeight();
        int screenwidth = this.rootLayout.getMeasuredWidth();
        int showHeight = (bitmapHeight * screenwidth) / bitmapWidth;
        if (originalBitmapHeight > 0 && originalBitmapWidth > 0) {
            showHeight = (originalBitmapHeight * screenwidth) / originalBitmapWidth;
        }
        int leftMargin = 0;
        if (showHeight > screenHeight) {
            showHeight = screenHeight;
            screenwidth = (bitmapWidth * screenHeight) / bitmapHeight;
            if (originalBitmapHeight > 0 && originalBitmapWidth > 0) {
                screenwidth = (originalBitmapWidth * screenHeight) / originalBitmapHeight;
            }
            leftMargin = (DeviceConfig.getScreenWidth() - screenwidth) / 2;
        }
        int topMargin = (screenHeight - showHeight) / 2;
        if (topMargin < 0) {
            topMargin = 0;
        }
        // Values are passed as start/end pairs: thumbnail x and leftMargin, thumbnail y and
        // topMargin, thumbnail width and fitted width, thumbnail height and fitted height.
        startEnterAnimation(this.animationImageView, originalBitmapWidth, originalBitmapHeight, photoPosX, leftMargin, phonePosY, topMargin, bitmapWidth, screenwidth, bitmapHeight, showHeight);
        return finalParams;
    }

    /**
     * Plays the bounds animation together with a 0-to-1 fade of the background mask. With
     * fill-after off, the view does not keep its end state, and onAnimationEnd swaps in the real
     * gallery.
     */
    private void startEnterAnimation(ImageView imageView, int original_width, int original_height, int start_x, int start_margin_left, int start_y, int start_margin_top, int target_width, int target_margin_left, int target_height, int target_margin_top) {
        Animation anim = new ImageBoundsScaleAnimation(imageView, original_width, original_height, start_x, start_margin_left, start_y, start_margin_top, target_width, target_margin_left, target_height, target_margin_top);
        anim.setDuration((long) this.animationDuration);
        imageView.startAnimation(anim);
        anim.setFillEnabled(false);
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                LivePreViewActivity.this.showGalleryView();
            }
        });
        AlphaAnimation AlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation.setDuration((long) this.animationDuration);
        this.animationBgMask.startAnimation(AlphaAnimation);
    }

    /**
     * Hides the menu only if it is currently visible; INVISIBLE keeps its layout space.
     */
    private void hideLongClickLayout() {
        if (this.longClickLayout != null && this.longClickLayout.getVisibility() == 0) {
            this.longClickLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void logDebug(String message) {
    }

    /**
     * Returns the current index with RESULT_OK (-1), finishes, then overrides the exit transition
     * with none.
     */
    private void quitWithResult() {
        Intent intent = new Intent();
        intent.putExtra("image_text_live_key_image_result_index", this.currentIndex);
        setResult(-1, intent);
        super.quitActivity();
        overridePendingTransition(0, 0);
    }

    /**
     * The body runs only when the permission request call returns true. The grant callback
     * re-enters this method, so the save continues once permission is given. The file name comes
     * from the current image URL, or from the current time in milliseconds when there is no URL.
     */
    private void savePicture() {
        if (PermissionRequests.request(this, PermissionPrompts.DOWNLOAD_PIC_PROMPT, new PermissionHandler.PermissionCallback() {
            public void onPermissionGrant(int requestCode) {
                LivePreViewActivity.this.savePicture();
            }
        })) {
            String fileName = "";
            if (this.mImageList != null && this.mImageList.size() > 0 && this.currentIndex < this.mImageList.size() && this.mImageList.get(this.currentIndex) != null && !StringUtils.isEmpty(((ImgTxtLiveImage) this.mImageList.get(this.currentIndex)).getImgurl())) {
                fileName = buildSavePath(((ImgTxtLiveImage) this.mImageList.get(this.currentIndex)).getImgurl());
            }
            if (StringUtils.isEmpty(fileName)) {
                fileName = buildSavePath(String.valueOf(System.currentTimeMillis()));
            }
            Bitmap bitmap = this.mImagesViewPager.getCurrentBitmap();
            // A null bitmap or the default placeholder logo is not saved, and no toast is shown.
            if (bitmap != null && !bitmap.equals(DefaultBitmaps.getBigLogoC())) {
                // On success, a media-scan broadcast for the new file is sent, followed by a
                // success toast; on failure, an error toast is shown.
                if (ImageUtil.saveCompressed(bitmap, fileName, 85)) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(new File(fileName)));
                    sendBroadcast(intent);
                    TipsToast2.getInstance().showLegacyTips("已下载到相册");
                } else {
                    TipsToast2.getInstance().showGatedDefaultTips("下载失败");
                }
            }
            // The menu is hidden whether or not anything was saved.
            hideLongClickLayout();
        }
    }

    /**
     * Swaps the temporary animation view for the real pager content.
     */
    private void showGalleryView() {
        this.animationImageView.setVisibility(View.INVISIBLE);
        this.galleryContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Exit counterpart of startEnterAnimation, with fill-after on so the image keeps its end
     * bounds. When it ends, the whole root is hidden and the activity finishes with a result.
     */
    private void startExitAnimation(ImageView imageView, int original_width, int original_height, int start_x, int start_margin_left, int start_y, int start_margin_top, int target_width, int target_margin_left, int target_height, int target_margin_top) {
        Animation anim = new ImageBoundsScaleAnimation(imageView, original_width, original_height, start_x, start_margin_left, start_y, start_margin_top, target_width, target_margin_left, target_height, target_margin_top);
        anim.setDuration((long) this.animationDuration);
        imageView.startAnimation(anim);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                LivePreViewActivity.this.animationBgMask.setVisibility(View.VISIBLE);
                LivePreViewActivity.this.animationImageView.setVisibility(View.VISIBLE);
                LivePreViewActivity.this.galleryContentLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                LivePreViewActivity.this.rootLayout.setVisibility(View.INVISIBLE);
                LivePreViewActivity.this.quitWithResult();
            }
        });
        imageView.startAnimation(anim);
        AlphaAnimation AlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation.setDuration((long) this.animationDuration);
        this.animationBgMask.startAnimation(AlphaAnimation);
    }

    /**
     * Zoom-back exit. If the user is still on the initial image, it returns to the original
     * thumbnail rectangle; otherwise it shrinks to a centred box whose longer side is at most
     * thumbnailMaxSize. For example, a 1000x500 bitmap on a 1080x1920 screen targets 150x75 at
     * 465,922.
     */
    private void startZoomIn() {
        // Defaults of 1 keep the divisions below non-zero when the current page has no bitmap.
        int original_width = 1;
        int original_height = 1;
        Bitmap bitmap = getCurrentImageView().getBitmap();
        if (bitmap != null) {
            original_width = bitmap.getWidth();
            original_height = bitmap.getHeight();
        }
        GalleryPhotoPositon targetGalleryPosition = this.photoPosition;
        if (this.currentIndex != this.initialIndex) {
            int target_width;
            int target_height;
            targetGalleryPosition = new GalleryPhotoPositon();
            if (original_width > original_height) {
                if (original_width > this.thumbnailMaxSize) {
                    target_width = this.thumbnailMaxSize;
                } else {
                    target_width = original_width;
                }
                target_height = (original_height * target_width) / original_width;
            } else {
                if (original_height > this.thumbnailMaxSize) {
                    target_height = this.thumbnailMaxSize;
                } else {
                    target_height = original_height;
                }
                target_width = (original_width * target_height) / original_height;
            }
            targetGalleryPosition.width = target_width;
            targetGalleryPosition.height = target_height;
            targetGalleryPosition.posX = (DeviceConfig.getScreenWidth() - target_width) / 2;
            targetGalleryPosition.posY = (DeviceConfig.getScreenHeight() - target_height) / 2;
        }
        int target_width2 = targetGalleryPosition.width;
        int target_height2 = targetGalleryPosition.height;
        int target_margin_left_x = targetGalleryPosition.posX;
        int target_margin_top_y = targetGalleryPosition.posY;
        int start_width = DeviceConfig.getScreenWidth();
        // The start rectangle is the bitmap fitted to screen width, clamped to the screen height
        // plus statusBarHeight. For example, a 1000x500 bitmap on a 1080-wide screen starts at
        // 1080x540.
        int start_height = (original_height * start_width) / original_width;
        int totalHeight = this.statusBarHeight + DeviceConfig.getScreenHeight();
        int start_margin_left_x = 0;
        if (start_height > totalHeight) {
            start_height = totalHeight;
            start_width = (totalHeight * original_width) / original_height;
            start_margin_left_x = (DeviceConfig.getScreenWidth() - start_width) / 2;
        }
        FrameLayout.LayoutParams animationImageViewLayoutParams = (FrameLayout.LayoutParams) this.animationImageView.getLayoutParams();
        animationImageViewLayoutParams.width = start_width;
        animationImageViewLayoutParams.height = start_height;
        animationImageViewLayoutParams.leftMargin = start_margin_left_x;
        animationImageViewLayoutParams.topMargin = (totalHeight - start_height) / 2;
        if (animationImageViewLayoutParams.topMargin < 0) {
            animationImageViewLayoutParams.topMargin = 0;
        }
        this.animationImageView.setLayoutParams(animationImageViewLayoutParams);
        this.animationImageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.animationImageView.setImageBitmap(bitmap);
        this.animationImageView.setBackgroundColor(0);
        this.animationBgMask.setVisibility(View.VISIBLE);
        this.animationImageView.setVisibility(View.VISIBLE);
        this.galleryContentLayout.setVisibility(View.INVISIBLE);
        // Passed as start/end pairs: left margins, top margins, widths, then heights.
        startExitAnimation(this.animationImageView, original_width, original_height, start_margin_left_x, target_margin_left_x, animationImageViewLayoutParams.topMargin, target_margin_top_y, start_width, target_width2, start_height, target_height2);
        // Sliding is disabled for the rest of the exit.
        disableSlide(true);
        // quitWithResult is also scheduled 2000 ms later, separately from the animation's end
        // callback.
        this.animationImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LivePreViewActivity.this.quitWithResult();
            }
        }, 2000);
    }

    public TouchImageView getCurrentImageView() {
        return this.currentImageView;
    }

    /**
     * Shows a 1-based position out of imageCount with the half-width description; for example,
     * index 0 of 5 images passes 1 and 5. With exactly one image the view is hidden, and
     * out-of-range indexes are ignored.
     */
    private void updateDescription(int currentIndex) {
        if (this.mImageList != null && currentIndex >= 0 && currentIndex < this.mImageList.size()) {
            String desc = "";
            ImgTxtLiveImage imageInfo = (ImgTxtLiveImage) this.mImageList.get(currentIndex);
            if (imageInfo != null) {
                desc = imageInfo.getDesc();
            }
            if (this.imageCount == 1) {
                this.descriptionView.setVisibility(View.GONE);
            } else {
                this.descriptionView.setVisibility(View.VISIBLE);
                this.descriptionView.setText(currentIndex + 1, this.imageCount, ToDBC(desc));
            }
        }
    }

    /**
     * Builds a path under the public Pictures directory, named by StringUtils.encodeName of the
     * given string with a .jpg suffix.
     */
    private String buildSavePath(String imgUrl) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ExampleApp/" + StringUtils.encodeName(imgUrl) + ".jpg";
    }

    public boolean isStatusBarLightMode() {
        return false;
    }
}
