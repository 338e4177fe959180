/*
 * Locates emoji image files under the default cache directory and turns emoji-list JSON into
 * EmojiItem lists. A path is the cache path, then emoji/, then img/ or gif/, then the item id with
 * .png or .gif. The hasImageFile and hasGifFile checks test those paths on disk.
 * loadCachedEmojiList parses the JSON stored by EmojiPreferences, while parseEmojiList parses a
 * string the caller supplies.
 */
package emoji.resource;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import app.util.StorageUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmojiFileUtils {
	
	public static final String ROOT_DIR = "emoji/";
	
	public static final String IMAGE_DIR = "img/";
	public static final String GIF_DIR = "gif/";
    public static String getEmojiDir(){
        return StorageUtils.getDefaultCachePath() + ROOT_DIR;
    }

    /*
     * 加载缓存中的res json
	 */
    public static List<EmojiItem> loadCachedEmojiList() {
        try{
            String json = EmojiPreferences.getResJson();
            // The anonymous TypeToken subclass keeps the generic EmojiItem element type for Gson,
            // which a plain List class would lose.
            Type type = new TypeToken<List<EmojiItem>>(){}.getType();
            return GsonProvider.getFullGson().fromJson(json, type);
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static List<EmojiItem> parseEmojiList(String json){
    	
    	List<EmojiItem> ret = new ArrayList<EmojiItem>();
    	try{
            Type type = new TypeToken<List<EmojiItem>>(){}.getType();
            ret = GsonProvider.getFullGson().fromJson(json, type);
    	}catch(Exception e){
    		e.printStackTrace();
    		// On a parse exception the result is null rather than the preallocated empty list.
    		return null;
    	}

    	return ret;
    }
    
    public static boolean hasImageFile(EmojiItem item){
    	// A null item is treated as present and returns true.
    	if(item == null){
    		return true;
    	}
    	
    	File imageFile = new File(getImagePath(item.getId()));
    	if(imageFile.exists()){
    		return true;
    	}
    	
    	return false;
    }

    public static String getImagePath(String name){
        // For an id of smile this gives the cache path followed by emoji/img/smile.png.
        return getEmojiDir() + IMAGE_DIR + name + ".png";
    }
    
    public static String getGifPath(String name){
    	return getEmojiDir() + GIF_DIR + name + ".gif";
    }
    
    public static boolean hasGifFile(EmojiItem item){
    	if(item == null){
    		return true;
    	}
    	
    	File gifFile = new File(getGifPath(item.getId()));
    	if(gifFile.exists()){
    		return true;
    	}
    	
    	return false;
    }
}
