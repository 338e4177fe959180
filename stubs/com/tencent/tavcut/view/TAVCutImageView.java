// Stand-in for the picture editing SDK's com.tencent.tavcut.view.TAVCutImageView: the view that shows one picture of a session.
package com.tencent.tavcut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TAVCutImageView extends ImageView {

    public TAVCutImageView(Context context) {
        super(context);
    }

    public TAVCutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
