/*
 * Reads a string array through MinElf.ʻ from the file soName inside dir and offers it as an array
 * or a list, logging any failure and returning null.
 */
package app.elf.offsets;

import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.openapi.initializer.so.MinElf;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ElfSymbolReader
{
	public final static String TAG = "i";

	public static List<String> readDynamicList(String dir, String soName)
	{
		String[] ss = readDynamicStrings(dir, soName);

		// Arrays.asList gives a fixed-size list backed by the array; a null array stays null.
		return ss == null ? null : Arrays.asList(ss);
	}

	public static String[] readDynamicStrings(String dir, String soName)
	{
		File f = new File(dir, soName);

		try
		{
			return MinElf.ʻ(f);
		}
		catch (IOException | MinElf.ElfError e)
		{
			e.printStackTrace();

			LogUtils.e(TAG, e);
		}
		catch (Throwable t)
		{
			LogUtils.e(TAG, t);
		}

		return null;
	}
}
