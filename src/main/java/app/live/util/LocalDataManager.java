/*
 * Holds one shared, mutable set of values about a live item, such as channel, vid, pid, progid,
 * viewer count, start and end times, title and cover, reached through getInstance. The Holder
 * class creates the instance on first access, so creation needs no locking, but the fields
 * themselves are unsynchronized. LiveViewersManager writes the count here after each successful
 * poll. reset returns the fields to zero, false, null or empty string, including the static loaded
 * flag. Two helpers draw random integers.
 */
package app.live.util;

import java.util.Random;

public class LocalDataManager {

    /**
     * Static, so isLoaded, setLoaded and reset all act on one flag rather than a per-instance
     * value.
     */
    public static boolean sLoaded = false;

	public static final String LOCAL_DATA_TAG = "GLocalData";

    /**
     * Returns false in every case.
     */
    public static boolean isEnabled() {
		return false;
	}
    /**
     * The class loader initializes Holder, and with it instance, exactly once on first use, even
     * under concurrent calls.
     */
    public static class Holder{
        public static final LocalDataManager instance = new LocalDataManager();
        public static LocalDataManager getInstance(){
            return instance;
        }
    }

    public static LocalDataManager getInstance(){
        return Holder.getInstance();
    }
    
    /**
     * Returns a uniform value in [0, max). A zero or negative max returns 0 instead of reaching
     * nextInt, which rejects non-positive bounds.
     */
    public int randomInt(int max) {
    	if (max <=0) {
    		return 0;
    	}
    	return new Random().nextInt(max);
    }
    
    /**
     * Draws scale in 0..99. Ten percent of draws return 0, ten percent return base, five percent
     * return -1, and the remaining 75 percent return base scaled by scale/100 and truncated.
     * Example: base 200 with scale 37 gives (int)(200 * 0.37) = 74.
     */
    public int randomScale(int base) {
    	int scale = new Random().nextInt(100);
    	if (scale >= 0 && scale < 10) {// 0 - 9
    		return 0;
    	} else if (scale >= 10 && scale < 20)// 10 - 19
    	{
    		return base;
    	} else if (scale >= 20 && scale < 25) //20 -24
    	{
    		return -1;
    	} else { //25-99
    		return (int) (base * (scale * 1f / 100));
    	}
    }
 
    public int mode;
    
    public int level;
    
    public void setLevel(int level){
    	this.level = level;
    }
    
    public int getLevel() {
    	return level;
    }
    
    public void setMode(int mode) {
    	this.mode = mode;
    }
    
    public boolean isLoaded() {
    	return this.sLoaded;
    }
    
    
    /**
     * Only mode 1 counts as single; reset sets mode to 0.
     */
    public boolean isSingle() {
    	return (1 == mode) ;
    }
    
    public String extra;
    
    public String pid;
    
    public String getExtra() {
    	return extra;
    }
    
    public String getPid() {
    	return pid;
    }

	public String channel;
	
	public String vid;
	
	public int count;

	public int getCount() {
		return count;
	}

	public String desc;

    public String getDesc() {
        return desc;
    }

    public String name;

    public void setName(String name) {
        this.name = name;
    }

	public boolean hasLive;

    public String title;
    public String cover;
    public String tag;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public boolean isHasLive() {
		return hasLive;
	}
    
    public long startTime;
    public long endTime;
    
    public String progid;
    
    public long getEndTime() {
        return endTime;
    }

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Fields do not all return to null. name, channel and vid become null, while pid, progid and
	 * the text fields become empty strings.
	 */
	public void reset(){
		mode = 0;
        level = 0;

		channel = null;
		count = 0;
		vid = null;
		hasLive = false;
        name = null;
        startTime = 0l;
        endTime = 0l;
        pid = "";
        progid = "";
        // This also clears the static flag, so isLoaded reports false afterwards.
        sLoaded = false;
        cover = "";
        title = "";
        desc = "";
        tag = "";
        extra = "";
	}

	public String getChannel() {
		return channel;
	}

	public String getVid() {
		return vid;
	}

    public String getProgid() {
        return progid;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

	public void setHasLive(boolean hasLive) {
		this.hasLive = hasLive;
	}

    public void setLoaded(boolean loaded) {
        sLoaded = loaded;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
    public void setPid(String pid) {
		this.pid = pid;
	}

    public void setProgid(String progid){
    	this.progid = progid;
	}
    
	public void setExtra(String extra) {
		this.extra = extra;
	}

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
