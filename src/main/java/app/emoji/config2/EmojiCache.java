/*
 * Holds layout constants for the emoji panel and a lazily created singleton that parses the emoji
 * list from the "emoji_config" text. The pixel sizes are read from the application's dimension
 * resources once, when the class loads, so Application.getInstance() must already return a live
 * instance by then. A page is a fixed grid of rows by columns.
 */
package app.emoji.config2;

import android.text.Layout;

import com.tencent.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.model.EmojiItem;
import com.tencent.news.ui.view.TextLayoutView;

import emoji.resource.EmojiFileUtils;
import app.download.config.FileUtils2;

import java.util.List;
import java.util.WeakHashMap;

public class EmojiCache {

	public static final int emojiSpacing = Application.getInstance()
			.getResources().getDimensionPixelSize(R.dimen.D30);

	public static final int emojiSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D40);

	public static final int smallSpacing = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D15);

	public static final int tinySpacing = Application.getInstance()
			.getResources().getDimensionPixelSize(R.dimen.D10);

	/**
	 * With 6 columns this gives 3 × 6 = 18 cells per page.
	 */
	public static final int pageRows = 3;

	public static final int pageColumns = 6;

	public static final String[] typeCodes = new String[]{"1", "25", "26", "2"};

    public static final int hairlineSpacing = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D4);

	public static final int emojiIdBase = 100000;

    /**
     * Weak keys let an entry disappear once its Layout is no longer referenced elsewhere; the view
     * list is held strongly only while its key lives.
     */
    public static WeakHashMap<Layout, List<TextLayoutView>> layoutViews = new WeakHashMap<Layout, List<TextLayoutView>>();

	public List<EmojiItem> emojis;

	/**
	 * The constructor already parses the list, so this parses again only when that result was
	 * null.
	 */
	public List<EmojiItem> getEmojis() {
        if (emojis != null) {
            return emojis;
        }
        emojis = EmojiFileUtils.parseEmojiList(FileUtils2.readText("emoji_config"));
        return emojis;
	}

	public static synchronized EmojiCache getInstance() {
		if (instance == null) {
			instance = new EmojiCache();
		}
		return instance;
	}

	public static EmojiCache instance;

    /**
     * Reading and parsing happen eagerly here, so the first getInstance call performs file I/O.
     */
    public EmojiCache() {
        emojis = EmojiFileUtils.parseEmojiList(FileUtils2.readText("emoji_config"));
    }

}
