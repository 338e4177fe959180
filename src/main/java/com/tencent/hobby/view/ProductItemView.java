/*
 * Displays one product as an image and a name, opens the product's scheme URI when tapped, and
 * registers the view for exposure reporting with the product's id, name and image. bindData does
 * all of this and can be called again to rebind the view to another product.
 */
package com.tencent.hobby.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.hobby.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ContentProductInfo;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.Nullable;

import app.report.ElementReporter;
import report.api.click.ClickReporter;

public class ProductItemView extends FrameLayout {
    public static final String TAG = "ProductItemView";
    public View mRoot;
    public Context mContext;
    public AsyncImageView productImage;
    public TextView productName;
    /**
     * The click listener reads this field at tap time, so the scheme it opens comes from the
     * latest bindData call.
     */
    public ContentProductInfo mProductInfo;

    public ProductItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_product_item, this, true);
        productImage = (AsyncImageView) mRoot.findViewById(R.id.product_image);
        productName = (TextView) mRoot.findViewById(R.id.product_name);
    }

    public void bindData(ContentProductInfo productInfo) {
        // A null product leaves the previous image, name, click handler and binding untouched.
        if (productInfo == null) {
            return;
        }
        mProductInfo = productInfo;
        // 设置商品图片
        productImage.setUrl(mProductInfo.image, ImageType.SMALL_IMAGE, R.drawable.default_avatar_square);
        // 设置商品名称
        productName.setText(mProductInfo.productName);

        // 设置点击事件
        mRoot.setOnClickListener(v -> {
            // With an empty scheme, a tap only reports the click.
            if (!TextUtils.isEmpty(mProductInfo.scheme)) {
                // 使用 Intent 启动 URI Scheme
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mProductInfo.scheme));
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this scheme; nothing is launched.
                }
            }

            // Reported whether or not an activity was started.
            ClickReporter.getInstance().report(v);
        });

        // 设置元素上报信息
        new ElementReporter.ElementReporterBuilder()
                .setElement(mRoot, "em_huo_product_entrance")
                .putParam("em_huo_product_id", mProductInfo.productId)
                .putParam("em_huo_product_name", mProductInfo.productName)
                .putParam("em_huo_image", mProductInfo.image)
                .setEnableExposure(true)
                .report();
    }
}
