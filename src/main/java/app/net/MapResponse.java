/*
 * Response whose string payload comes with an extra string-to-string map, filled through setMap.
 */
package app.net;

import java.util.Map;

public class MapResponse extends ApiResponse2<String> {
    public Map<String, String> map;

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
