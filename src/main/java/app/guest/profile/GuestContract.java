/*
 * Pairs the view and presenter roles of a user profile page: the presenter receives a user id to
 * load, and the view shows loading, an error, or header data from a GuestInfo or a star-info
 * response.
 */
package app.guest.profile;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;

public class GuestContract {
    public interface GuestView {
        /**
         * 显示加载状态
         */
        void showLoading();

        /**
         * 显示错误信息
         */
        void showError();

        /**
         * 刷新页头
         *
         * @param guestInfo 用户信息
         */
        void updateHeaderInfo(GuestInfo guestInfo, boolean showFis);

        /**
         * 刷新页头
         *
         * @param response4GetHomeStarInfo 用户信息
         */
        void updateHeaderInfo(Response4GetHomeStarInfo response4GetHomeStarInfo);

    }

    public interface GuestPresenter {
        /**
         * 加载用户信息
         */
        void loadUser(String uId);
    }
}
