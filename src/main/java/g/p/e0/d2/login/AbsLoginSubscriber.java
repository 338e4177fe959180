/*
 * Turns a stream of account events into login callbacks for subclasses. Each non-null event in
 * onNext stores its extras, is routed by its eventType code to one of the five callbacks, and
 * then, like completion and error, ends the subscription while isUnsubscribeAtOnce returns true.
 * By default the subscriber therefore handles at most one event. Only onLoginSuccess must be
 * implemented; the other callbacks are empty hooks.
 */
package g.p.e0.d2.login;

import android.os.Bundle;

import app.rx.event.AccountEvent;
import app.util.AppLog;

import rx.Subscriber;

public abstract class AbsLoginSubscriber extends Subscriber<AccountEvent> {
    public static final String TAG = "AbsLoginSubscriber";

    /**
     * Set from the extras of each non-null event before any callback runs, so a callback can read
     * the current event's extras through getExtraParam.
     */
    public Bundle mRetParam;

    public final Bundle getExtraParam() {
        return this.mRetParam;
    }

    public void destroy() {
        // Return early when already unsubscribed, so calling destroy more than once does nothing
        // and logs nothing.
        if (this.isUnsubscribed()) {
            return;
        }

        AppLog.debug(TAG, "enter destroy - unsubscribe ");

        this.unsubscribe();
    }

    @Override
    public void onCompleted() {
        AppLog.debug(TAG, "enter onCompleted ");
        if (this.isUnsubscribeAtOnce()) {
            this.unsubscribe();
            return;
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.debug(TAG, "enter onError " + e.getMessage());
        if (this.isUnsubscribeAtOnce()) {
            this.unsubscribe();
            return;
        }

    }

    @Override
    public void onNext(AccountEvent t) {
        // A null event returns before the unsubscribe check, so it leaves the subscription open.
        if (t == null) {
            return;
        }

        AppLog.debug(TAG, "enter onNext " + t.toString());
        mRetParam = t.extras;

        // Codes: 0 success, 1 failure, 2 cancel, 3 cancel without login, 4 logout. Any other code
        // runs no callback but still reaches the unsubscribe step below.
        switch (t.eventType) {
            case 3: {
                this.onLoginCancelWithoutLogin();
            }
            break;
            case 2: {
                this.onLoginCancel();
            }
            break;

            case 1: {
                this.onLoginFailure(t.account);
            }
            break;

            case 0: {
                this.onLoginSuccess(t.account);
            }
            break;

            case 4: {
                this.onLoginOut(t.account);
            }
            break;
        }

        if (this.isUnsubscribeAtOnce()) {
            this.unsubscribe();
            return;
        }
    }


    /**
     * Shared by onNext, onCompleted and onError. Overriding it to return false keeps the
     * subscriber receiving further events.
     */
    public boolean isUnsubscribeAtOnce() {
        return true;
    }

    abstract public void onLoginSuccess(final String account);

    public void onLoginOut(final String account) {
    }

    public void onLoginFailure(final String account) {
    }

    public void onLoginCancel() {
    }

    public void onLoginCancelWithoutLogin() {
    }


}
