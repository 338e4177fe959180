/*
 * Turns publish errors into an ordinary result. deliverError wraps the HTTP code and message in a
 * PublishWeiboResult and emits it with onNext followed by onCompleted. Subscribers therefore see a
 * failure as a value, never through onError. Success and cancel handling are inherited from
 * RxHttpCallback.
 */
package app.publish.weibo;

import com.tencent.news.alvelia.pojo.PublishWeiboResult;
import com.tencent.news.alvelia.request.HttpThrowable;

import rx.Subscriber;

/**
 * 发帖接口的请求错误不走 onError, 而是转为带错误码的结果下发, 由业务做错误处理。
 */

public class PublishWeiboCallback extends RxHttpCallback<PublishWeiboResult> {

    public PublishWeiboCallback(Subscriber subscriber) {
        super(subscriber);
    }

    public PublishWeiboCallback(Subscriber subscriber, ResponseParser parser) {
        super(subscriber, parser);
    }

    @Override
    public void deliverError(HttpThrowable throwable) {
        // Nothing is emitted once the subscriber has unsubscribed.
        if (!subscriber.isUnsubscribed()) {
            PublishWeiboResult result = new PublishWeiboResult(throwable.getHttpCode(), throwable.getErrorMsg());
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
