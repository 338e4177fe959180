/*
 * Counts visits per mid in an OpenAppVisitCountModel held in the static visitModel and persisted
 * as JSON in "sp_open_app_visit_count_control". Every read or record first calls loadVisitModel,
 * which loads the model once. The counts then decide whether a news-detail ad may show and whether
 * a mid is in the 3 to 4 visit range.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.OpenAppVisitCountModel;
import com.tencent.news.system.Application;

import app.download.config.FileUtils2;

/**
 * 对用户访问记录进行统计
 */
public class OpenAppVisitCounter {
    public static final int THRESHOLD_HIGH = 3;
    public static final int THRESHOLD_LOW = 2;

    public static OpenAppVisitCountModel visitModel;

    //----------------------------阈值区间管理---------------------------------
    public static synchronized void loadVisitModel() {
        // Loads only once per process. If reading or parsing fails, or yields null, a fresh model
        // is used; otherwise trimSize runs on the loaded model.
        if (visitModel == null) {
            try {
                Context context = Application.getInstance();
                SharedPreferences prefs = context.getSharedPreferences("sp_open_app_visit_count_control", Context.MODE_PRIVATE);
                String str = prefs.getString("open_app_visit_count", "");
                visitModel = (OpenAppVisitCountModel) FileUtils2.fromJson(str);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (visitModel == null) {
                visitModel = new OpenAppVisitCountModel();
            } else {
                visitModel.trimSize();
            }
        }
    }


    public static void recordVisit(String mid) {
        loadVisitModel();
        visitModel.increaseVisitCount(mid);
        // Counts keep rising in memory, but a visit that takes this mid's count to 5 or more is
        // not saved by this call.
        if (visitModel.getVisitCount(mid) < 5) {
            saveVisitModel();
        }
    }

    public static boolean shouldShowNewsDetailAd(String mid) {
        int max = CommonValuesHelper.getNewsDetailAdMaxShowCount();
        // A negative limit means no limit, and zero means never. Otherwise, with a limit of 3,
        // counts 0 to 2 show the ad and a count of 3 does not.
        if (max < 0) {
            return true;
        } else if (max == 0) {
            return false;
        }
        int count = getVisitCount(mid);
        return count < max;
    }

    public static boolean isInMidVisitRange(String mid) {
        int count = getVisitCount(mid);
        // True only for counts 3 and 4, from THRESHOLD_HIGH up to the fixed bound of 5.
        return count >= THRESHOLD_HIGH && count < 5;
    }

    public static boolean saveVisitModel() {
        if (visitModel == null) {
            return false;
        }

        boolean result = true;

        try {
            String str = FileUtils2.toJson(visitModel);
            Context context = Application.getInstance();
            SharedPreferences.Editor editor = context.getSharedPreferences("sp_open_app_visit_count_control", Context.MODE_PRIVATE).edit();
            editor.putString("open_app_visit_count", str);
            AppPreferences.applyEditor(editor);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    public static int getVisitCount(String mid) {
        loadVisitModel();
        return visitModel.getVisitCount(mid);
    }
    //----------------------------阈值区间管理---------------------------------
}
