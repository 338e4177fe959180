package testc;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.news.ui.LoginActivity;

import org.robolectric.Robolectric;

import app.core.base.prefs.CheckStatePrefs;
import app.user.session.UserInfoManager;

/**
 * Signs in as a user does: the login screen, the privacy agreement accepted, a tap on the QQ
 * button; the QQ stand-in signs in as the server's account (u1000, 「我」).
 */
public final class SignIn {
    private SignIn() {
    }

    public static void withQq() throws InterruptedException {
        TestApp.app();
        CheckStatePrefs.setCheckState(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(TestApp.app(), LoginActivity.class)).setup().get();
        login.qqLoginView.performClick();
        assertTrue("signed in", TestApp.until(() -> login.isFinishing() && UserInfoManager.getGuestInfo() != null));
    }
}
