/*
 * Keeps one process-wide list of plugin callbacks held through weak references and relays messages
 * to them. Callbacks come and go through the IPC operator hooks. dispatchMessage offers one
 * Message to each live callback in turn until one handles it.
 */
package app.proxy;

import android.os.Message;

import com.tencent.news.dynamicload.Lib.DLBaseIpcOperator;
import com.tencent.news.dynamicload.Lib.DLBasePluginCallBack;
import com.tencent.news.utils.WeakReferenceArrayList;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class PluginCallbackOperator extends DLBaseIpcOperator {
    public static PluginCallbackOperator INSTANCE = new PluginCallbackOperator();
    public WeakReferenceArrayList<DLBasePluginCallBack> callbacks = new WeakReferenceArrayList<>();

    public static PluginCallbackOperator getInstance() {
        return INSTANCE;
    }

    @Override
    public int handleAddOuterCallBack(DLBasePluginCallBack callBack) {
        // Null is ignored; weak references let a registered callback be collected without being
        // removed.
        if (callBack != null) {
            callbacks.add(new WeakReference(callBack));
        }

        // Returns 202 whether or not a callback was given; removal returns the same code.
        return 202;
    }

    @Override
    public int handleRemoveOuterCallBack(DLBasePluginCallBack callBack) {
        if (callBack != null) {
            callbacks.remove(callBack);
        }

        return 202;
    }

    public void dispatchMessage(int msgId, Object arg1) {
        Message msg = Message.obtain();
        msg.what = msgId;
        msg.obj = arg1;

        Iterator<WeakReference<DLBasePluginCallBack>> iterator = callbacks.iterator();
        // Callbacks already collected yield null and are skipped; the first one returning true
        // stops delivery to the rest.
        while (iterator.hasNext()) {
            DLBasePluginCallBack callBack = iterator.next().get();
            if (callBack != null && callBack.handleMessage(msg)) {
                break;
            }
        }

        // Recycled after dispatch, so callbacks must not keep msg beyond handleMessage.
        msg.recycle();
    }
}
