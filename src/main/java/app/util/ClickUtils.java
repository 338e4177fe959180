/*
 * Wraps click listeners and interface methods so that repeated triggers inside a time window are
 * dropped. The two listener wrappers remember the last accepted click and report every click to
 * ClickReporter, whether it was accepted or not. The reflection proxies instead store the earliest
 * time the named method may run again, and return a default value before then. Proxies from one
 * ThrottleProxy share its timestamp, and isFastClick keeps one static timestamp for the whole
 * process.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import report.api.click.ClickReporter;

public class ClickUtils {
	/**
	 * 防抖动(防重复)点击，防止短时间内按钮多次触发点击导致的一些问题。
     *
     * @param maxTime 单位毫秒，间隔不超过max(300, maxTime)的重复点击视为抖动
	 * @return 包装后的点击监听，listener为null时返回null
	 */
	public static OnClickListener throttleClick(final OnClickListener listener, final int maxTime) {
		if (listener == null) {
			return null;
		}
		
		return new OnClickListener() {
			// Starts at 0, so the first click passes. Only accepted clicks update it, so the
			// window runs from the last forwarded click. Example: maxTime 100 gives a 300 ms
			// window, and a click 200 ms after an accepted one is dropped.
			public long lastTriggerTime;
			
			@Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastTriggerTime > Math.max(300, maxTime)) {
                    listener.onClick(view);
                    lastTriggerTime = currentTime;
                }
                ClickReporter.getInstance().report(view);
			}
		};
	}

	public abstract static class SingleClickListener implements OnClickListener {
		
		public int mMaxTime = 300;
		public long validTime = 0;

		@Override
		public void onClick(View v) {
			// Uses the monotonic clock since boot, so wall-clock changes do not affect it. Unlike
			// throttleClick, setMaxTime imposes no 300 ms floor.
			final long time = SystemClock.elapsedRealtime();
			if (time - validTime > mMaxTime) {
				validTime = time;
				onSingleClick(v);
			}
            ClickReporter.getInstance().report(v);
		}

		/**
		 * 设置抖动点击的最大间隔时间
		 * @param maxTime 毫秒
		 */
		public void setMaxTime(int maxTime) {
			mMaxTime = maxTime;
		}

		/**
		 * 单次点击的实现方法
		 */
		public abstract void onSingleClick(View v);
	}

	/**
	 * 创建一个代理对象来执行真正的方法，防止频繁触发方法执行。
	 * 每maxTime毫秒内只允许执行一次
	 *
	 * @param object 真正执行方法的对象
	 * @param method 方法名
	 * @param defaultRet 事件间隔小于maxTime时返回的默认值
	 * @param minInterval 最小时间间隔
	 * @param <T> 动态代理的对象类型
	 * @return object的代理对象
	 */
	public static <T> T singleTriggerProxy(final T object, final String method,	final Object defaultRet, int minInterval) {
		if (object == null || method == null)
			return null;
		final int maxTime = Math.max(1000, minInterval);
		Class<?> clz = object.getClass();
		// The proxy implements only the interfaces declared directly by the object's runtime
		// class, so the result can be cast only to those.
		return (T) Proxy.newProxyInstance(clz.getClassLoader(), clz.getInterfaces(), new InvocationHandler() {
			public T delegate = object;
			// Starts at creation time, so the first call runs.
			public long nextTime = System.currentTimeMillis();
			
			@Override
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				try{
					String name = m.getName();
					long deltTriggerTime = nextTime - System.currentTimeMillis();
					// 拦截，而且判断时间差
					if (method.equals(name) && deltTriggerTime > 0 && Math.abs(deltTriggerTime) < maxTime * 2) {
						AppLog.debugFormat("single", "ignore single trigger %s", method);
						return defaultRet;
					}
					// Any call that gets through, whatever its method, pushes the next allowed
					// time forward.
					nextTime = System.currentTimeMillis() + maxTime;
					// 调用委托类的方法
					return m.invoke(delegate, args);
				}catch(InvocationTargetException e){
					// Rethrows the delegate's own exception rather than the reflection wrapper.
					throw e.getCause();
				}
			}

		});
		
	}
	
	/**
	 * All proxies created by one instance share lastTriggerTime, so they throttle each other. The
	 * no-argument constructor gives a 1000 ms interval.
	 */
	public static class ThrottleProxy {
		public long lastTriggerTime = 0;
		public int maxTime;
		public int intervalMs;
		
		public ThrottleProxy() {
			this(0);
		}
		
		public ThrottleProxy(int maxTime) { this.maxTime = maxTime;
			this.intervalMs = Math.max(1000, maxTime);
		}
		
		public <T> T createProxy(final T object, final String method,	final Object defaultRet) {
			Class<?> clz = object.getClass();
			return (T) Proxy.newProxyInstance(clz.getClassLoader(), clz.getInterfaces(), new InvocationHandler() {
				public T delegate = object;
				
				@Override
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
					try {
						String name = m.getName();
						long deltTime = lastTriggerTime - System.currentTimeMillis();
						if (method.equals(name) && deltTime > 0 && Math.abs(deltTime) < intervalMs * 2)
							return defaultRet;
						lastTriggerTime = System.currentTimeMillis() + intervalMs;
						// 调用委托类的方法
						return m.invoke(delegate, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
			});
			
		}
	}

	public static long lastClickTime;
	
	/** 距上次记录的点击不足500ms时视为快速点击 */
	public static boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		long timeDexValue = time - lastClickTime;
		// A difference of 0 is not treated as fast. A fast click leaves lastClickTime unchanged,
		// so the 500 ms counts from the last click that was let through.
		if (0 < timeDexValue && timeDexValue < 500)
			return true;
		lastClickTime = time;
		return false;
	}

	public static <T> T throttleClick(final T object, final String method, final Object defaultRet, int minInterval) {
		return singleTriggerProxy(object, method, defaultRet, minInterval);
	}

	/**
	 * A click listener that runs onClick at most once per minInterval milliseconds (at least 1000).
	 */
	public static OnClickListener singleTriggerProxy(final OnClickListener listener, int minInterval) {
		return singleTriggerProxy(listener, "onClick", null, minInterval);
	}

	/**
	 * The click listener through a proxy that lets method run at most once every minInterval ms.
	 */
	public static View.OnClickListener singleTrigger(View.OnClickListener listener, final String method, final Object defaultRet, int minInterval) {
		return singleTriggerProxy(listener, method, defaultRet, minInterval);
	}
}
