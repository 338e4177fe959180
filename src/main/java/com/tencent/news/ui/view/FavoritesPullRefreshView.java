package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;

import app.util.ThemeManager;

/**
 * What the favorites page shows when it has nothing: a note, a login button for users who are
 * not logged in, and pull-to-refresh like the list it stands for.
 */
public class FavoritesPullRefreshView extends PullRefreshListView {
    public View emptyContent;
    public TextView emptyTips;
    public TextView loginButton;
    public boolean hasLogin;
    public View.OnClickListener loginListener;

    public FavoritesPullRefreshView(Context context) {
        super(context);
        initEmptyContent();
    }

    public FavoritesPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmptyContent();
    }

    public FavoritesPullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEmptyContent();
    }

    private void initEmptyContent() {
        emptyContent = LayoutInflater.from(getContext()).inflate(R.layout.favorites_empty_content, this, false);
        emptyTips = (TextView) emptyContent.findViewById(R.id.favorites_empty_tips);
        loginButton = (TextView) emptyContent.findViewById(R.id.favorites_empty_login);
        loginButton.setVisibility(View.GONE);
        addHeaderView(emptyContent, null, false);
        // A list shows its header views only once it has an adapter; the empty view has no rows.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1));
    }

    public void setLoginButtonClickedListener(View.OnClickListener listener) {
        loginListener = listener;
        loginButton.setOnClickListener(listener);
        updateLoginButton();
    }

    /**
     * A signed-in user needs no login button under the empty tips.
     */
    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
        updateLoginButton();
    }

    private void updateLoginButton() {
        loginButton.setVisibility(loginListener != null && !hasLogin ? View.VISIBLE : View.GONE);
    }

    public void applyTheme() {
        applyPullRefreshViewTheme();
        ThemeManager.getInstance().setTextColor(getContext(), emptyTips, R.color.global_list_item_848e98);
        ThemeManager.getInstance().setTextColor(getContext(), loginButton, R.color.text_color_1479d7);
    }
}
