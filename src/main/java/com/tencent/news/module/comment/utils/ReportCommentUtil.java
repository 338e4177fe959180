/*
 * Sends a report for one comment to the backend and shows the result as a toast. reportComment
 * builds an authenticated, gzipped POST whose URL ends with the comment id and hands it to
 * TaskDispatcher. The anonymous HttpCallback then picks the toast: "已举报" only when the response is
 * a String that Gson maps to a ReportResEntity with code 0, and the network-failure text in every
 * other case. ReportResEntity is the shape of that JSON reply.
 */
package com.tencent.news.module.comment.utils;

import com.google.gson.annotations.SerializedName;
import com.tencent.renews.network.base.command.HttpCode;

import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import tips.toast.TipsToast2;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.netutil.GsonProvider2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportCommentUtil {
    /**
     * Relative path: it is joined to NewsRequestFactory.HTTP_PREFIX, then "/" and the comment id,
     * so id 123 gives prefix + this path + "/123".
     */
    public static final String REPORT_PATH = "fentario/newsCenter/interactive/comment/report";//举报后端接口地址路径

    /**
     * 举报接口
     */
    public static void reportComment(String commentId) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setSort("POST");
        request.setNeedAuth(true);
        // The comment id travels only as the last path segment of this URL.
        request.setUrl(NewsRequestFactory.HTTP_PREFIX + REPORT_PATH + "/" + commentId);

        JSONObject object = new JSONObject();
        new JSONArray();
        // The body is an empty JSON object, so the server learns which comment is meant from the
        // URL alone.
        request.setBody(object);

        // The request runs asynchronously, and the user sees the outcome only through this
        // callback. A cancelled request shows no toast at all.
        TaskDispatcher.submitRequest(request, new HttpCallback() {
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {

            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                // Transport errors show the same text as a report the server rejects, so the user
                // cannot tell the two apart.
                TipsToast2.getInstance().showDefaultTips("网络失败，请稍后重试");
            }

            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
                if (response instanceof String) {
                    ReportResEntity entity = GsonProvider2.getGson().fromJson((String) response, ReportResEntity.class);
                    // The int code is compared as text: code 0 becomes "0" and counts as reported,
                    // while any other code, such as 1001, shows the failure text. Gson returns
                    // null for an empty body, and that null also lands in the failure branch.
                    if (entity != null && ("0".equals("" + entity.getCode()))) {
                        TipsToast2.getInstance().showDefaultTips("已举报");
                    } else {
                        TipsToast2.getInstance().showDefaultTips("网络失败，请稍后重试");
                    }
                } else {
                    TipsToast2.getInstance().showDefaultTips("网络失败，请稍后重试");
                }
            }


        });
    }

    /**
     * Gson target for the report reply. The field names match the JSON keys, and data stays an
     * untyped Object because nothing here reads it.
     */
    public static class ReportResEntity {
        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public Object data;

        public int getCode() {
            return code;
        }

        public Object getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
