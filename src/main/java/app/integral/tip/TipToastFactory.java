/*
 * Builds the toast content for a points task: a message line and a "+points" line inflated from a
 * layout.
 */
package app.integral.tip;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.integral.task.GoldTaskHelper;

import java.util.Locale;

public class TipToastFactory {
    public static final String STRONG_TIP_ANIMATION_PATH = "animation/integral_strong_tip_tab_txt.json";

    public static View createTipToast(int taskType) {
        return TipToastFactory.buildTipToast(GoldTaskHelper.getTipMsg(taskType), GoldTaskHelper.getTaskPoints(taskType));
    }

    public static View buildTipToast(String message, int points) {
        // -1 points means no toast, and showClickableToast then logs and shows nothing.
        if (points == -1) {
            return null;
        }
        // With no parent given, the inflated root view itself is returned.
        View view = LayoutInflater.from(Application.getInstance()).inflate(R.layout.integral_general_tips_toast, null, true);
        TextView textView = (TextView)view.findViewById(R.id.tvTitle1);
        if (textView != null) {
            if (!TextUtils.isEmpty(message)) {
                textView.setVisibility(View.VISIBLE);
                // A trailing space separates the message from the points text.
                textView.setText(message + " ");
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        TextView pointsView = (TextView)view.findViewById(R.id.tvTitle2);
        if (pointsView != null) {
            // Example: 20 points renders as "+20".
            pointsView.setText(String.format(Locale.CHINA, "+%d", Integer.valueOf(points)));
        }
        return view;
    }
}
