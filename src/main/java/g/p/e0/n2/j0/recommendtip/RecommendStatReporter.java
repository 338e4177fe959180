/*
 * Sends the stored recommendation state as the iaction property of a forced event named
 * boss_recommend_rec_state.
 */
package g.p.e0.n2.j0.recommendtip;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class RecommendStatReporter {

    public static void reportRecommendState() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("iaction", RecommendPrefs.loadRecommendState());
        CommonParams.reportEventForced(Application.getInstance(), "boss_recommend_rec_state", properties);
    }
}
