package app.list.adapter;

import com.tencent.news.ui.view.TouchImageView;

/**
 * 图片详情页默认图片加载类。
 */
public class DefaultImageDetailAdapter extends ImageDetailViewPagerAdapter {
    /**
     * 默认加载图片
     * @param pos 图片下标
     * @param image 图片控件
     */
    @Override
    public void bindImageView(int pos, final TouchImageView image) {
        // Adds no behaviour; binding is exactly the parent's URL selection and loading.
        super.bindImageView(pos, image);
    }
}
