/*
 * Splits a bitmap memory budget into six MemoryCacheBlock instances and routes per-type operations
 * to one of them by ImageType. The constructor sizes the blocks from the device memory class or
 * the screen width. buildTypeMap then fills typeCaches, so put, get, clearType, removeKey,
 * putByKey, getReusable and containsKey each index it with type.ordinal(). Bulk methods such as
 * trimAllToSize walk the six named fields directly instead. typeCaches holds the same objects as
 * those fields, so both paths act on the same blocks.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

import com.tencent.news.model.pojo.ImageType;

public class ImageCacheManager {
	
	public static final int BYTES_PER_KB = 1024;
	
	public static final int BYTES_PER_MB = 1024 * BYTES_PER_KB;
	
	public static final int HIGH_END_LEVEL = 1000;
	
	/**
	 * Evaluated once when the class loads, from the same memory class the constructor reads. A
	 * value of 64 or more selects the sized caches; anything lower gets zero-sized blocks.
	 */
	public static boolean highMemory = DeviceConfig.getMemoryClass2() >= 64;

	public MemoryCacheBlock listIconImageCache;

	public MemoryCacheBlock listImageCache;

	public MemoryCacheBlock largeImageCache;

	public MemoryCacheBlock smallImageCache;
	
	public MemoryCacheBlock listThreeImageCache;
	
	public MemoryCacheBlock listLargeImageCache;

	public Context appContext;
	
	public int memoryClassMb;
	
	/**
	 * Memory class converted to bytes, e.g. 64 becomes 67,108,864. The int product stays in range
	 * only while the memory class is below 2048.
	 */
	public int totalCacheBytes;
	
	/**
	 * Indexed by ImageType ordinal; several ordinals can point at one block.
	 */
	public MemoryCacheBlock[] typeCaches;
	
	/**
	 * 图片缓存
	 * 
	 * @param context
	 */
	public ImageCacheManager(Context context) {
		appContext = context;
		memoryClassMb = DeviceConfig.getMemoryClass2();
		totalCacheBytes = memoryClassMb * BYTES_PER_MB;
		
		if (highMemory) {
			initSmallImageCache();
			initLargeImageCache();
			initListImageCache();
			initListThreeImageCache();
			initListLargeImageCache();
			initListIconImageCache();
		} else {
			// Low-memory devices still get a block for every field, built with both numeric
			// arguments zero, so the type map and the bulk methods never meet a null field.
			smallImageCache = new MemoryCacheBlock("smallImageCache", 0,
					0);
			largeImageCache = new MemoryCacheBlock("largeImageCache", 0,
					0);
			listImageCache = new MemoryCacheBlock("listImageCache", 0,
					0);
			listThreeImageCache = new MemoryCacheBlock("listThreeImageCache", 0,
					0);
			listLargeImageCache = new MemoryCacheBlock("listLargeImageCache", 0, 0);
			listIconImageCache = new MemoryCacheBlock("listIconImageCache", 0,
					0);
		}

		// Must run after the blocks exist, since it copies the current field references into the
		// array.
		buildTypeMap();
	}
	
	//将枚举型转化为数组索引
	private void buildTypeMap(){
		// Any ImageType not assigned below keeps a null slot, so per-type calls with it throw
		// NullPointerException.
		typeCaches =  new MemoryCacheBlock[ImageType.values().length];
		AppLog.debug("cacheindex  size:"+typeCaches.length);
		for(ImageType type:ImageType.values()){
			AppLog.debug("cacheindex type:"+type+" ordinal:"+type.ordinal());
		}
		typeCaches[ImageType.SMALL_IMAGE.ordinal()] = smallImageCache;
		typeCaches[ImageType.LARGE_IMAGE.ordinal()] = largeImageCache;
		// Splash and extended images share the large-image block, so clearType on any of these
		// three types flushes all of them.
		typeCaches[ImageType.SPLASH_IMAGE.ordinal()] = largeImageCache;
		typeCaches[ImageType.EXTENDED_IMAGE.ordinal()] = largeImageCache;
		typeCaches[ImageType.LIST_IMAGE.ordinal()] = listImageCache;
		typeCaches[ImageType.LIST_THREE_IMAGE.ordinal()] = listThreeImageCache;
		typeCaches[ImageType.LIST_LARGE_IMAGE.ordinal()] = listLargeImageCache;
		typeCaches[ImageType.LIST_ICON_IMAGE.ordinal()] = listIconImageCache;
	}
	
	private void initLargeImageCache() {
		int memoryCacheSize = 0;
		if (DeviceConfig.isHighMemory()) {
			// All three branches give one thirty-second of the budget, e.g. 2,097,152 bytes for a
			// memory class of 64.
			memoryCacheSize = totalCacheBytes / 32;
		} else if (DeviceConfig.isMemoryMidRange()) {
			memoryCacheSize = totalCacheBytes / 32;
		} else {
			memoryCacheSize = totalCacheBytes / 32;
		}
		
		largeImageCache = new MemoryCacheBlock("largeImageCache", memoryCacheSize, 0);
	}
	
	private void initListImageCache() {
		MemoryCacheBlock memoryCache;
		int memoryCacheSize = 0;

		if (DeviceConfig.getScreenWidth() >= HIGH_END_LEVEL) { // 2.5M
			// Sized as width × height × 4 bytes: 2,621,440 bytes when getScreenWidth() is at least
			// HIGH_END_LEVEL, 655,360 otherwise.
			memoryCacheSize = 640 * 1024 * 4;
		} else {
			memoryCacheSize = 320 * 512 * 4; 
		}
		
		memoryCache = new MemoryCacheBlock("listImageCache", memoryCacheSize, 25);
		
		listImageCache = memoryCache;
	}
	
	private void initListIconImageCache() {
		MemoryCacheBlock memoryCache;
		int memoryCacheSize = 0;
		
		if (DeviceConfig.getScreenWidth() >= HIGH_END_LEVEL) { // 0.4M
			// 409,600 bytes on wide screens, 102,400 otherwise.
			memoryCacheSize = 400 * 1024;
		} else {
			memoryCacheSize = 100 * 1024;
		}
		
		memoryCache = new MemoryCacheBlock("listIconImageCache", memoryCacheSize, 25);
		
		listIconImageCache = memoryCache;
	}
	
	private void initListLargeImageCache() {
		MemoryCacheBlock memoryCache;
		int memoryCacheSize = 0;

		if (DeviceConfig.getScreenWidth() >= HIGH_END_LEVEL) { // 12M
			// 12,582,912 bytes on wide screens, 5,242,880 otherwise.
			memoryCacheSize = 12 * 1024 * 1024;
		} else {
			memoryCacheSize = 5 * 1024 * 1024;
		}
		
		memoryCache = new MemoryCacheBlock("listLargeImageCache", memoryCacheSize, 5);
		listLargeImageCache = memoryCache;
	}
	
	private void initListThreeImageCache() {
		MemoryCacheBlock memoryCache;
		int memoryCacheSize = 0;
		if (DeviceConfig.getScreenWidth() >= HIGH_END_LEVEL) { // 4M
			// 4,194,304 bytes on wide screens, 1,048,576 otherwise.
			memoryCacheSize = 4 * 1024 * 1024;
		} else {
			memoryCacheSize = 1024 * 1024;
		}
		
		memoryCache = new MemoryCacheBlock("listThreeImageCache", memoryCacheSize, 18);

		listThreeImageCache = memoryCache;
	}

	private void initSmallImageCache() {
		MemoryCacheBlock memoryCache;
		int memoryCacheSize = 0;

		if (DeviceConfig.isHighMemory()) {
			// Only the high-memory branch differs here: one sixteenth, e.g. 4,194,304 bytes for
			// memory class 64, against one thirty-second elsewhere.
			memoryCacheSize = totalCacheBytes / 16;
		} else if (DeviceConfig.isMemoryMidRange()) {
			memoryCacheSize = totalCacheBytes / 32;
		} else {
			memoryCacheSize = totalCacheBytes / 32;
		}
		
		memoryCache = new MemoryCacheBlock("smallImageCache", memoryCacheSize, 0);
		
		smallImageCache = memoryCache;
	}
	
	public static boolean isHighMemory() {
		return highMemory;
	}
	
	public void put(ImageType type,String url,Bitmap bmp){
		// Dispatches by ordinal to the block mapped in buildTypeMap and forwards the arguments
		// unchanged.
		typeCaches[type.ordinal()].putBitmap(url,bmp);
	}
	
	public Bitmap get(ImageType type,String url){
		return typeCaches[type.ordinal()].getBitmap(url);
	}

	public void trimAllToSize(){
		// Goes through the six fields rather than typeCaches, so each block is visited once even
		// though the large-image block fills three slots.
		smallImageCache.trimMemory();
		largeImageCache.trimMemory();
		listImageCache.trimMemory();
		listThreeImageCache.trimMemory();
		listLargeImageCache.trimMemory();
		listIconImageCache.trimMemory();
	}
	
	public void clearType(ImageType type){
		typeCaches[type.ordinal()].flushCache();
	}
	
	public void logCacheSizes(){
		// Calls clearAll on every block, reaching the shared large-image block once.
		smallImageCache.clearAll();
		largeImageCache.clearAll();
		listImageCache.clearAll();
		listThreeImageCache.clearAll();
		listLargeImageCache.clearAll();
		listIconImageCache.clearAll();
	}
	
	public void removeKey(String url,ImageType type){
		// Forwards to retainBitmap on the block mapped for the type.
		typeCaches[type.ordinal()].retainBitmap(url);
	}
	
	public void putByKey(String url, ImageType type, Bitmap bmp) {
		// Hands the key and bitmap to recycleBitmap on the block mapped for the type.
		typeCaches[type.ordinal()].recycleBitmap(url, bmp);
	}
	
	public Bitmap getReusable(BitmapFactory.Options opt, ImageType type) {
		return typeCaches[type.ordinal()].obtainBitmap(opt);
	}
	
	public void trimMemory() {
		// Calls expandPool on the four list blocks, with 1 for the list-large block and 3 for the
		// others; the small and large blocks are not touched.
		listImageCache.expandPool(3);
		listThreeImageCache.expandPool(3);
		listLargeImageCache.expandPool(1);
		listIconImageCache.expandPool(3);
	}

	public boolean containsKey(ImageType type, String tag) {
		// Null or empty tags return false before any block lookup.
		if(tag == null || tag.equals("")){
			return false;
		}
		return typeCaches[type.ordinal()].containsKey(tag);
	}

	public Bitmap findReusable(BitmapFactory.Options opt, ImageType type) {
		// Same result as getReusable; it only delegates.
		return getReusable(opt, type);
	}

	/**
	 * Trims every cache to its size limit (trimAllToSize).
	 */
	public void trim() {
		trimAllToSize();
	}
}
