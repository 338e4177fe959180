/*
 * Callback that receives the city a lookup ends with.
 */
package app.location;

import com.tencent.news.model.pojo.location.City;

public interface CityCallback {
    void onResult(City city);
}
