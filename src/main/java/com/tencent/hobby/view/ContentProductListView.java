/*
 * Shows up to four product entries for an item, using four fixed ProductItemView slots from its
 * layout. The whole view is hidden when the item has no products. setItem binds products to slots
 * in list order and hides the slots it does not use.
 */
package com.tencent.hobby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.hobby.R;
import com.tencent.news.model.pojo.ContentProductInfo;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContentProductListView extends FrameLayout {
    public static final String TAG = "ContentProductListView";
    /**
     * Must match the number of slots added in init, because setItem indexes productItemViewList up
     * to this count.
     */
    public static final int MAX_PRODUCT_NUMBER = 4;
    public View mRoot;
    public Context mContext;
    public List<ProductItemView> productItemViewList = new ArrayList<>();
    public Item mItem;

    public ContentProductListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ContentProductListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentProductListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_product_container_view, this, true);
        // 固定展示四个商品视图
        productItemViewList.add((ProductItemView) mRoot.findViewById(R.id.product_item1));
        productItemViewList.add((ProductItemView) mRoot.findViewById(R.id.product_item2));
        productItemViewList.add((ProductItemView) mRoot.findViewById(R.id.product_item3));
        productItemViewList.add((ProductItemView) mRoot.findViewById(R.id.product_item4));
    }

    public void setItem(Item item) {
        // A null item or an empty product list hides the root and returns early, leaving mItem and
        // the slots as they were.
        if (item == null || CollectionUtils2.isEmpty((Collection) item.getProductList())) {
            mRoot.setVisibility(View.GONE);
            return;
        }
        mRoot.setVisibility(View.VISIBLE);
        mItem = item;
        List<ContentProductInfo> productInfoList = mItem.getProductList();
        if (productInfoList != null) {
            // 最多展示四个商品视图
            for (int i = 0; i < MAX_PRODUCT_NUMBER; i++) {
                if (i < productInfoList.size()) {
                    productItemViewList.get(i).bindData(productInfoList.get(i));
                    productItemViewList.get(i).setVisibility(VISIBLE);
                } else {
                    productItemViewList.get(i).setVisibility(GONE);
                }
            }
        }
    }
}
