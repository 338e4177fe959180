/*
 * Supplies a shared TextPaint taken from an inflated list-title template, so text measured
 * elsewhere uses the same font settings as real titles. The paint is cached in a static field
 * after the first successful inflation. If inflation fails, a fresh anti-aliased paint is returned
 * and not cached, so the next call tries again.
 */
package com.tencent.news.ui.listitem;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.newslist.R;
import com.tencent.news.report.bugly.BuglyCustomException;

import app.common.utils.CommonUtils2;
import app.crash.BuglyManager;

public class TextPaintHolder {
    public static TextPaint cachedPaint;

    public static TextPaint getPaint() {

        if (cachedPaint != null) {
            return cachedPaint;
        }

        TextView tv = createTitleView();

        if (tv == null) {
            return new TextPaint(Paint.ANTI_ALIAS_FLAG);
        }

        cachedPaint = tv.getPaint();
        return cachedPaint;
    }

    public static void setPaint(TextPaint paint) {
        cachedPaint = paint;
    }

    public static TextView createTitleView() {
        try {
            View v = LayoutInflater.from(CommonUtils2.getApplication())
                    .inflate(R.layout.news_list_item_title_template, null);
            // Any failure, including a root view that is not a TextView, is caught below, reported
            // to the crash reporter and turned into null.
            return (TextView) v;
        } catch (Throwable e) {
            BuglyManager.getInstance().reportException(new TextPaintHolderException(e));
            return null;
        }
    }

    public static class TextPaintHolderException extends BuglyCustomException {

        public TextPaintHolderException(Throwable throwable) {
            super(throwable);
        }
    }

}
