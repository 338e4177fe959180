package com.tencent.news.ui;

import android.view.KeyEvent;

/**
 * Base of the screens the user navigates to and back from (detail pages, lists opened from them,
 * login...). BaseActivity gives them the theme, slide-back, the lifecycle provider and the report
 * hooks; this adds where the screen was opened from and the key tracking its back handling uses.
 */
public abstract class NavActivity extends BaseActivity {

    /**
     * Where this screen was opened from ("scheme_from" of the intent that started it: a push, a
     * link of another app...), null until the screen reads its intent.
     */
    public String mSchemeFrom;

    /**
     * Whether this screen saw a key go down since the last key up it handled. A key up without it
     * belongs to a key pressed on the screen before this one (Back that closed it) and is ignored.
     */
    public boolean hasKeyDown = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        hasKeyDown = true;
        return super.onKeyDown(keyCode, event);
    }
}
