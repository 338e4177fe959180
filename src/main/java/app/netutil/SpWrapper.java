/*
 * Wraps one named SharedPreferences file, obtained through NetSystem's context, with typed put and
 * get helpers. Every put opens a fresh editor and writes through commit. Every typed get catches
 * the ClassCastException that SharedPreferences throws when a key holds a value of another type,
 * logs it, deletes the key and returns the caller's default. String lists are stored as one string
 * joined with ";;".
 */
package app.netutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.braretro.NetSystem;

public class SpWrapper
{
    public static final String SEPARATOR = ";;";

    public SharedPreferences preferences;

    public SpWrapper(String spName)
    {
        // A null or empty name is rejected with NullPointerException before the context is
        // touched.
        if (TextUtils.isEmpty(spName))
        {
            throw new NullPointerException("SharedPreferencesWrapper spName cannot be null!!!");
        }
        preferences = NetSystem.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Example: [a, b, c] is stored as "a;;b;;c", and a null or empty list stores "". An element
     * that itself contains ";;" splits into extra items when read back.
     */
    public void putStringList(String key, List<String> list)
    {
        SharedPreferences.Editor editor = preferences.edit();
        String strList = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size() - 1; ++i)
            {
                strList += list.get(i) + SEPARATOR;
            }
            strList += list.get(list.size() - 1);
        }
        editor.putString(key, strList);
        commit(editor);
    }

    public List<String> getStringList(String key, String defValue)
    {
        // Reads through getString, so a key of another type is removed here too.
        String strList = getString(key, null);
        List<String> list = null;
        // split takes a regular expression, but ";;" has no special characters. A missing key or
        // an empty stored string gives null, not an empty list, and split drops trailing empty
        // items.
        if (!StringUtils.isEmpty(strList))
        {
            String[] strings = strList.split(SEPARATOR);
            list = new ArrayList<String>();
            Collections.addAll(list, strings);
        }
        return list;
    }

    public void putString(String key, String value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        commit(editor);
    }

    public void putInt(String key, int value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        commit(editor);
    }

    public int getInt(String key, int defValue)
    {
        try
        {
            return preferences.getInt(key, defValue);
        }
        catch (ClassCastException e)
        {
            // The bad entry is removed, so the next read of this key returns the default without
            // throwing again.
            NetLog.log(Log.WARN, "Sp", "auto remove bad key %s", key);
            remove(key);
        }
        return defValue;
    }

    public void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        commit(editor);
    }

    private void remove(String key)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        commit(editor);
    }

    public void putLong(String key, long value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        commit(editor);
    }

    public boolean getBoolean(String key, boolean defValue)
    {
        try
        {
            return preferences.getBoolean(key, defValue);
        }
        catch (ClassCastException e)
        {
            NetLog.log(Log.WARN, "Sp", "auto remove bad key %s", key);
            remove(key);
        }
        return defValue;
    }

    public long getLong(String key, long defValue)
    {
        try
        {
            return preferences.getLong(key, defValue);
        }
        catch (ClassCastException e)
        {
            NetLog.log(Log.WARN, "Sp", "auto remove bad key %s", key);
            remove(key);
        }
        return defValue;
    }

    public String getString(String key, String defValue)
    {
        try
        {
            return preferences.getString(key, defValue);
        }
        catch (ClassCastException e)
        {
            NetLog.log(Log.WARN, "Sp", "auto remove bad key %s", key);
            remove(key);
        }
        return defValue;
    }

    /**
     * commit writes synchronously and is used only below API level 9, where apply does not exist;
     * apply updates memory at once and writes to disk in the background.
     */
    public void commit(SharedPreferences.Editor editor)
    {
        if (Build.VERSION.SDK_INT < 9)
        {
            editor.commit();
        }
        else
        {
            editor.apply();
        }
    }
}
