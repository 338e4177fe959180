/*
 * Static helpers for folding cells in channel lists. Article-type checks decide whether a cell is
 * special, expandable or collapsible, and a table maps article types to package strings. A fixed
 * set of ids marks sports channels. The list of channels where collapsing is disabled is cached in
 * a static field, loaded lazily from CellStatusStore and replaced on save. Collapse and expand
 * counters are joined into a string key.
 */
package app.channel2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;

import app.article.meta.ArticleTypeUtil;
import app.log.upload.UploadLog;
import app.prefs.CellStatusStore;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻资讯折叠相关公共定义和方法
 *
 */
public class ChannelCellHelper {

    /**
     * Keys are article type strings; getSportsPackage trims the item's type before looking it up.
     */
    public static HashMap<String, String> articleTypePackages = new HashMap<String, String>();
    static {
    	    articleTypePackages.put("1201", "com.tencent.news.sports");
    	    articleTypePackages.put("1801", "com.tencent.news.sports");
    	    articleTypePackages.put("2201", "com.tencent.news.sports");
    	    articleTypePackages.put("2202", "com.tencent.news.sports");
    	    articleTypePackages.put("2101", "com.tencent.news.sports");
        
        articleTypePackages.put("1901", "com.tencent.news.minsheng");
        
        articleTypePackages.put("1501", "com.tencent.news.car");
        articleTypePackages.put("1101", "com.tencent.news.vertical.portfolio");
    }
    
    public static int cellCollapseCount;  //折叠次数
    public static int cellExpandCount;    //展开次数
    public static List<String> disabledChannels; //禁用折叠频道列表
    
    public static boolean isSpecialCell(Item item) {
    	return ArticleTypeUtil.isSpecialArticle(item);
    }
    
    public static boolean isExpandableCell(Item item) {
    	return ArticleTypeUtil.isWebArticleType(item);
    }
    
    /**
     * Vertical (web) cells are the collapsible ones.
     */
    public static boolean isVerticalCellItem(Item item) {
        return isCollapsibleCell(item);
    }

    public static boolean isCollapsibleCell(Item item) {
    	return ArticleTypeUtil.isVerticalWebArticle(item);
    }

    /**
     * Uses the web-article check from isExpandableCell and collapses only while the store does not
     * mark this cell id as shown.
     */
    public static boolean shouldCollapseCell(Item item, String cellId) {
    	return isExpandableCell(item) && !CellStatusStore.isCellShown(cellId);
    }
    public static String getSportsPackage(Item item) {
    	// Example: an article type of " 1501 " trims to "1501" and finds its entry; a null item, a
    	// null type or an unmapped type gives null.
    	if (item != null && item.getArticletype() != null) {
    		String articletype = item.getArticletype().trim();
    		return articleTypePackages.get(articletype);
    	}
    	return null;
    }
    
    public static boolean isSportsChannel(String channelId) {
    	// Exact, case-sensitive match against seven fixed ids; a null id gives false.
    	if ("news_news_sports".equals(channelId) 
    		|| "news_news_nba".equals(channelId)
    		|| "news_news_game31".equals(channelId)
    		|| "news_news_esport".equals(channelId)
    		|| "news_news_football".equals(channelId) 
    		|| "news_news_cba".equals(channelId)
    		|| "news_news_icesnow".equals(channelId)) {
    		return true;
    	}
    	
    	return false;
    }

    public static void saveDisabledChannels(List<String> channels) {

        UploadLog.logDebug("MainChannelCellController","enter saveDisableCellCollapseChannels");

    	CellStatusStore.saveDisableCellCollapseChannels(channels);
    	// The caller's list becomes the cache by reference, so later changes to it show in
    	// isDisabledChannel; saving null makes the next check reload from the store.
    	disabledChannels = channels;
    	if (channels != null && channels.size() != 0) {
			for (String channel : channels) {
				if (!TextUtils.isEmpty(channel)) {
					// Each non-empty channel id is also marked force-shown in the store.
					CellStatusStore.setForceCellShown(channel, true);
				}
			}
		}
    }
    
    public static boolean isDisabledChannel(String channelId) {
    	// A null cache, either never loaded or set to null by a save, triggers a reload that
    	// always leaves a non-null list.
    	if (disabledChannels == null) {
    		loadDisabledChannels();
    	}
    	return disabledChannels.contains(channelId);
    }
    
    public static void loadDisabledChannels() {
    	disabledChannels = new ArrayList<String>();
    	List<String> channelIds = CellStatusStore.getDisableCellCollapseChannels();
    	if (channelIds != null) {
    		for (String id : channelIds) {
    			// Empty ids from the store are left out of the cache.
    			if (!StringUtils.isEmpty(id)) {
    				disabledChannels.add(id);
    			}
			}
    	}
    }
    
    public static void resetCollapseCounts() {
    	cellCollapseCount = 0;
    	cellExpandCount	= 0;
    }
    
    public static String getCollapseKey() {
    	// Example: 3 collapses and 1 expand give "3-1".
    	return String.valueOf(cellCollapseCount) + "-" +  String.valueOf(cellExpandCount);
    }
    
    public static View createSpacerView(Context context) {
		View vw = new View(context);
		// Full width and zero height, so the view takes no vertical space.
		ViewGroup.LayoutParams vlps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		vw.setLayoutParams(vlps);
		return vw;
	}
    

    /**
     * The channel keeps its cell shown: its cell may not be folded away.
     */
    public static boolean isCellChannel(String channelId) {
        return isDisabledChannel(channelId);
    }
}
