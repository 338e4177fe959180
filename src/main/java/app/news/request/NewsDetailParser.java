/*
 * Parses news detail JSON into SimpleNewsDetail and FullNewsDetail. parseSimpleNews lets Gson fill
 * the typed fields, then reads the same text again as a JSONObject. From that object it copies
 * fields out of the nested attribute, content and detail_entry objects and a few top-level keys.
 * parseFullNews builds on that result and adds the newslist Item and the landing fields.
 * getStringOrNull and getStringArray read the content fields leniently, logDebug shows parse
 * problems as a debug toast, and parseSimpleNews also writes the static push flags on
 * PushBackHelper.
 */
package app.news.request;

import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.FullNewsDetail;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RelCardItem;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.comment.image.TestDataPaths;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import pushback.PushBackHelper;
import tips.toast.TipsToast2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析新闻详情内容
 */
public class NewsDetailParser {

    /**
     * Returns null when the name is empty, when the key is absent or when getString throws;
     * otherwise returns the value that getString gives.
     */
    public static String getStringOrNull(String fieldName, JSONObject object) {
        try {
            return TextUtils.isEmpty(fieldName) ? null : (!object.has(fieldName) ? null : object.getString(fieldName));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each element becomes its toString text, so nested objects or arrays come back as JSON text;
     * an absent key or a value that is not an array gives null.
     */
    public static String[] getStringArray(String fieldName, JSONObject object) {
        try {
            if (!TextUtils.isEmpty(fieldName) && object.has(fieldName)) {
                JSONArray jsonArray = object.getJSONArray(fieldName);
                String[] values = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    values[i] = jsonArray.get(i).toString();
                }
                return values;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SimpleNewsDetail parseSimpleNews(String html) throws Exception {
        // In debug mode with list log printing enabled, a non-empty value from TestDataPaths
        // replaces the given body before anything is parsed.
        if (DeviceConfig.isDebugMode() && ListItemHelper.isLogPrintEnabled()) {
            String simpleNews = TestDataPaths.getTestDataPath("getSimpleNews.txt");
            if (!StringUtils.isEmpty((CharSequence) simpleNews)) html = simpleNews;
        }
        // Invalid JSON throws here and leaves the method before Gson runs.
        JSONObject parser = new JSONObject(html);
        SimpleNewsDetail detail = (SimpleNewsDetail) GsonProvider.getFullGson().fromJson(html,
                SimpleNewsDetail.class);
        // Both static flags take the same value on every call and overwrite whatever the previous
        // detail set.
        PushBackHelper.vibrateEnabled = detail.isPushSmartPage();
        PushBackHelper.soundEnabled = detail.isPushSmartPage();

        if (parser.has("attribute")) detail.parseAttribute(parser.optJSONObject("attribute"));

        if( parser.has("content")){
            JSONObject contentObject = parser.optJSONObject("content");
            // A "content" that is not an object is only reported and its fields are skipped;
            // parsing does not stop here.
            if(contentObject==null){
                UploadLog.logWarning("parseSimpleHtmlContent","content整体解析失败！ content value is null");
                logDebug("content整体解析失败！");
            } else {
            // The text is set before the inner try, so it is kept even when a later content field
            // fails.
            detail.setText(getStringOrNull("text",contentObject));
            // A failure in one field skips the fields after it in this block but leaves the
            // earlier ones assigned.
            try {
                detail.cms_editor = getStringOrNull("cms_editor",contentObject);
                detail.originalTitle = getStringOrNull("originalTitle",contentObject);
                detail.relateSearchWordList = getStringArray("relateSearchWordList",contentObject);
                // The rel_card value is read as text and parsed again with Gson into RelCardItem;
                // an empty value leaves the field untouched.
                String rel_card = getStringOrNull("rel_card",contentObject);
                if (!TextUtils.isEmpty(rel_card)) {
                    detail.rel_card = GsonProvider.getFullGson().fromJson(rel_card, RelCardItem.class);
                }
            } catch (Exception e){
                e.printStackTrace();
                UploadLog.logWarning("parseSimpleHtmlContent","content子字段解析失败！content fields parse error:"+e.getMessage());
                logDebug("content子字段解析失败！");
            }
            }
        }
        if(parser.has("detail_entry")){
            JSONObject detailEntry = parser.optJSONObject("detail_entry");
            if(detailEntry!=null){
                if(detailEntry.has("orignal_entry")){
                    detail.orignal_entry =detailEntry.optString("orignal_entry");
                }
                if(detailEntry.has("is_orignal")){
                    // optInt yields 0 when the value is not numeric.
                    detail.is_orignal =detailEntry.optInt("is_orignal");
                }
            }
        }
        // These setters run only when their key exists; otherwise the detail keeps whatever Gson
        // set.
        if(parser.has("show_expr_news")) detail.setIsNeedShowExprNews(parser.optString("show_expr_news"));
        if(parser.has("FartForCatalog")) detail.setFartForCatalog(parser.optString("FartForCatalog"));
        return detail;
    }

    public static void logDebug(String log){
        if(DeviceConfig.isDebugMode()){
            TipsToast2.getInstance().showTips(log);
        }
    }

    /**
     * The body is parsed three times: here as a JSONObject, and twice inside parseSimpleNews. The
     * simple detail is always attached, while the Item is set only when newslist is present.
     */
    public static FullNewsDetail parseFullNews(String html) throws Exception {
        FullNewsDetail fullDetail = new FullNewsDetail();
        JSONObject fullParser = new JSONObject(html);
        SimpleNewsDetail simpleDetail = parseSimpleNews(html);
        if (fullParser.has("newslist")) {
            Item newslist = (Item) GsonProvider.getFullGson().fromJson(fullParser.optString("newslist"),
                    Item.class);
            fullDetail.setmItem(newslist);
        }
        Item item = fullDetail.getmItem();
        if (item != null) {
            // getInt throws JSONException when the value is not numeric, and that exception leaves
            // parseFullNews.
            if (fullParser.has("show_guess_like")) {
                item.show_guess_like = fullParser.getInt("show_guess_like");
            }
            if (fullParser.has("landingTraceID")) {
                item.landingTraceID = fullParser.getString("landingTraceID");
            }
            if (fullParser.has("landingJumpChannel")) {
                item.landingJumpChannel = fullParser.getString("landingJumpChannel");
            }
            if (fullParser.has("landingJumpTab")) {
                item.landingJumpTab = fullParser.getString("landingJumpTab");
            }
        }
        fullDetail.setmDetail(simpleDetail);
        return fullDetail;
    }
}
