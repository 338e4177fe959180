/*
 * Binds one UserCenterEntry into a rounded async image for the banner's RecyclerView. The
 * constructor computes a placeholder size: the screen width minus twice banner_item_margin_left,
 * by banner_view_pager_height. bind chooses the night or day image URL from the theme, loads it as
 * a large image over that placeholder, and rounds the corners by 28dp.
 */
package g.p.e0.n2.m0.usercenter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.my.model.UserCenterEntry;

import app.util.MobileUtil;
import app.util.ThemeManager;

/**
 * 个人中心轮播图实体
 */

public class UserCenterBannerViewHolder extends RecyclerView.ViewHolder {
    public ThemeManager themeManager = ThemeManager.getInstance();
    public Context context;
    public RoundedAsyncImageView bannerImage;
    public int bannerWidth = 0;
    public int bannerHeight = 0;

    public UserCenterBannerViewHolder(View view, Context context) {
        super(view);
        this.context = context;
        bannerImage = (RoundedAsyncImageView) view.findViewById(R.id.banner_image);
        // For example, a 1080px-wide screen with a 48px margin gives a 984px-wide placeholder.
        bannerWidth = MobileUtil.getScreenWidth() - this.context.getResources().getDimensionPixelSize(R.dimen.banner_item_margin_left) * 2;
        bannerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.banner_view_pager_height);
    }

    public void bind(UserCenterEntry bannerBean) {
        // A null entry returns early, so a reused holder keeps showing whatever it was bound to
        // before.
        if (bannerBean == null) {
            return;
        }
        // 从接口取出日夜间的banner图片
        String url = themeManager.isNightMode() ? bannerBean.switchIconNight : bannerBean.switchIconDay;
        bannerImage.setUrl(url, ImageType.LARGE_IMAGE,
                ListItemHelper.createDefaultLogoBitmap(false, bannerWidth, bannerHeight));
        // The rounding is applied again on every bind, and the 28dp radius is converted to pixels
        // each time.
        RoundingParams params = RoundingParams.fromCornersRadius(MobileUtil.dpToPx(28));
        bannerImage.getHierarchy().setRoundingParams(params);
    }

}
