/*
 * Lets code handle calls to a listener interface that is known only at runtime. createProxy builds
 * a dynamic proxy for the given interface with this object as its handler. Every call on that
 * proxy lands in invoke, which reads the first argument as a boolean and passes it to
 * onTranslucentChanged. When that fails, the subclass gets false and a warning is logged.
 */
package app.slide.core;

import app.log.upload.UploadLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 由系统内部类处理的事件，在该事件中接收处理
 */
public abstract class TranslucentConversionHandler implements InvocationHandler {

    /**
     * Tag used for the warning log in invoke.
     */
    public static String LISTENER_NAME = "TranslucentConversionListener";

    /**
     * Holds the proxy from the most recent createProxy call; each call replaces it.
     */
    public Object proxy;

    public abstract void onTranslucentChanged(boolean isTranslucent);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            // A missing argument, a null or a non-Boolean argument, or an exception thrown by the
            // subclass all lead to the catch branch.
            boolean translucent = (Boolean) args[0];
            onTranslucentChanged(translucent);
        } catch (Exception e) {
            onTranslucentChanged(false);
            UploadLog.logWarning(LISTENER_NAME, "修改透明失败，msg：" + e.getMessage());
        }
        // Returning null suits a void listener method; a proxied method with a primitive return
        // type would fail on it.
        return null;
    }

    public Object createProxy(Class<?> clazz) {
        proxy = Proxy.newProxyInstance(TranslucentConversionHandler.class.getClassLoader(),
                new Class[] { clazz }, this);
        return proxy;
    }
}
