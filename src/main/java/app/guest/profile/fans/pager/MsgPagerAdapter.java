/*
 * Supplies fragments to a view pager whose page count comes from a static field on MyMsgActivity.
 * Only position 0 produces a page, a new AtMeMsgFragment that is also kept in msgPage so the host
 * can reach it through getMsgPage.
 */
package app.guest.profile.fans.pager;

import androidx.fragment.app.Fragment;

import app.guest.profile2.MyCommentFragment;
import app.msg.mine.reply.AtMeMsgFragment;

import com.tencent.news.ui.my.msg.MyMsgActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MsgPagerAdapter extends FragmentPagerAdapter {

    public MyCommentFragment fansPage = null;
    public AtMeMsgFragment msgPage = null;

    public MsgPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return MyMsgActivity.totalChannelNum;
    }

    @Override
    public Fragment getItem(int pos) {
        if (pos == 0) {
            // FragmentPagerAdapter calls getItem only when the fragment is not already held by the
            // manager, so msgPage stays null until the pager first builds page 0.
            msgPage = AtMeMsgFragment.newInstance();
            return msgPage;
        }

        return null;
    }

    public AtMeMsgFragment getMsgPage() {
        return msgPage;
    }

    public MyCommentFragment getFansPage() {
        return fansPage;
    }
}
