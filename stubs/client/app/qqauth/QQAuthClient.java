// Stand-in for QQ's open SDK: the profile request of a signed-in QQ session (QQAuthClient). QQ is
// never reachable here, so the request answers as when the user cancels.
package client.app.qqauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQAuthClient {

    public QQAuthClient(Context context, QQToken token) {
    }

    /**
     * Starts the profile request; its answer goes to listener, after this call returns, on the
     * main thread.
     */
    public void setListener(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
