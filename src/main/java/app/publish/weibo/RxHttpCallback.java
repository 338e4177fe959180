/*
 * Adapts HttpCallback events to an RxJava Subscriber. A successful response is parsed and emitted
 * once, then the subscriber completes. A cancel only completes. An error goes to onError wrapped
 * in an HttpThrowable. Every delivery first checks isUnsubscribed. The default
 * IdentityResponseParser makes the emitted value the request object itself.
 */
package app.publish.weibo;

import com.tencent.news.alvelia.request.HttpThrowable;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;

import rx.Subscriber;

public class RxHttpCallback<T> implements HttpCallback {

    public Subscriber<? super T> subscriber;
    public ResponseParser parser = new IdentityResponseParser();

    public RxHttpCallback(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    public RxHttpCallback(Subscriber<? super T> subscriber, ResponseParser parser) {
        this.subscriber = subscriber;
        this.parser = parser;
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        deliverCompleted(request);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        deliverError(new HttpThrowable(request, code, msg));
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object rsp) {
        // A null response emits nothing and does not complete the subscriber.
        if (rsp != null) {
            if (parser != null) {
                deliverResult(parser.parseResponse(request, rsp));
            } else {
                // With no parser, the raw response is cast to T unchecked; a wrong type surfaces
                // only where the subscriber uses the value.
                deliverResult((T) rsp);
            }
        }
    }

    /**
     * Replaces the parser; a null parser selects the raw-cast path in onHttpRecvOK.
     */
    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public void deliverResult(T result) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }

    public void deliverCompleted(HttpRequest request) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
        }
    }

    public void deliverError(HttpThrowable throwable) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(throwable);
        }
    }

}
