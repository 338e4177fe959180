/*
 * Turns the image upload's JSON response body into an UploadPicResult using GsonProvider's full
 * Gson instance; any parse exception propagates to the caller.
 */
package app.comment.manager;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.UploadPicResult;

import app.net.request.ResponseParser;

public class UploadPicParser implements ResponseParser<UploadPicResult> {
    public final SendImageTask task;

    public UploadPicParser(SendImageTask task) {
        this.task = task;
    }

    @Override
    public UploadPicResult parser(String s) throws Exception {
        return GsonProvider.getFullGson().fromJson(s, UploadPicResult.class);
    }
}
