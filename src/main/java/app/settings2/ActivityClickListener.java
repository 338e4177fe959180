/*
 * Click listener built from an Activity. The constructor, onClick and bindContext have empty
 * bodies, so neither the Activity nor the ThemeManager and Context are kept.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.util.ThemeManager;

public class ActivityClickListener implements View.OnClickListener {

    public ActivityClickListener(Activity activity) {
    }

    @Override
    public void onClick(View view) {
    }

    public void bindContext(ThemeManager themeManager, Context context) {
    }
}
