/*
 * Maps a news item to a cache file chosen by its kind, and loads or stores its parsed detail
 * there. A constructor picks the kind and path through setup. getDetail reads the serialized
 * object from that path, falls back to the favor detail folder, and finally parses raw text saved
 * in the offline folder under the plain or versioned item id. save hands the write to the network
 * thread pool and returns at once.
 */
package app.cache;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;

import app.news.request.NewsDetailParser;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.FileUtil;

import java.io.File;

public class NewsDetailCache
{

    public SimpleNewsDetail detail;

    public Item item;

    public File file;

    public String type;

    /**
     * Leaves item and file null, so hasFile reports false.
     */
    public NewsDetailCache()
    {
        this.type = CacheKind.NEWS;
    }

    public NewsDetailCache(final String cacheKey, final String cacheType)
    {
        setup(cacheKey, cacheType);
    }

    public NewsDetailCache(final Item i)
    {
        super();
        if (i != null)
        {
            this.item = i;
            // A non-empty favor timestamp is checked before the RSS flag, so a favored RSS item is
            // filed as FAVOR.
            if (i.getFavorTimestamp() != null && i.getFavorTimestamp().length() > 0)
            {
                setup(getCacheKey(i), CacheKind.FAVOR);
            }
            else if (i.getIsRss())
            {
                setup(getCacheKey(i), CacheKind.RSS);
            }
            else
            {
                setup(getCacheKey(i), CacheKind.NEWS);
            }
        }
    }

    /**
     * Builds the favor detail path from the item's key whatever the type, and returns null when
     * the key is empty, as it is with no item.
     */
    public File getFile()
    {
        File file = null;

        if (!TextUtils.isEmpty(getCacheKey(this.item)))
        {
            file = new File(StoragePaths.favorDir
                    + File.separator
                    + "detail"
                    + File.separator
                    + getCacheKey(this.item));
        }
        return file;
    }

    private void setup(final String cacheKey, String cacheType)
    {
        // A null kind becomes empty and takes the same path as news and RSS: detailDir with the
        // key appended directly, without a separator.
        if (cacheType == null)
        {
            cacheType = "";
        }

        this.type = cacheType;

        if (CacheKind.FAVOR.equals(cacheType))
        {
            this.file = new File(StoragePaths.favorDir
                    + File.separator
                    + "detail"
                    + File.separator
                    + cacheKey);
        }
        else if (CacheKind.NEWS.equals(cacheType))
        {
            this.file = new File(StoragePaths.detailDir + cacheKey);
        }
        else
        {
            this.file = new File(StoragePaths.detailDir + cacheKey);
        }
    }

    private SimpleNewsDetail readDetail()
    {
        // Lookup order is this.file, then the favor detail path, then raw text from the offline
        // folder; each later step runs only while nothing has been found.
        Object cachedDetail = FileUtil.readObject(this.file);

        if (cachedDetail == null)
        {
            File readFile = getFile();
            cachedDetail = FileUtil.readObject(readFile);
        }

        if (cachedDetail == null)
        {

            String fileStr = "";
            if (!TextUtils.isEmpty(getItemId()))
                fileStr = FileUtil.readString(StoragePaths.olDetailDir + getItemId());

            if (fileStr == null || fileStr.length() <= 0)
            {
                if (!TextUtils.isEmpty(getVersionedItemId()))
                    fileStr = FileUtil.readString(StoragePaths.olDetailDir + getVersionedItemId());
            }
            // Parse failures are printed and swallowed, leaving nothing found.
            if (fileStr != null && fileStr.length() > 0)
                try
                {
                    cachedDetail = NewsDetailParser.parseSimpleNews(fileStr);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }

        // A result that is not a SimpleNewsDetail is ignored, and the detail already held, such as
        // one given to setDetail, is returned instead.
        if (cachedDetail instanceof SimpleNewsDetail)
        {
            this.detail = (SimpleNewsDetail)cachedDetail;
        }

        return this.detail;
    }

    private void scheduleWrite()
    {
        // The task reads file and detail when it runs, not when it is scheduled, so a setDetail
        // made before it runs is what gets written.
        TaskDispatcher.runOnNetworkPool(new NamedTask("NewsDetailCache#write") {
            @Override
            public void run ()
            {
                FileUtil.writeObject(NewsDetailCache.this.file, NewsDetailCache.this.detail);
            }
        });
    }

    public void setDetail(final SimpleNewsDetail newDetail)
    {
        this.detail = newDetail;
    }

    public String getType()
    {
        return this.type;
    }

    /**
     * Rereads storage on every call, so a readable file replaces a detail set through setDetail.
     */
    public SimpleNewsDetail getDetail()
    {
        return readDetail();
    }

    public String getItemId()
    {
        String id = "";
        if (this.item != null)
        {
            id = this.item.id;
        }
        return id;
    }

    /**
     * 得到包含版本的ItemId
     */
    public String getVersionedItemId()
    {
        // Replaces the id's last two characters with the version: id "ABCD12" with version "07"
        // gives "ABCD07"; an id of two characters or fewer gives an empty string.
        String id = "";
        if (this.item != null && !TextUtils.isEmpty(this.item.version))
        {
            int len = this.item.getId().length();
            if (len > 2)
            {
                id = this.item.id.substring(0, len - 2) + this.item.version;
            }
        }
        return id;
    }

    public boolean hasFile()
    {
        return this.file != null && this.file.exists();
    }

    public void save()
    {
        scheduleWrite();
    }

    public String getCacheKey(final Item item)
    {
        String cacheKey = "";

        if (item != null)
        {
            String suffix = "";
            // Only article type "1" adds a suffix: id "abc" with that type becomes key "abc_1",
            // while any other type leaves "abc".
            if (item.getArticletype() != null
                    && "1".equals(item.getArticletype()))
            {
                suffix = "_" + item.getArticletype();
            }

            String id = item.getId();
            // An id equal to its transIdToNolimt form is swapped for its transIdFromNolimt form
            // before the suffix is added.
            if (id.equals(item.transIdToNolimt()))
            {
                id = item.transIdFromNolimt();
            }

            cacheKey = id + suffix;

        }

        return cacheKey;
    }

    /**
     * The cache's kind (news, favor or rss), which the detail request sends as its channel.
     */
    public String getChannel()
    {
        return this.type;
    }
}
