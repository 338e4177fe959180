/*
 * Sends a user's chosen interest ids to the backend and records interest-screen state in
 * preferences. reportInterests fires a GET request whose parsed TNBaseModel goes to the caller's
 * callback. markNewUser and markChosen both store their value under the same SHOW_KEY_PREFIX
 * entry, so whichever runs later wins. shouldShowInterest returns false whatever has been stored.
 */
package app.interest;

import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.TNBaseModel;

/**
 * Reporter to give interests to the backend
 */
public class InterestReporter {
    /**
     * Used whole as the preference entry by both mark methods; no id or suffix is ever appended to
     * it.
     */
    public static final String SHOW_KEY_PREFIX = "interest_has_show_";
    public static final String NEW_USER_KEY = "new_user";
    public static final String CHOOSE_KEY = "has_choose";

    /**
     * 上报兴趣
     *
     * @param interestIds　使用　","分隔的兴趣id字符串，形如 15,16,17
     * @param callback　是否成功回调
     */
    public static void reportInterests(String interestIds, ResponseCallback<TNBaseModel> callback) {
        // The ids string is sent unchanged, and setIgnoreCache(true) makes each report go out as a
        // fresh request instead of being answered from a cache.
        new TnRequest.GetRequest<TNBaseModel>(NewsRequestFactory.RL_BASE_URL + "reportUserActionMsgLite")
                .addUrlParams("type", "user_interest")
                .addUrlParams("interestIds", interestIds)
                .setResultHandler(new ResponseParser<TNBaseModel>() {
                    @Override
                    public TNBaseModel parser(String response) throws Exception {
                        // The whole body is parsed with Gson; malformed JSON throws out of parser
                        // instead of yielding a model.
                        return GsonProvider.getFullGson().fromJson(response, TNBaseModel.class);
                    }
                })
                .setIgnoreCache(true)
                .setResponseCallback(callback)
                .newRequest()
                .execute();
    }

    /**
     * 标示当前用户是新用户
     */
    public static void markNewUser() {
        AppPreferences.setStringPreference(SHOW_KEY_PREFIX, NEW_USER_KEY);
    }

    /**
     * 标示当前用户已经完成了兴趣选择
     */
    public static void markChosen() {
        // Overwrites the value markNewUser stored, since both write the same entry.
        AppPreferences.setStringPreference(SHOW_KEY_PREFIX, CHOOSE_KEY);
    }

    /**
     * 判断是否应该显示兴趣界面
     */
    public static boolean shouldShowInterest() {
        // Just disable it
        return false;
    }
}
