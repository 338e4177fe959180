/*
 * Builds the HTTP request that fetches the emoji list and parses its JSON reply.
 * buildEmojiListRequest produces a gzip GET to the server base URL plus getEmojiList, tagged
 * GET_EMOJI_LIST, with the caller's version as a URL parameter. parseEmojiResponse turns that
 * response body into Response4EmojiResData.
 */
package emoji.network;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.emojiinput.model.Response4EmojiResData;

import app.core.main.config.ServerConfig;
import app.net.request.HttpRequest;

public class EmojiApi {
	public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    
	public static final String ENDPOINT_EMOJI_LIST = "getEmojiList";
	
	/*
     * 解析获取表情列表的返回数据
     */
    public static Response4EmojiResData parseEmojiResponse(String source){
    	// Stays null when Gson throws, so callers must null-check the result.
    	Response4EmojiResData ret = null;
    	try{
            ret = GsonProvider.getFullGson().fromJson(source, Response4EmojiResData.class);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    public static HttpRequest buildEmojiListRequest(String version) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setSort(METHOD_GET);
        request.setUrl(ServerConfig.RL_BASE_URL + ENDPOINT_EMOJI_LIST);
        request.setTag(HttpTagDispatch.HttpTag.GET_EMOJI_LIST);
        request.addUrlParams("version", version);
        return request;
    }
}
