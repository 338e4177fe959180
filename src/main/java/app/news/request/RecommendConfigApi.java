/*
 * Builds the gzip-enabled, unauthenticated GET request for the recommendation source
 * configuration, with format=json and the debug dispatch tag.
 */
package app.news.request;

import com.tencent.news.command.HttpTagDispatch;

import app.net.request.HttpRequest;

public class RecommendConfigApi {
	/** 请求推荐源配置信息 */
    public static final String REC_SRC_CONFIG = "getRecommendSrcConfig";
    public static final String REC_ALG_CONFIG = "getRecommendAlgConfig";
	
	/** 请求推荐源配置信息 */
	public static HttpRequest getRecommendSrcConfig() {
		HttpRequest request = new HttpRequest();
		request.setGzip(true);
		request.setTag(HttpTagDispatch.HttpTag.DEBUG_GET_RECOMMEND_SRC_CONFIG);
		request.setNeedAuth(false);
		request.setSort("GET");
		request.addUrlParams("format", "json");
		// The URL is the base URL joined directly to the endpoint constant; no separator is added
		// here.
		request.setUrl(NewsRequestFactory.RL_BASE_URL + REC_SRC_CONFIG);

		return request;
	}
}
