/* Replacement for the image pipeline library's GenericDraweeView: a drawee view with a GenericDraweeHierarchy. */
package com.tencent.fresco.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.fresco.drawee.generic.GenericDraweeHierarchy;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;

public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy> {

    /** Each constructor gives the view its default hierarchy, as the library's does. */
    public GenericDraweeView(Context context) {
        super(context);
        ensureHierarchy();
    }

    public GenericDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureHierarchy();
    }

    public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureHierarchy();
    }

    /** A view given a controller before any hierarchy gets the default one. */
    @Override
    protected void ensureHierarchy() {
        if (getHierarchy() == null) {
            setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).build());
        }
    }
}
