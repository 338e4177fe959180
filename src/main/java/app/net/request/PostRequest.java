package app.net.request;

import net.braretro.HttpConstants;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * An HttpRequest sent as POST: form body parameters, or a JSON body, and for "MULTI_POST" the
 * files as multipart form parts.
 */
public class PostRequest extends HttpRequest {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Null until set; callers store a map here and keep filling it.
     */
    public Map<String, String> bodyParams;
    public JSONObject body;
    public List<MultipartBody.Part> fileParts = new ArrayList<>();
    public String localImagePath;
    public boolean showTips = true;

    public PostRequest() {
        setSort(HttpConstants.METHOD_POST);
    }

    public PostRequest(String url) {
        this();
        setUrl(url);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public void setBodyParams(Map<String, String> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public PostRequest addBodyParams(String key, String value) {
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        bodyParams.put(key, value);
        return this;
    }

    public PostRequest addBodyParams(Map<String, String> params) {
        if (params != null) {
            if (bodyParams == null) {
                bodyParams = new HashMap<>();
            }
            bodyParams.putAll(params);
        }
        return this;
    }

    /**
     * A JSON body is sent instead of the form parameters.
     */
    public void setBody(JSONObject body) {
        this.body = body;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setShowtips(boolean showTips) {
        this.showTips = showTips;
    }

    /**
     * The file goes as form part {@code key}, named {@code fileName}.
     */
    public void setUpFile(File file, String key, String fileName) {
        fileParts.add(MultipartBody.Part.createFormData(key, fileName, RequestBody.create(FILE_TYPE, file)));
    }

    public void setAudio(File file, String fileName, String mimeType) {
        MediaType type = mimeType == null ? null : MediaType.parse(mimeType);
        fileParts.add(MultipartBody.Part.createFormData("audio", fileName,
                RequestBody.create(type != null ? type : FILE_TYPE, file)));
    }

    @Override
    public <T> BaseRequestBuilder<T> toTNRequest() {
        BaseRequestBuilder<T> builder = super.toTNRequest();
        if (builder instanceof TnRequest.PostRequest) {
            TnRequest.PostRequest<T> post = (TnRequest.PostRequest<T>) builder;
            if (bodyParams != null) {
                for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        post.params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (body != null) {
                post.setBody(RequestBody.create(JSON_TYPE, body.toString()));
            }
            if (post instanceof TnRequest.MultipartRequest) {
                for (MultipartBody.Part part : fileParts) {
                    ((TnRequest.MultipartRequest<T>) post).addPart(part);
                }
            }
        }
        return builder;
    }
}
