package app.news.main.module.guest.profile.edit;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.my.edit.module.CheckCanUpdateUserInfoEntity;

import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;

/**
 * Asks the server whether the signed-in user may edit the profile now. The answer is read as
 * CheckCanUpdateUserInfoEntity; the caller sets the callback and submits.
 */
public class UserInfoCheckApi {

    public static final String CHECK_PATH = "fentario/newsCenter/user/checkCanUpdateUserInfo";

    public BaseRequestBuilder<CheckCanUpdateUserInfoEntity> createRequest() {
        return TnRequest.get(NetGlobals.getHostProvider().getBaseUrl() + CHECK_PATH)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<CheckCanUpdateUserInfoEntity>() {
                    @Override
                    public CheckCanUpdateUserInfoEntity parser(String data) throws Exception {
                        return GsonProvider.getFullGson().fromJson(data, CheckCanUpdateUserInfoEntity.class);
                    }
                });
    }
}
