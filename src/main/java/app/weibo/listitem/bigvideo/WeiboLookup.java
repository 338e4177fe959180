/*
 * Looks up video and text-picture weibo objects by their id.
 */
package app.weibo.listitem.bigvideo;

import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;

public interface WeiboLookup {

    VideoWeibo findVideoWeibo(String id);

    TextPicWeibo findTextPicWeibo(String id);
}
