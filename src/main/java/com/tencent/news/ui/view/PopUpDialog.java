/*
 * Builds a dialog anchored to the bottom of the screen. Its content is one shared layout, and an
 * integer type fixed at construction decides which parts are shown, inflated from stubs or hidden:
 * a channel menu header, share galleries and a one-line row, a share-more header, a guest action
 * menu with a two-step slide, or a screen-capture doodle view. Each constructor stores the
 * context, type and style first and then runs init, which looks up views, then attaches listeners,
 * then sizes the window, in that order because each step uses what the previous one set. Callers
 * then fill the containers, bind an item and set listeners through the public setters, and call
 * applyTheme. Many setters touch views that are looked up for only one type, so they must be
 * called on a dialog of that type. Dismissal comes from the outside touch area, the footer, the
 * cancel controls, keys and the embedded DislikePopup, and onStop releases that panel.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.capture.ScreenCaptureDoodleView;
import com.tencent.news.system.Application;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.valtalio.CommonParams;
import app.media.util.CountFormatter;
import app.dislike.ShareDialog;
import app.dislike.DislikePopup;
import app.prefs.AppPreferences;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.util.Collection;
import java.util.List;

/**
 * Acts as its own View.OnClickListener; the footer and the capture cancel text are registered with
 * this instance and handled in onClick.
 */
@SuppressLint("NewApi")
public class PopUpDialog extends ReportDialog implements View.OnClickListener {
    /**
     * Values for type. The code compares type against the literals 0, 1, 2, 3, 5 and 6 rather than
     * these names, and there is no value 4. Value 7 has no case in initView, so it gets only the
     * shared setup.
     */
    public static final int TYPE_CHANNEL_MENU = 0;
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_SHARE_MORE = 2;
    public static final int TYPE_SIMPLE = 3;
    public static final int TYPE_GUEST = 5;
    public static final int TYPE_SCREEN_CAPTURE = 6;
    public static final int TYPE_EXTRA = 7;
    /**
     * Looked up for every type. setHongBaoVisible checks each of these for null before use, while
     * applyTheme checks only hongBaoTitle.
     */
    public ViewGroup hongBaoLayout;
    public TextView hongBaoRuler;
    public TextView hongBaoTitle;
    public LinearLayout logoContainer;
    /**
     * Set only for type 6. setDoodleBitmap, resetDoodle and saveCaptureImage use it, and only
     * saveCaptureImage checks it for null.
     */
    public ScreenCaptureDoodleView doodleView;
    /**
     * Created for every type in initView, wired in initListener to dismiss this dialog, and
     * released in onStop.
     */
    public DislikePopup sharePanel;
    public ImageView topImage;
    public View root;
    /**
     * A tap anywhere on this area closes the dialog; see initListener.
     */
    public ImageView touchEventView;
    public LinearLayout menuMain;
    public GridView menuGrid;
    public LinearLayout menuFooter;
    public TextView footerCancel;
    public ImageView cancelIcon;
    public View extraView;
    /**
     * The channel header views are looked up only for type 0. The setters and applyTheme check
     * channelHeaderWrapper, channelHeader or tipsIcon for null before touching them.
     */
    public LinearLayout channelHeaderWrapper;
    public RelativeLayout channelHeader;
    public ImageView channelSetButton;
    public TextView channelSetText;
    public TextView channelSetTips;
    public ImageView tipsIcon;
    /**
     * Horizontal padding in pixels, computed in initView for type 0; a worked example is given
     * there.
     */
    public int channelHeaderPadding;
    public LinearLayout shareMoreHeader;
    public ImageView shareMoreCancel;
    /**
     * Read at dismiss time by the listener that setShareDismissListener installs.
     */
    public ShareDialog.DismissListener shareDismissListener;
    /**
     * The guest menu views exist only for type 5, after its stub is inflated. Most setters that
     * use them do not check for null.
     */
    public TextView privateChatDiv;
    public TextView addBlackListDiv;
    public TextView reportDiv;
    public TextView blackHintDiv;
    public TextView guestEnsureDiv;
    public Button privateChatButton;
    public Button addBlackListButton;
    public Button reportButton;
    public Button cancelButton;
    public Button blackHintButton;
    public Button guestEnsureButton;
    public Button guestCancelButton;
    public LinearLayout guestMenuMain;
    public LinearLayout guestMenuSub;
    /**
     * Loaded only for type 5. When pushDownOut ends, its listener starts pushDownIn on the sub
     * menu.
     */
    public Animation pushDownIn;
    public Animation pushDownOut;
    public LinearLayout popMenuStubLayout;
    public HorizontalScrollView scrollViewLine1;
    public HorizontalScrollView scrollViewLine2;
    public LinearLayout galleryContainer1;
    public LinearLayout galleryContainer2;
    public LinearLayout oneLineContainer;
    public LinearLayout oneLineLayoutContainer;
    public TextView oneLineLayoutText;
    public ImageView dividingLine1;
    public ImageView dividingLine2;
    /**
     * These dp values are converted with DeviceConfig.dpToPx when the channel header padding is
     * set.
     */
    public int channelHeaderTopPaddingDp = 18;
    public int channelItemWidthDp = 67;
    /**
     * Assigned at the start of initView; applyTheme reads night mode from it.
     */
    public ThemeManager themeManager = null;
    /**
     * Records only the last state given to setBlackListState or setInBlackList; changing it does
     * not update any view.
     */
    public boolean inBlackList = false;
    /**
     * Stored before init runs, because initView passes it to DislikePopup and loadAnimations, and
     * setBottom reads it.
     */
    public Context context;
    /**
     * Selects the initView branch and the key and click handling that apply. Constructors that
     * take no type leave it at 0, so they get the type-0 channel menu setup.
     */
    public int type;
    /**
     * When true, the guest and capture parts take the same styling path as the alternate theme,
     * and applyTheme skips its night-mode branch.
     */
    public boolean alternateStyle;

    /**
     * The order matters. initListener attaches to views and to the sharePanel created in initView,
     * and setBottom adjusts the window after the content view has been set.
     */
    private void init() {
        initView();
        initListener();
        setBottom();
    }

    private void initListener() {
        // For type 6 the close event is reported before dismissing. The back key and the capture
        // cancel text report the same event.
        this.touchEventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PopUpDialog.this.type == 6) {
                    CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_screen_capture_close");
                }
                PopUpDialog.this.dismiss();
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
        // onClick dismisses the dialog for the footer id.
        this.menuFooter.setOnClickListener(this);
        // shareMoreCancel is looked up only for type 2, so its listener is attached only then.
        if (this.type == 2) {
            this.shareMoreCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopUpDialog.this.dismiss();
                    ClickReporter.getInstance().onViewClicked(view);
                }
            });
        }
        // When the embedded panel asks to close, the whole dialog is dismissed.
        this.sharePanel.setDismissListener(new DislikePopup.DismissListener() {
            @Override
            public void dismiss() {
                PopUpDialog.this.dismiss();
            }
        });
    }

    private void initView() {
        this.themeManager = ThemeManager.getInstance();
        // Every type uses this one layout; the type-specific parts are shown or inflated below.
        setContentView(R.layout.view_pop_menu_main);
        this.root = findViewById(R.id.root);
        this.touchEventView = (ImageView) findViewById(R.id.touch_event);
        this.menuMain = (LinearLayout) findViewById(R.id.menu_main);
        this.menuGrid = (GridView) findViewById(R.id.menu_grid);
        this.menuFooter = (LinearLayout) findViewById(R.id.menu_footer);
        this.footerCancel = (TextView) findViewById(R.id.footer_cancel);
        this.cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        this.cancelIcon.setVisibility(View.GONE);
        this.topImage = (ImageView) findViewById(R.id.topImage);
        // findViewById returns null if the stub is absent or has already been inflated and
        // replaced, so inflating only when the stub is found avoids a call on null.
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_pop_menu_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
        // Looked up only after inflation, because this layout comes from the stub.
        this.popMenuStubLayout = (LinearLayout) findViewById(R.id.layout_view_pop_menu_stub);
        this.sharePanel = new DislikePopup(this.popMenuStubLayout, this.context);
        this.scrollViewLine1 = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view_line_1);
        this.scrollViewLine2 = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view_line_2);
        this.galleryContainer1 = (LinearLayout) findViewById(R.id.id_gallery_container_1);
        this.galleryContainer2 = (LinearLayout) findViewById(R.id.id_gallery_container_2);
        this.oneLineContainer = (LinearLayout) findViewById(R.id.one_line_container);
        this.oneLineLayoutContainer = (LinearLayout) findViewById(R.id.one_line_layout_container);
        this.oneLineLayoutText = (TextView) findViewById(R.id.one_line_layout_tv);
        this.dividingLine1 = (ImageView) findViewById(R.id.pop_menu_dividing_line1);
        this.dividingLine2 = (ImageView) findViewById(R.id.pop_menu_dividing_line2);
        this.hongBaoLayout = (ViewGroup) findViewById(R.id.layoutHongBao);
        this.hongBaoRuler = (TextView) findViewById(R.id.tvHongBaoRuler);
        this.hongBaoTitle = (TextView) findViewById(R.id.tvHongBaoTitle);
        ViewStub viewStub2;
        // Each case shows, inflates or hides the parts for one type. Cases 1 and 3, and any value
        // without a case, use only the shared views found above.
        switch (this.type) {
            case 0:
                this.channelHeaderWrapper = (LinearLayout) findViewById(R.id.wrap_channel_header);
                this.channelHeader = (RelativeLayout) findViewById(R.id.channel_header);
                this.channelSetButton = (ImageView) findViewById(R.id.channel_set_button);
                this.channelSetText = (TextView) findViewById(R.id.channel_set_text);
                this.channelSetTips = (TextView) findViewById(R.id.channel_set_tips);
                this.tipsIcon = (ImageView) findViewById(R.id.tips);
                // Centres a 67dp item within one third of the screen width, then adds 6dp. For
                // example, with a 1080-pixel width and dpToPx(67) returning 201, (360 - 201) / 2
                // is 79 by integer division. If dpToPx(6) returns 18, each side gets 97 pixels.
                this.channelHeaderPadding = ((DeviceConfig.getScreenWidth() / 3) - DeviceConfig.dpToPx(this.channelItemWidthDp)) / 2;
                this.channelHeaderPadding += DeviceConfig.dpToPx(6);
                this.channelHeaderWrapper.setPadding(this.channelHeaderPadding, DeviceConfig.dpToPx(this.channelHeaderTopPaddingDp), this.channelHeaderPadding, 0);
                this.channelHeaderWrapper.setVisibility(View.VISIBLE);
                // The tips icon starts visible when this preference is on; setChannelTipsVisible
                // can change it later.
                if (AppPreferences.isFeature10Enabled()) {
                    this.tipsIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                break;
            case 2:
                // The share-more variant swaps the footer for its own header with a cancel icon,
                // and drops the grid's top padding so the grid sits directly under that header.
                this.menuFooter.setVisibility(View.GONE);
                this.shareMoreHeader = (LinearLayout) findViewById(R.id.share_more_header);
                this.shareMoreCancel = (ImageView) findViewById(R.id.share_more_cancel);
                this.shareMoreHeader.setVisibility(View.VISIBLE);
                this.menuGrid.setPadding(this.menuGrid.getPaddingLeft(),
                        0, this.menuGrid.getPaddingRight(), this.menuGrid.getPaddingBottom());
                break;
            case 3:
                break;
            case 5:
                // This stub holds every guest button and divider looked up next, so it must be
                // inflated before those lookups.
                viewStub2 = (ViewStub) findViewById(R.id.view_guest_pop_stub);
                viewStub2.inflate();
                this.privateChatButton = (Button) findViewById(R.id.private_chat);
                this.privateChatDiv = (TextView) findViewById(R.id.private_chat_div);
                this.addBlackListDiv = (TextView) findViewById(R.id.add_blackList_div);
                this.reportDiv = (TextView) findViewById(R.id.report_div);
                this.blackHintDiv = (TextView) findViewById(R.id.black_hint_div);
                this.guestEnsureDiv = (TextView) findViewById(R.id.guest_ensure_div);
                this.addBlackListButton = (Button) findViewById(R.id.add_blackList);
                this.guestMenuMain = (LinearLayout) findViewById(R.id.guest_menu_main);
                this.guestMenuSub = (LinearLayout) findViewById(R.id.guest_menu_sub);
                this.reportButton = (Button) findViewById(R.id.report);
                this.cancelButton = (Button) findViewById(R.id.cancel);
                this.blackHintButton = (Button) findViewById(R.id.black_hint);
                this.guestEnsureButton = (Button) findViewById(R.id.guest_ensure);
                this.guestCancelButton = (Button) findViewById(R.id.guest_cancel);
                // The alternate theme or alternateStyle selects the first set of text colours.
                // Both branches use the same button backgrounds and the same divider colour.
                if (ThemeManager.getInstance().usesAlternateTheme() || this.alternateStyle) {
                    this.privateChatButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.addBlackListButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.blackHintButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.guestEnsureButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.guestCancelButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.cancelButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.reportButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.blackHintButton.setTextColor(Color.parseColor("#ffced1d5"));
                    this.privateChatButton.setTextColor(Color.parseColor("#ffced1d5"));
                    this.addBlackListButton.setTextColor(Color.parseColor("#ffced1d5"));
                    this.reportButton.setTextColor(Color.parseColor("#ffced1d5"));
                    this.privateChatDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.addBlackListDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.reportDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.blackHintDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.guestEnsureDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                } else {
                    this.privateChatButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.addBlackListButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.blackHintButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.guestEnsureButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.guestCancelButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.cancelButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.reportButton.setBackgroundResource(R.drawable.guest_pop_btn_selector_new);
                    this.blackHintButton.setTextColor(Color.parseColor("#ff777777"));
                    this.privateChatButton.setTextColor(Color.parseColor("#ff141414"));
                    this.addBlackListButton.setTextColor(Color.parseColor("#ff141414"));
                    this.reportButton.setTextColor(Color.parseColor("#ff141414"));
                    this.privateChatDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.addBlackListDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.reportDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.blackHintDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                    this.guestEnsureDiv.setBackgroundResource(R.color.global_list_item_divider_color);
                }
                // These three text colours are the same whichever theme branch ran above.
                this.guestEnsureButton.setTextColor(Color.parseColor("#ffF65D4E"));
                this.cancelButton.setTextColor(Color.parseColor("#ff2b61c0"));
                this.guestCancelButton.setTextColor(Color.parseColor("#ff2b61c0"));
                // The guest menu takes the place of the grid and the footer.
                this.menuGrid.setVisibility(View.GONE);
                this.menuFooter.setVisibility(View.GONE);
                // The animations are loaded before the listener is attached, because
                // initAnimationListener calls a method on pushDownOut.
                loadAnimations();
                initAnimationListener();
                break;
            case 6:
                // Type 6 shows the doodle view and inflates the capture sharing panel; addLogoView
                // later adds views to logoContainer.
                this.doodleView = (ScreenCaptureDoodleView) findViewById(R.id.capture_doodle_view);
                this.doodleView.setVisibility(View.VISIBLE);
                View guestView = ((ViewStub) findViewById(R.id.view_pop_capture_stub)).inflate();
                this.logoContainer = (LinearLayout) findViewById(R.id.logo_container);
                TextView captureTitle = (TextView) findViewById(R.id.capture_share_title);
                TextView cancel = (TextView) findViewById(R.id.capture_share_cancel);
                // Clicks on this cancel text go to onClick, which reports the close event and
                // dismisses.
                cancel.setOnClickListener(this);
                if (!ThemeManager.getInstance().usesAlternateTheme() && !this.alternateStyle) {
                    guestView.setBackgroundResource(R.color.share_layout_bg_color);
                    captureTitle.setTextColor(getContext().getResources().getColor(R.color.share_dialog_packet_title));
                    cancel.setTextColor(getContext().getResources().getColor(R.color.list_subcontent_color));
                } else {
                    guestView.setBackgroundResource(R.color.share_layout_bg_color);
                    captureTitle.setTextColor(getContext().getResources().getColor(R.color.share_dialog_packet_title));
                    cancel.setTextColor(getContext().getResources().getColor(R.color.list_subcontent_color));
                }
                // The capture panel has its own cancel control, so the shared footer is hidden.
                this.menuFooter.setVisibility(View.GONE);
                break;
        }
    }

    private void setBottom() {
        // getAttributes returns the window's own parameters object. The fields are edited on it
        // directly, and onWindowAttributesChanged then applies them.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full width and takes
        // the height of its content.
        attributes.width = -1;
        attributes.height = -2;
        // In multi-window mode the position and gravity are left as they were. Otherwise gravity
        // 80, which is Gravity.BOTTOM, pins the window to the bottom edge.
        if (!DeviceConfig.isInMultiWindow(this.context)) {
            attributes.x = 0;
            attributes.y = -1000;
            attributes.gravity = 80;
        }
        onWindowAttributesChanged(attributes);
        // The back key and taps outside the window cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Attached only for type 5. The main menu becomes INVISIBLE rather than GONE, so it keeps its
     * layout space while the sub menu slides in.
     */
    private void initAnimationListener() {
        // When the main guest menu has slid out, swap in the sub menu
        this.pushDownOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                PopUpDialog.this.guestMenuMain.setVisibility(View.INVISIBLE);
                PopUpDialog.this.guestMenuSub.setVisibility(View.VISIBLE);
                PopUpDialog.this.guestMenuSub.startAnimation(PopUpDialog.this.pushDownIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Called only for type 5, so both animation fields stay null for every other type.
     */
    private void loadAnimations() {
        this.pushDownIn = AnimationUtils.loadAnimation(this.context, R.anim.push_down_in);
        this.pushDownOut = AnimationUtils.loadAnimation(this.context, R.anim.push_down_out);
    }

    /**
     * Sets gallery row 1 and its scroll view to the given View visibility. The row-1 divider is
     * set to GONE whatever the argument is.
     */
    public void setContainer1Visibility(int visibility) {
        if (this.galleryContainer1 != null) {
            this.galleryContainer1.setVisibility(visibility);
        }
        if (this.scrollViewLine1 != null) {
            this.scrollViewLine1.setVisibility(visibility);
        }
        if (this.dividingLine1 != null) {
            this.dividingLine1.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same as setContainer1Visibility for row 2, including setting the row-2 divider to
     * GONE for every argument.
     */
    public void setContainer2Visibility(int visibility) {
        if (this.galleryContainer2 != null) {
            this.galleryContainer2.setVisibility(visibility);
        }
        if (this.scrollViewLine2 != null) {
            this.scrollViewLine2.setVisibility(visibility);
        }
        if (this.dividingLine2 != null) {
            this.dividingLine2.setVisibility(View.GONE);
        }
    }

    /**
     * Views are appended in call order. ViewGroup.addView throws if the view already has a parent.
     */
    public void container1AddView(View view) {
        if (this.galleryContainer1 != null) {
            this.galleryContainer1.addView(view);
        }
    }

    public void container2AddView(View view) {
        if (this.galleryContainer2 != null) {
            this.galleryContainer2.addView(view);
        }
    }

    /**
     * True only when the row exists and has no children. A null row gives false.
     */
    public boolean needHideContainer1() {
        return this.galleryContainer1 != null && this.galleryContainer1.getChildCount() <= 0;
    }

    public boolean needHideContainer2() {
        return this.galleryContainer2 != null && this.galleryContainer2.getChildCount() <= 0;
    }

    /**
     * Leaves type at 0, so initView runs the channel-menu setup.
     */
    public PopUpDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Registers the cancel listener before init runs. Cancelling by the back key or an outside
     * touch is turned on later by setBottom.
     */
    public PopUpDialog(Context context, boolean cancelable, OnCancelListener onCancelListener) {
        super(context);
        setOnCancelListener(onCancelListener);
        this.context = context;
        init();
    }

    /**
     * Uses the given theme resource and leaves type at 0.
     */
    public PopUpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * type must be set before init, because initView and initListener branch on it.
     */
    public PopUpDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * initView also reads alternateStyle, so it is set before init as well.
     */
    public PopUpDialog(Context context, int themeResId, int type, boolean alternateStyle) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        this.alternateStyle = alternateStyle;
        init();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // On type 0 the menu key (code 82) closes the dialog; on type 6 the back key (code 4)
        // reports the close event and then closes it. Action 1 is ACTION_UP, so both react on
        // release, and key-down events pass to the base class. Returning true keeps the base class
        // from also handling the release.
        if (this.type == 0 && keyEvent.getKeyCode() == 82 && keyEvent.getAction() == 1) {
            dismiss();
            return true;
        } else if (this.type == 6 && keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_screen_capture_close");
            dismiss();
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dislike part is bound to an item only in a dialog that is not shown again once
        // closed, so its delete subscription ends here.
        this.sharePanel.release();
    }

    public View getRoot() {
        return this.root;
    }

    public void resetDoodle() {
        // Only valid for type 6; doodleView is null for every other type. Frees the doodle layers.
        this.doodleView.reset();
    }

    public void setShareMenuEnabled(boolean enabled) {
        this.sharePanel.setMenuEnabled(enabled);
    }

    public GridView getGridView() {
        return this.menuGrid;
    }

    /**
     * sharePanel holds the item binding; onStop releases the panel.
     */
    public void bindItem(Item item) {
        this.sharePanel.setItem(item);
    }

    /**
     * The callback is stored by sharePanel, not by this dialog.
     */
    public void setShareListener(DislikePopup.ActionCallback actionCallback) {
        this.sharePanel.setActionCallback(actionCallback);
    }

    /**
     * Each call replaces the dialog's OnDismissListener. The field is read when the dialog closes,
     * so a later call with null means nobody is notified.
     */
    public void setShareDismissListener(ShareDialog.DismissListener listener) {
        this.shareDismissListener = listener;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PopUpDialog.this.shareDismissListener != null) {
                    PopUpDialog.this.shareDismissListener.OnDlgdismiss(dialog);
                }
            }
        });
    }

    /**
     * Lays the window out again as a full-width sheet at the bottom.
     */
    public void setupWindow() {
        setBottom();
    }

    /**
     * Applies the current theme to the menu's views.
     */
    public void setupViews() {
        applyTheme();
    }

    /**
     * Shows the entry views in one row; showText shows the row's caption.
     */
    public void setItemViews(List<View> views, boolean showText) {
        addOneLineViews(views, showText);
    }

    /**
     * Acts only when the list has entries and both one-line containers exist; otherwise nothing
     * changes. Views are appended in list order after any already present, and the row is shown. A
     * hidden caption uses INVISIBLE rather than GONE, so it keeps its space in the row.
     */
    public void addOneLineViews(List<View> list, boolean showText) {
        if (!CollectionUtils2.isEmpty((Collection) list) && this.oneLineContainer != null && this.oneLineLayoutContainer != null) {
            for (int i = 0; i < list.size(); i++) {
                this.oneLineContainer.addView((View) list.get(i));
            }
            this.oneLineLayoutContainer.setVisibility(View.VISIBLE);
            if (this.oneLineLayoutText != null) {
                this.oneLineLayoutText.setVisibility(showText ? View.VISIBLE : View.INVISIBLE);
            }
            // 8 is View.GONE: once the one-line row is shown, gallery row 1, its scroll view and
            // its divider are hidden.
            setContainer1Visibility(8);
        }
    }

    /**
     * Walks the children of gallery row 2. str goes to the child tagged 44 and str2 to the child
     * tagged 45, each passed through CountFormatter.formatCount. The target label must be a
     * TextView with id share_app_name.
     */
    public void updateShareCounts(String str, String str2) {
        if (this.galleryContainer2 != null) {
            int childCount = this.galleryContainer2.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.galleryContainer2.getChildAt(i);
                // A value of "0" or null leaves that child's label unchanged. For example, with
                // str "0" and str2 "12", the tag-44 child fails the first test and also the
                // second, which requires tag 45, so it keeps its label. The tag-45 child gets
                // formatCount("12").
                if (!(childAt == null || !(childAt.getTag() instanceof Integer) || ((Integer) childAt.getTag()).intValue() != 44 || childAt.findViewById(R.id.share_app_name) == null || !(childAt.findViewById(R.id.share_app_name) instanceof TextView) || "0".equals(str))) {
                    if (str != null) {
                        ((TextView) childAt.findViewById(R.id.share_app_name)).setText(CountFormatter.formatCount(str));
                    }
                } else if (!(childAt == null || !(childAt.getTag() instanceof Integer) || ((Integer) childAt.getTag()).intValue() != 45 || "0".equals(str2) || childAt.findViewById(R.id.share_app_name) == null || !(childAt.findViewById(R.id.share_app_name) instanceof TextView) || str2 == null)) {
                    ((TextView) childAt.findViewById(R.id.share_app_name)).setText(CountFormatter.formatCount(str2));
                }
            }
        }
    }

    /**
     * Shows the up and down vote counts on the share items tagged 44 and 45.
     */
    public void setVoteInfo(String upCount, String downCount) {
        updateShareCounts(upCount, downCount);
    }

    /**
     * reportButton exists only for type 5, so call this only on a guest dialog.
     */
    public void setReportListener(View.OnClickListener onClickListener) {
        this.reportButton.setOnClickListener(onClickListener);
    }

    /**
     * Passing true only sets the label. It does not re-enable a button that an earlier false call
     * turned off.
     */
    public void setReportEnabled(boolean enabled) {
        if (enabled) {
            this.reportButton.setText("投诉");
        } else {
            this.reportButton.setText("已投诉");
            this.reportButton.setEnabled(false);
        }
    }

    /**
     * Returns at once when the guest stub was not inflated. Otherwise it sets the label and colour
     * for the given state and records it: canAdd true records inBlackList as false, and canAdd
     * false records it as true.
     */
    public void setBlackListState(boolean canAdd) {
        if (this.addBlackListButton == null) {
            return;
        }
        if (canAdd) {
            this.addBlackListButton.setText("拉黑");
            if (ThemeManager.getInstance().usesAlternateTheme() || this.alternateStyle) {
                this.addBlackListButton.setTextColor(Color.parseColor("#ffced1d5"));
            } else {
                this.addBlackListButton.setTextColor(Color.parseColor("#ff141414"));
            }
            setInBlackList(false);
            return;
        }
        this.addBlackListButton.setText("取消拉黑");
        this.addBlackListButton.setTextColor(Color.parseColor("#fff54040"));
        setInBlackList(true);
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean isInBlackList() {
        return this.inBlackList;
    }

    /**
     * Hides the button and its divider together, so no stray divider is left. Guest type only.
     */
    public void hidePrivateChat() {
        this.privateChatButton.setVisibility(View.GONE);
        this.privateChatDiv.setVisibility(View.GONE);
    }

    public void showPrivateChat() {
        this.privateChatButton.setVisibility(View.VISIBLE);
        this.privateChatDiv.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the two-step guest menu to its first step without animation. Guest type only, as
     * neither view is null-checked.
     */
    public void showGuestMenu() {
        this.guestMenuMain.setVisibility(View.VISIBLE);
        this.guestMenuSub.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike showGuestMenu, this checks both views for null, so it does nothing on dialogs of
     * other types.
     */
    public void showGuestSubMenu() {
        if (this.guestMenuMain != null) {
            this.guestMenuMain.setVisibility(View.INVISIBLE);
        }
        if (this.guestMenuSub != null) {
            this.guestMenuSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the slide-out; the listener from initAnimationListener then shows the sub menu and
     * slides it in. Guest type only, since pushDownOut is null otherwise.
     */
    public void playGuestMenuOutAnimation() {
        this.guestMenuMain.startAnimation(this.pushDownOut);
    }

    public void setPrivateChatListener(View.OnClickListener onClickListener) {
        this.privateChatButton.setOnClickListener(onClickListener);
    }

    public void setAddBlackListListener(View.OnClickListener onClickListener) {
        this.addBlackListButton.setOnClickListener(onClickListener);
    }

    public void setGuestEnsureListener(View.OnClickListener onClickListener) {
        this.guestEnsureButton.setOnClickListener(onClickListener);
    }

    /**
     * Swaps the footer's cancel text for the icon; the footer still dismisses through onClick.
     */
    public void showCancelIcon() {
        this.footerCancel.setVisibility(View.GONE);
        this.cancelIcon.setVisibility(View.VISIBLE);
    }

    public void setGuestCancelListener(View.OnClickListener onClickListener) {
        this.guestCancelButton.setOnClickListener(onClickListener);
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        this.cancelButton.setOnClickListener(onClickListener);
    }

    /**
     * Type 6 only, since doodleView is null for other types.
     */
    public void setDoodleBitmap(Bitmap bitmap) {
        this.doodleView.setBitmap(bitmap);
    }

    /**
     * Does nothing outside type 6, where logoContainer is never assigned.
     */
    public void addLogoView(View view) {
        if (this.logoContainer != null) {
            this.logoContainer.addView(view);
        }
    }

    /**
     * A null bitmap is ignored and the top image stays as it was. Otherwise the bitmap is set and
     * the image is made visible.
     */
    public void setTopImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (this.topImage != null) {
            this.topImage.setImageBitmap(bitmap);
            this.topImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With visible true, the layout is shown and given an empty click listener. With false, it is
     * hidden with GONE but keeps any earlier listener. The ruler's listener is set in both cases,
     * so passing null clears it.
     */
    public void setHongBaoVisible(boolean visible, View.OnClickListener onClickListener) {
        if (this.hongBaoLayout != null) {
            this.hongBaoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                // Consumes clicks so they do not reach the views underneath
                this.hongBaoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
        if (this.hongBaoRuler != null) {
            this.hongBaoRuler.setOnClickListener(onClickListener);
        }
    }

    /**
     * Does nothing outside type 0, where the wrapper is never looked up.
     */
    public void setChannelHeaderVisible(boolean visible) {
        if (this.channelHeaderWrapper != null) {
            if (visible) {
                this.channelHeaderWrapper.setVisibility(View.VISIBLE);
            } else {
                this.channelHeaderWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs both the header wrapper and the tips icon, so it acts only on type 0.
     */
    public void setChannelTipsVisible(boolean visible) {
        if (this.channelHeaderWrapper != null && this.tipsIcon != null) {
            if (visible) {
                this.tipsIcon.setVisibility(View.VISIBLE);
            } else {
                this.tipsIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only replaces the reference; the layout is not changed. applyTheme later styles whatever
     * layout is held here.
     */
    public void setMenuMain(LinearLayout linearLayout) {
        this.menuMain = linearLayout;
    }

    public LinearLayout getMenuMain() {
        return this.menuMain;
    }

    public RelativeLayout getChannelHeader() {
        return this.channelHeader;
    }

    /**
     * Needs menuMain, popMenuStubLayout, both scroll views, both gallery rows, menuFooter and both
     * dividers to have been found, since they are used without null checks. The first branch runs
     * only in night mode with alternateStyle off. The channel header group is styled only when
     * channelHeader exists; channelSetButton and its texts are looked up together with it for type
     * 0.
     */
    public void applyTheme() {
        Resources resources = this.context.getResources();
        if (this.themeManager.isNightMode() && !this.alternateStyle) {
            this.menuMain.setBackgroundResource(R.drawable.bg_weibo_publish);
            if (this.channelHeader != null) {
                this.channelHeader.setBackgroundResource(R.drawable.menu_channel_btn_selector);
                this.channelSetButton.setBackgroundResource(R.drawable.menu_channel_add_icon);
                this.channelSetText.setTextColor(this.context.getResources().getColor(R.color.menu_channel_text_color));
                this.channelSetTips.setTextColor(this.context.getResources().getColor(R.color.menu_channel_tips_color));
            }
            this.popMenuStubLayout.setBackgroundResource(R.drawable.bg_weibo_publish);
            this.scrollViewLine1.setBackgroundResource(R.color.share_layout_bg_color);
            this.scrollViewLine2.setBackgroundResource(R.color.share_layout_bg_color);
            this.galleryContainer1.setBackgroundResource(R.color.share_layout_bg_color);
            this.galleryContainer2.setBackgroundResource(R.color.share_layout_bg_color);
            this.menuFooter.setBackgroundResource(R.drawable.bg_weibo_publish);
            this.dividingLine1.setBackgroundColor(resources.getColor(R.color.share_layout_dividing_line_color));
            this.dividingLine2.setBackgroundColor(resources.getColor(R.color.share_layout_dividing_line_color));
            if (this.tipsIcon != null) {
                this.tipsIcon.setImageResource(R.drawable.new_icon);
            }
            if (this.hongBaoTitle != null) {
                this.hongBaoTitle.setTextColor(resources.getColor(R.color.share_dialog_packet_title));
            }
            // For type 1 the footer background set just above is replaced, and the cancel text
            // gets its own colour.
            if (this.type == 1) {
                this.menuFooter.setBackgroundResource(R.color.share_footer_bg);
                this.footerCancel.setTextColor(resources.getColor(R.color.share_menu_cancel_text_color));
            }
        } else {
            this.menuMain.setBackgroundResource(R.drawable.bg_weibo_publish);
            if (this.channelHeader != null) {
                this.channelHeader.setBackgroundResource(R.drawable.menu_channel_btn_selector);
                this.channelSetButton.setBackgroundResource(R.drawable.menu_channel_add_icon);
                this.channelSetText.setTextColor(this.context.getResources().getColor(R.color.menu_channel_text_color));
                this.channelSetTips.setTextColor(this.context.getResources().getColor(R.color.menu_channel_tips_color));
            }
            this.popMenuStubLayout.setBackgroundResource(R.drawable.bg_weibo_publish);
            this.scrollViewLine1.setBackgroundResource(R.color.share_layout_bg_color);
            this.scrollViewLine2.setBackgroundResource(R.color.share_layout_bg_color);
            this.galleryContainer1.setBackgroundResource(R.color.share_layout_bg_color);
            this.galleryContainer2.setBackgroundResource(R.color.share_layout_bg_color);
            this.menuFooter.setBackgroundResource(R.drawable.bg_weibo_publish);
            this.dividingLine1.setBackgroundColor(resources.getColor(R.color.share_layout_dividing_line_color));
            this.dividingLine2.setBackgroundColor(resources.getColor(R.color.share_layout_dividing_line_color));
            if (this.tipsIcon != null) {
                this.tipsIcon.setImageResource(R.drawable.new_icon);
            }
            if (this.hongBaoTitle != null) {
                this.hongBaoTitle.setTextColor(resources.getColor(R.color.share_dialog_packet_title));
            }
            if (this.type == 1) {
                this.menuFooter.setBackgroundResource(R.color.share_footer_bg);
                this.footerCancel.setTextColor(resources.getColor(R.color.share_menu_cancel_text_color));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the footer and the capture cancel text are registered with this listener. Any other
        // id reaches default, and only the click report below runs.
        switch (view.getId()) {
            case R.id.menu_footer:
                dismiss();
                break;
            case R.id.capture_share_cancel:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_screen_capture_close");
                dismiss();
                break;
            default:
                break;
        }
        // Every click is reported; for the two handled ids this happens after the dismiss.
        ClickReporter.getInstance().onViewClicked(view);
    }

    /**
     * Writes the capture with the user's doodles, composed for sharing, to StoragePaths.dooImageFile.
     */
    public void saveCaptureImage() {
        // Does nothing outside type 6, where doodleView stays null.
        if (doodleView != null) {
            doodleView.shareCapturedImage();
        }
    }
}
