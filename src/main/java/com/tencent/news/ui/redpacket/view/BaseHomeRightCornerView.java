/*
 * Base frame for the home page's right-corner entry views: each constructor stores the context,
 * then inflates the layout named by getLayoutId() and binds listeners, in that order. Subclasses
 * therefore customize through those hooks, which run inside the base constructor before the
 * subclass's own field initializers.
 */
package com.tencent.news.ui.redpacket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseHomeRightCornerView extends FrameLayout {
    public View contentView;
    public Context context;

    public BaseHomeRightCornerView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseHomeRightCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BaseHomeRightCornerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    public int getLayoutId(){
        return 0;
    }

    private void init(){
        inflateLayout();
        bindListeners();
    }

    public void inflateLayout() {
        // With a root given and attachToRoot true, inflate returns the root, so contentView is
        // this view and later findViewById calls search the inflated children.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public void bindListeners() {
    }

    public void onDetached() {
    }
}
