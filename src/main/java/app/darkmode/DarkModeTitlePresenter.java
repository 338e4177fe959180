/*
 * Title bar styling for a white-mode page: after the base styling it sets the back and share
 * drawables, a dark title text colour and the white-mode shadow background, and it starts with the
 * shadow shown.
 */
package app.darkmode;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.detail.titlebar.DarkModeTitleBarController;

public class DarkModeTitlePresenter extends DarkModeTitleBarController {


    public DarkModeTitlePresenter(@NonNull Builder builder) {
        super(builder);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        backButton.setImageResource(R.drawable.title_back_btn);
        shadowView.setImageResource(R.drawable.title_share_btn);
    }

    @Override
    public void initStyle() {
        // These assignments come after super.initStyle, so they replace the base defaults.
        super.initStyle();
        shadowResId = R.drawable.kk_darkmode_video_top_shadow_white_mode;
        titleTextColor = context.getResources().getColor(com.tencent.R.color.text_color_222222);
        shadowVisible = true;
        whiteMode = true;
    }
}
