package app.publish.weibo;

import com.tencent.news.alvelia.pojo.PublishWeiboResult;
import com.tencent.news.alvelia.request.HttpThrowable;

import p.l_2;

/**
 * 发帖接口的请求错误不走 onError, 而是转为带错误码的结果下发, 由业务做错误处理。
 */

public class PublishWeiboCallback extends RxHttpCallback<PublishWeiboResult> {

    public PublishWeiboCallback(l_2 subscriber) {
        super(subscriber);
    }

    public PublishWeiboCallback(l_2 subscriber, ResponseParser parser) {
        super(subscriber, parser);
    }

    @Override
    public void deliverError(HttpThrowable throwable) {
        if (!subscriber.isUnsubscribed()) {
            PublishWeiboResult result = new PublishWeiboResult(throwable.getHttpCode(), throwable.getErrorMsg());
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
