package app.base.news.request;

import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;

/**
 * The live page's requests, built by the news request factory.
 */
public class RequestFactory {
    private static final RequestFactory INSTANCE = new RequestFactory();

    public static RequestFactory getInstance() {
        return INSTANCE;
    }

    public HttpRequest buildBarrageListRequest(String chlid, String commentId, String id, String pid,
                                               String lastId, String backwardId) {
        return NewsRequestFactory.getInstance().buildBarrageList(chlid, commentId, id, pid, lastId, backwardId);
    }

    public HttpRequest buildVideoLiveStatusRequest(String vid, String id, String chlid) {
        return NewsRequestFactory.getInstance().getVideoLiveStatus(vid, id, chlid);
    }
}
