/*
 * Shows a login prompt card in the list; its button starts the login flow. The constructor looks
 * up the button and title views and wires the clicks. bindItem fills the title from the item, and
 * applyTheme styles the button for grey mode or the normal theme.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.util.GreyModeUtil;
import app.util.ClickUtils.SingleClickListener;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class LoginCardItem extends BaseListItemView {

    public Button loginButton;
    public TextView titleView;

    public LoginCardItem(Context context) {
        super(context);
        loginButton = (Button) rootLayout.findViewById(R.id.login_btn);
        titleView = (TextView) rootLayout.findViewById(R.id.login_title_tv);

        // Setting a listener makes the card root clickable, so taps outside the button are
        // consumed by the card and do nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        loginButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                handleLoginClick(LoginCardItem.this);
            }
        });
    }

    public static void handleLoginClick(LoginCardItem view) {
        view.startLogin();
    }

    private void startLogin() {
        // The success callback is empty, so a completed login does not change this card itself.
        LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String wxCode) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_login;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Grey mode swaps the green rounded background for a grey one; the text color stays the
        // common green in both cases.
        int drawable = GreyModeUtil.isEnabled() ?
                R.drawable.focus_gray_bg : R.drawable.shape_rectangle_corners_66_00bd62;
        themeManager.setViewBackgroundResource(context, (View) loginButton, drawable);
        themeManager.setTextColor(context, loginButton, com.tencent.R.color.common_green);
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        super.bindItem(item, channelId, position);
        // A null item or a missing title view leaves the previous title in place.
        if (item != null && titleView != null) {
            titleView.setText(item.getTitle());
        }
    }
}
