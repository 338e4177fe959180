package app.adrequest;

import com.tencent.news.model.pojo.Item;

import java.util.List;

import app.log.upload.UploadLog;
import app.news.request.JsonParser;

/**
 * Reads the ad items that the ad plugin hands over as JSON for an article detail page.
 */
public class JsonUtil {

    /**
     * The JSON is {"code":"0","data":[item...]}. Null when the code is not "0" or the text does
     * not parse.
     */
    public static List<Item> parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JsonParser.parseItemList(json);
        } catch (Exception e) {
            UploadLog.logWarning("JsonUtil", "ad items parse failed", e);
            return null;
        }
    }
}
