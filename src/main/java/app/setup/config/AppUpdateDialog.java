/*
 * Shows a non-cancelable dialog built from a server-configured AppDialogElement in one of two
 * layouts. An "activity" pop type shows the top image with a slogan, and an "update" pop type
 * shows the image with a title and a scrollable description. newInstance puts the element into the
 * fragment arguments. The base class inflates the layout and calls initViews, which finds the
 * views, then runs bindElement for content and sizes and applyStyle for theme-specific images and
 * colours, before bindListeners wires the buttons. Either button notifies the listener and clears
 * the showing flag kept in AppUpdateDialogHelper.
 */
package app.setup.config;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchy;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;
import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.commonutils.UpdateTextView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.AppDialogElement;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.questions.view.NineGridLayout;
import com.tencent.news.system.Application;

import androidx.annotation.AnyRes;
import androidx.annotation.DrawableRes;

import app.comment.image.CommentHelper;
import image.cache.DefaultBitmaps;
import app.util.MobileUtil;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class AppUpdateDialog extends BaseDialogFragment {

    public static final String TAG = "AppUpdateDialogFragment";
    public static final String ARG_DIALOG_CONFIG = "app_dialog_config";

    /**
     * Resolved when the instance is constructed and applied only in createHierarchy, to round two
     * corners of the top image.
     */
    public final float cornerRadius = MobileUtil.getDimensionPixelSize2(R.dimen.D4);

    public ImageView cancelBtn;
    public AsyncImageView topImage;
    public View topImageMask;
    public View titleAndDescPart;
    public View lineLeft;
    public View lineRight;
    public TextView titleView;
    public UpdateTextView descView;
    public TextView sloganView;
    public TextView confirmBtn;

    /**
     * Creating the dialog this way is required: initViews calls getSerializable on getArguments(),
     * which is null for a bare constructor and would throw a NullPointerException.
     */
    public static AppUpdateDialog newInstance(AppDialogElement dialogConfig) {
        AppUpdateDialog dialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DIALOG_CONFIG, dialogConfig);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.app_dialog_update_layout;
    }

    @Override
    public void initViews() {
        // Back presses and outside touches do not dismiss the dialog, so the two buttons and their
        // listener callbacks are how it ends.
        setCancelable(false);
        Bundle arguments = getArguments();

        cancelBtn = findView(com.tencent.news.R.id.cancel_btn);
        topImage = findView(com.tencent.news.R.id.top_img);
        topImageMask = findView(com.tencent.news.R.id.top_img_mask);
        // The rounded hierarchy must be in place before applyStyle calls setUrl, so the loaded
        // image and its placeholder are both clipped.
        topImage.setHierarchy(createHierarchy());
        titleAndDescPart = findView(com.tencent.news.R.id.title_and_desc_part);
        lineLeft = findView(com.tencent.news.R.id.line_left);
        lineRight = findView(com.tencent.news.R.id.line_right);
        titleView = findView(R.id.title);
        descView = findView(com.tencent.news.R.id.desc);
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        sloganView = findView(com.tencent.news.R.id.slogan);
        confirmBtn = findView(com.tencent.news.R.id.confirm_btn);

        AppDialogElement confiy = (AppDialogElement) arguments.getSerializable(ARG_DIALOG_CONFIG);

        // With no element in the arguments, the layout keeps its inflated defaults and no image is
        // requested.
        if (confiy != null) {
            bindElement(confiy);
            applyStyle(confiy);
        }
    }

    private void bindElement(AppDialogElement appDialogElement) {
        if (appDialogElement != null) {
            // Pop types are matched case-insensitively. Any other value skips both branches and
            // leaves visibility and aspect ratio as inflated, but the slogan size and button text
            // are still applied below.
            if ("activity".equalsIgnoreCase(appDialogElement.getPopType())) {
                // The ratio is stored as an integer resource but read as a float through
                // getDimension, which falls back to 1 if reading fails.
                topImage.setAspectRatio(getDimension(com.tencent.news.R.integer.app_dialog_activity_img_aspect_ratio));
                titleAndDescPart.setVisibility(View.GONE);
                sloganView.setVisibility(View.VISIBLE);
                sloganView.setText(appDialogElement.getSlogan());
            } else if ("update".equalsIgnoreCase(appDialogElement.getPopType())) {
                topImage.setAspectRatio(getDimension(com.tencent.news.R.integer.app_dialog_update_img_aspect_ratio));
                titleAndDescPart.setVisibility(View.VISIBLE);
                titleView.setText(appDialogElement.getTitle());
                descView.setText(appDialogElement.getDesc());
                sloganView.setVisibility(View.GONE);
                // The slogan text is cleared as well as hidden, so no activity slogan lingers in
                // the update layout.
                sloganView.setText("");
            }
            // Sizes from the element are taken as raw pixels, not sp, so the server value is
            // already device-scaled.
            sloganView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDialogElement.getSloganSize());
            confirmBtn.setText(appDialogElement.getButton());
            confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDialogElement.getButtonSize());
        }
    }

    private GenericDraweeHierarchy createHierarchy() {
        RoundingParams mRoundingParams = new RoundingParams();
        // Only the first two corners get cornerRadius. The other two stay square, so the image
        // blends into the rest of the card.
        mRoundingParams.setCornersRadii(cornerRadius, cornerRadius, 0, 0);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(Application.getInstance().getResources())
                .build();
        hierarchy.setRoundingParams(mRoundingParams);
        return hierarchy;
    }

    private void applyStyle(AppDialogElement config) {
        if (config != null) {
            // The two branches differ only in the image URL, the mask visibility and the slogan
            // and button colours. The alternate theme uses the night URL and night colours and
            // shows a mask over the image.
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                rootView.setBackgroundResource(com.tencent.news.R.drawable.shape_app_update_dialog_bg);
                topImage.setUrl(config.getNightImgUrl(),
                        ImageType.SMALL_IMAGE,
                        loadBitmap(R.drawable.default_big_logo_icon));
                topImageMask.setVisibility(View.VISIBLE);
                lineLeft.setBackgroundResource(com.tencent.news.R.color.app_title_line_bg);
                lineRight.setBackgroundResource(com.tencent.news.R.color.app_title_line_bg);
                titleView.setTextColor(Application.getInstance().getResources().getColor(com.tencent.news.R.color.app_update_title_text_color));
                descView.setTextColor(Application.getInstance().getResources().getColor(com.tencent.news.R.color.app_update_desc_text_color));
                sloganView.setTextColor(config.getNightSloganColor());
                confirmBtn.setTextColor(config.getNightButtonColor());
                confirmBtn.setBackgroundResource(com.tencent.news.R.drawable.shape_app_update_dialog_confirm_bg);
            } else {
                rootView.setBackgroundResource(com.tencent.news.R.drawable.shape_app_update_dialog_bg);
                topImage.setUrl(config.getImgUrl(),
                        ImageType.SMALL_IMAGE,
                        loadBitmap(R.drawable.default_big_logo_icon));
                topImageMask.setVisibility(View.GONE);
                lineLeft.setBackgroundResource(com.tencent.news.R.color.app_title_line_bg);
                lineRight.setBackgroundResource(com.tencent.news.R.color.app_title_line_bg);
                titleView.setTextColor(Application.getInstance().getResources().getColor(com.tencent.news.R.color.app_update_title_text_color));
                descView.setTextColor(Application.getInstance().getResources().getColor(com.tencent.news.R.color.app_update_desc_text_color));
                sloganView.setTextColor(config.getSloganColor());
                confirmBtn.setTextColor(config.getButtonColor());
                confirmBtn.setBackgroundResource(com.tencent.news.R.drawable.shape_app_update_dialog_confirm_bg);
            }
        }
    }

    /**
     * The placeholder matches the displayed image box: screen width by width divided by the aspect
     * ratio. For example, 1080 px with ratio 2.0 gives 1080×540. It relies on bindElement having
     * set the ratio first, which initViews guarantees by calling it before applyStyle.
     */
    private Bitmap loadBitmap(@DrawableRes int resId) {
        return DefaultBitmaps.getOrCreate(resId, MobileUtil.getScreenWidth(), (int) (MobileUtil.getScreenWidth() / topImage.getAspectRatio()));
    }

    @Override
    public void bindListeners() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The showing flag is cleared and the click reported even when no listener is
                // attached.
                if (listener != null) {
                    listener.onCancel(AppUpdateDialog.this);
                }
                AppUpdateDialogHelper.setDialogShowing(false);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(AppUpdateDialog.this);
                }
                AppUpdateDialogHelper.setDialogShowing(false);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // On each draw the description box is grown to fit between 4 and 6 lines. If
        // countTextLines returns 0, for example before the view has a width, the view's own line
        // count is used, with a floor of 4. The count is capped at 6 and the height becomes
        // max(current, lines × (lineHeight + 1)). With 10 counted lines and lineHeight 40 this
        // gives 6 × 41 = 246 px. The height only grows, and longer text scrolls.
        descView.setOnDispatchDrawListener(new NineGridLayout.OnDispatchDrawListener() {
            @Override
            public void onDraw() {
                int maxHeight = 6;
                int lineCount = CommentHelper.countTextLines(descView.getText(), descView.getWidth(), descView);
                if (lineCount == 0) {
                    lineCount = Math.max(4, descView.getLineCount());
                }
                lineCount = Math.min(lineCount, maxHeight);
                descView.setHeight(Math.max(descView.getHeight(), lineCount * (descView.getLineHeight() + 1)));
            }
        });
    }

    /**
     * Reads a float from any resource type. Any failure, such as a missing id or a non-float
     * value, leaves the result at 1, a square ratio.
     */
    private float getDimension(@AnyRes int id) {
        float ret = 1;
        TypedValue value = new TypedValue();
        try {
            Application.getInstance().getResources().getValue(id, value, true);
            ret = value.getFloat();
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public String getDialogName() {
        // Used by the base class as the fragment tag when the dialog is shown.
        return "app_update_dialog";
    }

}
