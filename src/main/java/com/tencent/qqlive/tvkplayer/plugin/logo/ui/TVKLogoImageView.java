/*
 * Image view for a logo that also keeps a bitmap reference; setBitmap only stores it and does not
 * change what the view displays.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

public class TVKLogoImageView extends AppCompatImageView
{
    public Bitmap      bitmap;

    public TVKLogoImageView(Context context)
    {
        super(context);
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }
}
