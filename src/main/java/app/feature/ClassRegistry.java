/*
 * Static map from string keys to classes; create instantiates the class registered under a key
 * through its no-argument constructor and returns it as a CommentListCallback.
 */
package app.feature;

import android.text.TextUtils;

import com.tencent.ttpic.baseutils.log.LogUtils;

import app.player.CommentListCallback;

import java.util.HashMap;
import java.util.Map;

public class ClassRegistry
{

	public static Map<String, Class> registry = new HashMap<String, Class>();

	public static boolean register(String key, Class clz)
	{
		if (registry == null)
			registry = new HashMap<String, Class>();

		registry.put(key, clz);
		return true;
	}

	public static void unregister(String key)
	{
		if (registry != null && key != null)
			registry.remove(key);
	}

	public static CommentListCallback create(String key)
	{
		if (TextUtils.isEmpty(key))
			return null;
		try
		{
			// An unknown key makes get return null, so the resulting NullPointerException is
			// caught and logged like a failed cast or constructor, and null is returned.
			CommentListCallback object = (CommentListCallback) registry.get(key).newInstance();
			return object;
		}
		catch (Exception e)
		{
			LogUtils.e(e);
		}
		return null;
	}
}
