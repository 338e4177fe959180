/*
 * Answers on/off queries for named feature switches from a string map. The map is loaded lazily
 * from InfoConfigUtil on first use, and callers can swap in a new one; both paths synchronize on
 * lock.
 */
package app.manager;

import app.article.meta.InfoConfigUtil;
import app.netutil.StringUtils;

import java.util.HashMap;

public class FeatureSwitchManager {

  public static FeatureSwitchManager instance;
  public HashMap<String, String> switches = new HashMap<>();
  public final byte[] lock = new byte[0];
  public boolean loaded = false;
  public int version = 769;
  /**
   * isSwitchOn reads neither this flag nor version.
   */
  public boolean enabled = true;            // 开关启用标识

  public static synchronized FeatureSwitchManager getInstance() {
    if (instance == null) {
      instance = new FeatureSwitchManager();
    }
    return instance;
  }

  public int getVersion() {
    return version;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * A switch is on only when its value is exactly "1"; an empty key, an absent key or a null map
   * answers false.
   */
  public boolean isSwitchOn(String key) {
    if (StringUtils.isEmpty(key)) {
      return false;
    }
    synchronized (lock) {
      // The stored map is fetched at most once, and only while the map is empty, so an empty map
      // installed by replaceSwitches before any query is still replaced by the stored one.
      if (switches.size() == 0) {
        if (!loaded) {
          switches = InfoConfigUtil.getStringMap();
          loaded = true;
        }
      }
      if (switches == null) {
        switches = new HashMap<>();
        return false;
      }
      if (!switches.containsKey(key)) {
        return false;
      }
      return "1".equals(switches.get(key));
    }
  }

  public void replaceSwitches(HashMap<String, String> switchMap) {
    // The old map is cleared before the new reference is adopted as given; a null argument just
    // empties the current map.
    synchronized (lock) {
      if (switchMap == null) {
        if (switches != null) {
          switches.clear();
        }
        return;
      }
      if (this.switches != null) {
        this.switches.clear();
      }
      this.switches = switchMap;
    }
  }
}
