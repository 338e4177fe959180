package com.tencent.news.ui.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.edit.EditMyInfoActivity;
import com.tencent.news.ui.my.edit.UserProfileLocationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import app.user.session.GuestInfoFetcher;
import app.user.session.UserInfoManager;
import server.NewsServer;
import testc.SignIn;
import testc.TestApp;

/**
 * Edit profile: signed in with QQ as the server's account, whose profile the app fetched
 * (GuestInfoFetcher.refreshMyInfo, from the server's user "me"), the user opens the edit page as the
 * "me" header does; the page shows the profile and sends the changes to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EditProfileTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        SignIn.withQq();
        refetchMyProfile();
    }

    static void refetchMyProfile() throws Exception {
        final CountDownLatch fetched = new CountDownLatch(1);
        GuestInfoFetcher.getInstance().refreshMyInfo(new GuestInfoFetcher.GuestInfoCallback() {
            public void onSuccess(com.tencent.news.model.pojo.GuestUserInfo data) {
                fetched.countDown();
            }

            public void onFailure(String errCode) {
            }
        }, false);
        TestApp.await(fetched, "my profile");
    }

    static EditMyInfoActivity open() {
        Intent intent = new Intent(TestApp.app(), EditMyInfoActivity.class);
        return Robolectric.buildActivity(EditMyInfoActivity.class, intent).setup().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void changedNicknameReachesTheServer() throws Exception {
        EditMyInfoActivity page = open();
        EditText nick = page.findViewById(R.id.nickEdit);
        assertEquals("我", nick.getText().toString());
        assertFalse(page.isFinishing());

        nick.setText("新昵称");
        android.widget.Button submit = page.findViewById(R.id.submit);
        assertEquals("保存", submit.getText().toString());
        assertTrue("the save button shows", submit.getHeight() > 0);
        int enabled = com.tencent.news.ui.SettingSwitchesTest.drawnAt(submit, 4, 4);
        assertTrue("white 保存 reads on it", com.tencent.news.ui.SettingSwitchesTest.dark(enabled));
        nick.setText("");
        assertNotEquals("with no name it looks disabled", enabled, com.tencent.news.ui.SettingSwitchesTest.drawnAt(submit, 4, 4));
        nick.setText("新昵称");
        submit.performClick();
        assertTrue("the page closes after the update", TestApp.until(page::isFinishing));
        // The app's next fetch of my profile carries the new name.
        refetchMyProfile();
        GuestInfo mine = UserInfoManager.getGuestInfo();
        assertEquals("新昵称", mine.getNick());
    }

    @Test
    public void locationPickedComesBackToThePage() throws Exception {
        EditMyInfoActivity page = open();
        page.findViewById(R.id.location).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(UserProfileLocationActivity.class.getName(), pick.getComponent().getClassName());
        UserProfileLocationActivity location = Robolectric.buildActivity(UserProfileLocationActivity.class, pick)
                .setup().get();
        assertTrue("the area list arrives", TestApp.until(() -> location.listView.getExpandableListAdapter() != null
                && location.listView.getExpandableListAdapter().getGroupCount() == 2));
        // 广东 > 深圳 (group 1, child 1: flat position 3 once group 1 is open)
        location.listView.expandGroup(1);
        location.listView.performItemClick(null, 3, 0);
        assertTrue(location.isFinishing());
        shadowOf(page).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("广东", page.getProvince());
        assertEquals("深圳", page.getCity());
    }
}
