/*
 * Keeps an insertion-ordered in-memory map from album name to album cache item and mirrors it to
 * AlbumCacheStore. The constructor queues a load on the IO pool, and every accessor that calls
 * ensureLoaded runs the load on its own thread if that load has not finished; the loaded flag
 * limits it to one load. Each mutation sets the dirty flag, cancels the pending write and
 * schedules a new one with a 300 delay, and the write saves a copy of the map. Callers read and
 * reset the dirty flag with consumeDirtyFlag.
 */
package app.guest.focus.favor.album.cache;

import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Favor data cache manager.
 */
public class FavorCacheManager {
    /**
     * Queued on the IO pool by scheduleRead and also called directly by ensureLoaded.
     */
    public NamedTask readTask = new NamedTask("read-favor-cache") {
        @Override
        public void run() {
            loadFromStorage();
        }
    };

    public NamedTask writeTask = new NamedTask("write-favor-cache") {
        @Override
        public void run() {
            synchronized (FavorCacheManager.this) {
                // Saves a LinkedHashMap copy taken under the manager lock, so later edits cannot
                // change the map being saved; insertion order is kept in the stored form.
                AlbumCacheStore.saveCache(new LinkedHashMap<>(cache));
            }
        }
    };

    public static final String LOG_TAG = "FavorCacheManager";
    /**
     * Handle of the pending write from TaskScheduler, kept so the next change can cancel it.
     */
    public String scheduledWrite;
    /**
     * Volatile because ensureLoaded reads it outside loadFromStorage, while the IO-pool load sets
     * it.
     */
    public volatile boolean loaded;

    /**
     * Insertion order matters: getAlbumList returns the most recently inserted album first.
     */
    public Map<String, AlbumCacheItem> cache = new LinkedHashMap<>();

    /**
     * Set by scheduleWrite and cleared only by consumeDirtyFlag, not by the write itself.
     */
    public boolean dirty = false;

    public static FavorCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static FavorCacheManager INSTANCE = new FavorCacheManager();
    }

    public FavorCacheManager() {
        scheduleRead();
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Loads on the caller's thread. loadFromStorage rechecks loaded under the manager lock, so
        // a load racing with the IO task happens only once.
        readTask.run();
    }

    private synchronized void loadFromStorage() {
        if (loaded) {
            return;
        }
        Map<String, AlbumCacheItem> storeCache = AlbumCacheStore.loadCache();
        // An empty stored map leaves the current contents in place instead of clearing them, and
        // loaded is still set.
        if (!CollectionUtils2.isEmpty(storeCache)) {
            cache.clear();
            cache.putAll(storeCache);
        }
        loaded = true;
    }

    private void scheduleWrite() {
        dirty = true;
        TaskScheduler.getInstance().cancel(scheduledWrite);
        scheduledWrite = TaskScheduler.getInstance().schedule(writeTask, 300L);
    }

    public void refresh() {
        scheduleRead();
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    public void scheduleRead() {
        TaskDispatcher.runOnIoPool(readTask);
    }

    public synchronized List<AlbumCacheItem> getAlbumList() {
        ensureLoaded();
        List<AlbumCacheItem> ret = new ArrayList<>();
        if (cache.isEmpty()) return ret;
        for (String album : cache.keySet()) {
            AlbumCacheItem item = cache.get(album);
            if (item == null) continue;
            // Inserting at index 0 reverses the order: albums inserted A, B, C come back as C, B,
            // A.
            ret.add(0, item);
        }
        return ret;
    }

    /**
     * After a mutation, the first call returns true and resets the flag, and later calls return
     * false until the next change.
     */
    public synchronized boolean consumeDirtyFlag() {
        if (!dirty) {
            return false;
        }
        dirty = false;
        return true;
    }

    /**
     * Returns 0 for an unknown name, a null item or a null id list.
     */
    public synchronized int getItemCount(String name) {
        ensureLoaded();
        if (!cache.containsKey(name)) {
            return 0;
        }
        AlbumCacheItem item = cache.get(name);
        if (item != null && item.getTopicNewsIds() != null) {
            return item.getTopicNewsIds().size();
        }
        return 0;
    }

    /**
     * Finds the album that contains this entry id, not an album by name, and returns "" when no
     * album holds it.
     */
    public synchronized String getItemName(String name) {
        AlbumCacheItem item = findItemByEntry(name);
        return (item == null) ? "" : item.getLabelName();
    }

    public synchronized boolean hasItemContaining(String entryId) {
        return findItemByEntry(entryId) != null;
    }

    /**
     * setTpname changes the item, but its map key stays oldName, so later lookups still use
     * oldName.
     */
    public synchronized boolean renameItem(String oldName, String newName) {
        ensureLoaded();
        if (!cache.containsKey(oldName)) {
            return false;
        }
        AlbumCacheItem item = cache.get(oldName);
        if (item != null) {
            item.setTpname(newName);
            scheduleWrite();
            return true;
        }
        return false;
    }

    public synchronized boolean addEntryToItem(String name, String entryId) {
        ensureLoaded();
        AlbumCacheItem item = getItem(name);
        if (item != null) {
            // There is no duplicate check, so adding the same id twice stores it twice and
            // getItemCount counts both.
            item.getTopicNewsIds().add(entryId);
            scheduleWrite();
            return true;
        }
        return false;
    }

    public synchronized boolean createItem(String name, String createTime) {
        ensureLoaded();
        // An existing name is left untouched and false is returned, so a repeated create does not
        // reset the album.
        if (cache.containsKey(name)) {
            return false;
        }
        AlbumCacheItem item = new AlbumCacheItem(name, createTime);
        cache.put(name, item);
        scheduleWrite();
        return true;
    }

    public synchronized boolean removeItem(String name) {
        ensureLoaded();
        if (!cache.containsKey(name)) return false;
        AlbumCacheItem item = cache.remove(name);
        // An absent name, or one mapped to null, returns false and schedules no write.
        if (item != null) {
            scheduleWrite();
            return true;
        }
        return false;
    }

    public synchronized AlbumCacheItem getItem(String name) {
        ensureLoaded();
        if (!cache.containsKey(name)) return null;
        return cache.get(name);
    }

    public synchronized AlbumCacheItem findItemByEntry(String entryString) {
        // An id that StringUtils treats as empty returns null before any load. Otherwise, the
        // first album in insertion order whose entry list holds the id wins.
        if (StringUtils.isEmpty(entryString)) {
            return null;
        }
        ensureLoaded();
        for (String key : cache.keySet()) {
            AlbumCacheItem item = cache.get(key);
            if (item == null) continue;

            List<String> entries = item.getTopicNewsIds();
            if (entries.contains(entryString)) {
                return item;
            }
        }
        return null;
    }

    public synchronized void replaceCache(Map<String, AlbumCacheItem> albumMap) {
        // Loading first sets loaded, so a background load still pending cannot later overwrite the
        // replacement.
        ensureLoaded();
        cache.clear();
        cache.putAll(albumMap);
        scheduleWrite();
    }

    public synchronized boolean removeEntriesFromItem(String item, List<String> entryStrings) {
        ensureLoaded();
        AlbumCacheItem cacheItem = getItem(item);
        if (cacheItem != null) {
            // removeAll drops every occurrence of each given id. The result is true whenever the
            // album exists, even when nothing matched.
            cacheItem.getTopicNewsIds().removeAll(entryStrings);
            scheduleWrite();
            return true;
        }
        return false;
    }

    public synchronized boolean removeCacheItem(String item, String entryString) {
        ensureLoaded();
        AlbumCacheItem cacheItem = getItem(item);
        if (cacheItem != null) {
            // List.remove(Object) drops only the first occurrence of the id.
            cacheItem.getTopicNewsIds().remove(entryString);
            scheduleWrite();
            return true;
        }
        return false;
    }

    public AlbumCacheItem getCacheItem(String entryString) {
        return findItemByEntry(entryString);
    }
}
