/*
 * Exposure flag for IExposureBehavior that also carries a JSONObject, given at construction and
 * replaceable through its setter; the flag starts false and does not depend on the JSON.
 */
package app.news.special.exposure;

import com.tencent.news.model.pojo.IExposureBehavior;

import org.json.JSONObject;

public class ExposureJsonFlag implements IExposureBehavior {
    public boolean exposed = false;
    public JSONObject jsonObject;

    public ExposureJsonFlag(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public boolean hasExposed() {
        return exposed;
    }

    @Override
    public void setHasExposed(boolean flag) {
        exposed = flag;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
