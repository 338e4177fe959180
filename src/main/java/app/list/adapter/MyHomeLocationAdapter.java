/*
 * Feeds a two-level expandable list in which each group row is a province and each child row is
 * one of that province's cities, and marks the rows that match the stored selection strings. Group
 * rows and child rows inflate the same layout. Each row caches its four views in a
 * LocationViewHolder stored as the view tag, so a recycled row hides its images again before it is
 * bound. A group row shows an up or down arrow when the province has cities, a check image when it
 * is the selected province and has no cities, and a side marker when it is selected or holds the
 * selected city. Child rows show a selected or unselected check image only while a selected city
 * is set. Every position lookup is bounds-checked, and applyTheme recolours a row after it is
 * bound.
 */
package app.list.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.citys.Response4GetCitys;

import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.List;

public class MyHomeLocationAdapter extends BaseExpandableListAdapter {

    /**
     * Group rows and child rows share this one layout; the TextView that gets filled decides how
     * the row looks.
     */
    public static final int LAYOUT_ID = R.layout.my_home_location_list_item;
    public Context context;
    /**
     * May be null. Every accessor treats null as no provinces, and treats out-of-range positions
     * the same way.
     */
    public List<Response4GetCitys.Province> provinces;// 省 市 数据
    /**
     * Matched by exact string equality against a province's name in getGroupView.
     */
    public String selectedProvince;// 已选择的省
    /**
     * Matched by exact equality against city names. While it is null or empty, child rows show no
     * check image.
     */
    public String selectedCity;// 已选择的市
    /**
     * Holds the ThemeManager singleton, which sets theme-aware drawables and text colours on row
     * views.
     */
    public ThemeManager imageLoader;

    public static final String TAG = "MyHomeLocationAdapter";

    public MyHomeLocationAdapter(Context context, List<Response4GetCitys.Province> provinces, String selectedProvStr, String selectedCityStr) {
        super();

        this.context = context;
        this.provinces = provinces;
        this.selectedProvince = selectedProvStr;
        this.selectedCity = selectedCityStr;
        imageLoader = ThemeManager.getInstance();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (provinces != null && groupPosition >= 0 && groupPosition < provinces.size()) {
            Response4GetCitys.Province prov = provinces.get(groupPosition);
            if(prov != null) {
                List<Response4GetCitys.Province.City> cityList = prov.getCityList();
                if (cityList != null && childPosition >= 0 && childPosition < cityList.size()) {
                    Response4GetCitys.Province.City city = cityList.get(childPosition);
                    return city;
                }
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LocationViewHolder viewHolder = null;
        // A fresh row gets a holder attached as its tag. A recycled row reuses that tag, so the
        // view tree is not searched again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LAYOUT_ID, null);
            if (convertView != null) {
                viewHolder = new LocationViewHolder((TextView) convertView.findViewById(R.id.tvProv), (TextView) convertView.findViewById(R.id.tvCity), (ImageView) convertView.findViewById(R.id.imgRight), (TextView) convertView.findViewById(R.id.tvRight));
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (LocationViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            if (null != viewHolder.arrowView){
                // A recycled row may still show an image from an earlier binding. It is hidden
                // first, so only the checks below can show it again.
                viewHolder.arrowView.setVisibility(View.GONE);
            }

            // Resolves the city with the same bounds checks as getChild. Any miss leaves city
            // null, and the row then keeps only the hidden image.
            List<Response4GetCitys.Province.City> cityList = null;
            if (provinces == null || provinces.size() <= 0 || groupPosition < 0 || groupPosition >= provinces.size()) {
                cityList = null;
            } else {
                Response4GetCitys.Province prov = provinces.get(groupPosition);
                if(prov != null)
                    cityList = prov.getCityList();
            }
            Response4GetCitys.Province.City city = null;
            if(cityList != null && cityList.size() > 0 && childPosition >= 0 && childPosition < cityList.size())
                city = cityList.get(childPosition);
            if(city != null) {
                if(viewHolder.cityView != null) {
                    viewHolder.cityView.setText(city.getName());
                }

                // With a selected city set, every city row shows one of two images. For example,
                // with selectedCity "B", row "B" gets the selected drawable and rows "A" and "C"
                // get the unselected one.
                if(selectedCity != null && selectedCity.length() > 0){
                    if(viewHolder.arrowView != null){
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        int resId = city.getName().equals(selectedCity) ? R.drawable.my_home_city_selected_normal : R.drawable.my_home_city_unselected_normal;
                        ThemeManager.getInstance().setImageDrawable(context, viewHolder.arrowView, resId);
                    }
                }
            }
        }
        // Runs even when no holder exists, because applyTheme checks each argument for null.
        applyTheme(convertView, viewHolder);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childrenCount = 0;
        if (provinces == null || groupPosition < 0 || groupPosition >= provinces.size()) {
            childrenCount = 0;
        } else {
            Response4GetCitys.Province prov = provinces.get(groupPosition);
            if(prov != null) {
                List<Response4GetCitys.Province.City> cityList = prov.getCityList();
                if (cityList == null) {
                    return 0;
                } else {
                    childrenCount = cityList.size();
                }
            }
        }
        // A province with exactly one city also reports no children, so it cannot expand. For
        // example, [X] gives 0 and [X, Y] gives 2.
        return childrenCount <= 1 ? 0 : childrenCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (provinces == null || groupPosition < 0 || groupPosition >= provinces.size()) {
            return null;
        }
        return provinces.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (provinces == null) {
            return 0;
        }
        return provinces.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LocationViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LAYOUT_ID, null);
            if (convertView != null) {
                viewHolder = new LocationViewHolder((TextView) convertView.findViewById(R.id.tvProv), (TextView) convertView.findViewById(R.id.tvCity), (ImageView) convertView.findViewById(R.id.imgRight), (TextView) convertView.findViewById(R.id.tvRight));
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (LocationViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            // Both the image and the side marker start hidden, because a recycled row may have
            // shown either one for another province.
            if (null != viewHolder.arrowView){
                viewHolder.arrowView.setVisibility(View.GONE);
            }
            viewHolder.rightView.setVisibility(View.GONE);

            Response4GetCitys.Province province = null;
            if (provinces == null || provinces.size() <= 0 || groupPosition < 0 || groupPosition >= provinces.size()) {
                province = null;
            } else {
                province = provinces.get(groupPosition);
            }
            if(province != null && viewHolder != null){
                viewHolder.provinceView.setText(province.getName());
                // A province with an empty name never counts as selected, whatever
                // selectedProvince holds.
                if (!StringUtils.isEmpty(province.getName()) && province.getName().equals(selectedProvince)){
                    if(null != viewHolder.arrowView){
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        viewHolder.rightView.setVisibility(View.VISIBLE);
                    }
                    // A selected province with cities shows the expansion arrow instead of a
                    // check: up while expanded, down while collapsed.
                    if(province.getCityList() != null && province.getCityList().size() > 0) {
                        int resId;
                        if (isExpanded) {
                            resId = R.drawable.my_home_location_arrow_up;
                        } else {
                            resId = R.drawable.my_home_location_arrow_down;
                        }
                        if (viewHolder.arrowView != null) {
                            imageLoader.setImageDrawable(context, viewHolder.arrowView, resId);
                        }
                    }else{
                        //没有城市的省也需要显示对勾
                        if (viewHolder.arrowView != null) {
                            imageLoader.setImageDrawable(context, viewHolder.arrowView, R.drawable.my_home_city_selected_normal);
                        }
                    }
                }else if (province.getCityList() != null && province.getCityList().size() > 0) {
                    int resId;
                    if (isExpanded) {
                        resId = R.drawable.my_home_location_arrow_up;
                    } else {
                        resId = R.drawable.my_home_location_arrow_down;
                    }
                    if (viewHolder.arrowView != null) {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        imageLoader.setImageDrawable(context, viewHolder.arrowView, resId);
                    }

                    //省份下包含已选择的城市时显示右侧标记
                    for(Response4GetCitys.Province.City city : province.getCityList()) {
                        if (city != null && !TextUtils.isEmpty(selectedCity)) {
                            if(selectedCity.equals(city.getName())) {
                                viewHolder.rightView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
                // Recolouring happens only when a province was found for this position.
                applyTheme(convertView, viewHolder);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Every id is 0, so ids cannot identify rows.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when provinces is null or empty.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void registerDataSetObserver(DataSetObserver arg0) {
        // Delegates to the base class, so notifyDataSetChanged from the base reaches these
        // observers.
        super.registerDataSetObserver(arg0);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver arg0) {
        super.unregisterDataSetObserver(arg0);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // All combined ids are 0, matching the per-row ids.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Only swaps the reference. The list redraws with the new data once the caller notifies the
     * observers.
     */
    public void setProvinces(List<Response4GetCitys.Province> provinces) {
        this.provinces = provinces;
    }

    public List<Response4GetCitys.Province> getProvinces() {
        return provinces;
    }

    /**
     * Holds one row's four views. provinceView is filled for groups, cityView for children,
     * arrowView shows the arrow or check, and rightView is the side marker.
     */
    public static class LocationViewHolder{
        public TextView provinceView;
        public TextView cityView;
        public ImageView arrowView;
        public TextView  rightView;
        public LocationViewHolder(){}
        /**
         * Any of the views may be null if the layout lacks that id. The bind code checks arrowView
         * and cityView before using them.
         */
        public LocationViewHolder(TextView provinceView, TextView cityView, ImageView arrowView, TextView rightView){
            this.provinceView = provinceView;
            this.cityView = cityView;
            this.arrowView = arrowView;
            this.rightView = rightView;
        }
    }

    /**
     * 应用主题
     */
    private void applyTheme(View convertView, LocationViewHolder viewHolder) {
        // Sets the page background colour, so group rows and child rows share the same theme
        // background.
        if (null != convertView) {
            convertView.setBackgroundColor(context.getResources().getColor(com.tencent.R.color.bg_page));
        }

        // Both text colours are set only when cityView exists; provinceView is not checked on its
        // own.
        if (null != viewHolder && null != viewHolder.cityView) {
            imageLoader.setTextColor(context, viewHolder.cityView, com.tencent.R.color.t_1);
            imageLoader.setTextColor(context, viewHolder.provinceView, com.tencent.R.color.t_1);
        }

    }
}
