/*
 * Adds channel context to POST request bodies: the channel id, an installed flag read from
 * DeviceConfig and, when the request follows a click on a related article, three fields taken from
 * the item. Non-POST requests pass through untouched.
 */
package app.net.interceptor;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;

import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;
import app.core.lib.util.DeviceConfig;

/**
 * 频道请求参数
 */
public class ChannelParamsInterceptor implements Interceptor2 {

    // 频道号
    public String channelId;

    // 频道入口
    public String fromChannel;

    /**
     * When true, the request body also carries click_from, isRelateRecomm and prev_newsid taken
     * from item.
     */
    public boolean relateClick;

    public Item item;

    public ChannelParamsInterceptor(@NonNull Item item, String channelId, String fromChannel, boolean relateClick) {
        this.item = item;
        this.channelId = channelId;
        this.fromChannel = fromChannel;
        this.relateClick = relateClick;
    }

    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();
        if (request.getOptions() instanceof TnRequest.PostRequest) {
            TnRequest.PostRequest<S> post = (TnRequest.PostRequest<S>) request.getOptions();

            // Putting the constant first keeps a null fromChannel from throwing. Entry from favor
            // reports the fixed collect channel instead of channelId, e.g. fromChannel favor with
            // channelId news_news gives chlid news_collect.
            if ("favor".equals(fromChannel)) {
                post.addParam("chlid", "news_collect");
            } else {
                post.addParam("chlid", channelId);
            }
            // 关联文章点击
            if (relateClick) {
                post.addParam("click_from", "relate_news");
                post.addParam("isRelateRecomm", item.getIsRelateRecomm());
                post.addParam("prev_newsid", item.getPrev_newsid());
            }
            post.addParam("kuaibaoInstalled", DeviceConfig.getReadingInstalledFlag());
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}
