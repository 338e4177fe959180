/*
 * Lets the user pick a province and city from a server-provided list, for either a resident
 * location or a hometown, and hands the choice back to the calling screen as an activity result.
 * onCreate reads the edit type and current ids from the launching intent, builds the views and the
 * expandable-list adapter, wires the click handlers, then loads the city list. A successful
 * response replaces the shared provinces list and is pushed into the adapter. Tapping a city, or a
 * province that has exactly one city, ends in setResultAndFinish. requestLocation registers this
 * activity as a Tencent location listener, and onDestroy removes it and cancels pending requests.
 */
package com.tencent.news.ui.my.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Request;
import com.tencent.news.model.pojo.citys.Response4GetCitys;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.location.LocationReporter;
import app.location.LbsLocationManager;
import app.list.adapter.MyHomeLocationAdapter;
import tips.toast.TipsToast2;
import app.net.config.RequestHelper;
import report.api.click.ClickReporter;
import app.net.request.HttpRequest;

import rx.functions.Action0;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TencentLocationListener so that the activity itself receives the callbacks for the
 * updates registered in requestLocation.
 */
public class UserProfileLocationActivity extends BaseActivity implements TencentLocationListener {
    /**
     * Value of the "type" extra for editing the resident location; ITEM_ID_HOMETOWN marks hometown
     * editing, and any other value leaves the title bar text as the layout set it.
     */
    public static final int ITEM_ID_LOCATION = 1;

    public static final int ITEM_ID_HOMETOWN = 2;

    /**
     * Page name passed to LocationReporter when an LBS error is reported.
     */
    public static final String PAGE_NAME = "MyHomeLocationActivity";
    public static final String LOCATION_TITLE = "常驻";
    public static final String HOMETOWN_TITLE = "家乡";
    /**
     * Intent extra keys for the currently saved city, province and area ids. getIntentData reads
     * them once, and the city and province ids are passed to the adapter.
     */
    public static final String KEY_4_CURRENT_CITY_ID = "KEY_4_CURRENT_CITY_ID";
    public static final String KEY_4_CURRENT_PROV_ID = "KEY_4_CURRENT_PROV_ID";
    public static final String KEY_4_CURRENT_AREA_ID = "KEY_4_CURRENT_AREA_ID";
    public static final String TYPE_KEY = "type";
    public TitleBarType1 titleBar;
    public ExpandableListView listView;
    public float downX;
    public float downY;

    public TextView cityText;
    public TextView provinceText;
    public ImageView loadingImage;
    public TextView locationText;
    public TextView locationTip;
    public RelativeLayout errorLayout;
    public RelativeLayout loadingLayout;
    public LinearLayout headerLayout;

    public MyHomeLocationAdapter adapter;
    /**
     * Starts as the empty list made in the constructor, so the adapter gets a non-null list before
     * any data arrives. A successful response replaces the reference through setProvinces.
     */
    public List<Response4GetCitys.Province> provinces;
    public TencentLocationManager locationManager;
    /**
     * Set to true, and cityCode filled, on the first successful location fix.
     */
    public boolean locationFound = false;
    public String cityCode;
    public HttpRequest citySubscription;
    public HttpRequest cityListSubscription;
    public String provName;
    public String cityName;
    public String areaName;
    public String streetName;
    public String currentCityId;
    public String currentProvId;
    public String currentAreaId;
    // 记录是家乡编辑还是常驻编辑
    public int locationType = -1;


    public UserProfileLocationActivity() {
        cityCode = "";
        provinces = new ArrayList<>();
    }

    /**
     * Copies each extra only when it is present. A missing type keeps locationType at -1, and
     * missing ids stay null.
     */
    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra(TYPE_KEY)) {
            locationType = getIntent().getIntExtra(TYPE_KEY, -1);
        }
        if (getIntent().hasExtra(KEY_4_CURRENT_CITY_ID)) {
            currentCityId = getIntent().getStringExtra(KEY_4_CURRENT_CITY_ID);
        }
        if (getIntent().hasExtra(KEY_4_CURRENT_PROV_ID)) {
            currentProvId = getIntent().getStringExtra(KEY_4_CURRENT_PROV_ID);
        }
        if (getIntent().hasExtra(KEY_4_CURRENT_AREA_ID)) {
            currentAreaId = getIntent().getStringExtra(KEY_4_CURRENT_AREA_ID);
        }
    }

    /**
     * The list listeners read provinces through adapter.getProvinces at click time, so they see
     * whatever list the last successful load gave the adapter.
     */
    private void initListener() {
        // 加载失败的时候点击重新加载
        if (errorLayout != null) {
            // The error layout doubles as a retry button: tapping it reruns loadCities, which
            // switches back to the loading state first.
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCities();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        if (listView != null) {
            // Group taps handle the one-city case. For a province whose city list has exactly one
            // entry, the province is returned without a city, so the result has province id and
            // name but no RESULT_FOR_CITY_* keys. Provinces with two or more cities just expand.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                    if (adapter != null) {
                        List<Response4GetCitys.Province> provincesList = adapter.getProvinces();
                        if (provincesList != null && provincesList.size() >= 1) {
                            Response4GetCitys.Province province = provincesList.get(groupPosition);
                            if (province != null && groupPosition >= 0 && province.getCityList() != null && groupPosition < provincesList.size()) {
                                List<Response4GetCitys.Province.City> cityList = province.getCityList();
                                if (cityList != null && cityList.size() > 0) {
                                    Response4GetCitys.Province.City city = cityList.get(0);
                                    if (city != null) {
                                        writeLog("onGroupClick,city:" + city.getName());
                                        //省下面只有一个城市时，直接选中该省并返回
                                        if (cityList.size() == 1) {
                                            writeLog("onGroupClick,SELECTED,city:" + city.getName());
                                            selectCity(province, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Returning false lets ExpandableListView apply its default expand or collapse
                    // to the group.
                    return false;
                }
            });

            // A child tap returns both the province and the tapped city. childPosition is
            // range-checked against that province's city list before it is used.
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                    if (adapter != null) {
                        List<Response4GetCitys.Province> provincesList = adapter.getProvinces();
                        if (provincesList != null && provincesList.size() >= 1) {
                            Response4GetCitys.Province province = provincesList.get(groupPosition);
                            if (province != null && province.getCityList() != null) {
                                List<Response4GetCitys.Province.City> cityList = province.getCityList();
                                if (cityList != null && cityList.size() > 0 && childPosition >= 0 && childPosition < cityList.size()) {
                                    Response4GetCitys.Province.City city = cityList.get(childPosition);
                                    writeLog("onChildClick,city:" + city.getName());
                                    selectCity(province, city);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Must run after getIntentData because the title depends on locationType. Type 1 shows "常驻",
     * type 2 shows "家乡", and any other value keeps the layout's title.
     */
    private void initView() {
        titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        if (titleBar != null) {
            if (locationType == ITEM_ID_LOCATION) {
                titleBar.setTitleText("常驻");
            }
            if (locationType == ITEM_ID_HOMETOWN) {
                titleBar.setTitleText("家乡");
            }
        }

        listView = (ExpandableListView) findViewById(R.id.lv);

        errorLayout = (RelativeLayout) findViewById(R.id.layoutError);
        loadingLayout = (RelativeLayout) findViewById(R.id.layoutLoading);
        loadingImage = (ImageView) findViewById(R.id.loading_img);
    }


    /**
     * Requests the city list with caching enabled and binds it to the DESTROY event, so the
     * subscription ends when the activity is destroyed. Subscribing shows the loading state first.
     * A response with code 0 shows the list, and any other code or a thrown error shows the
     * network error state with a toast.
     */
    private void loadCities() {
        //是否从缓存读取
        Request.getCitys().newRequest().setUseCache(true).asObservable().compose(this.<Response4GetCitys>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribe(new Action1<Response4GetCitys>() {
                    @Override
                    public void call(Response4GetCitys response) {
                        if (response.getCode() == 0) {//表示请求城市列表接口成功
                            showContent();
                            // Stores the response list in the field first so that getProvinces
                            // returns it, then gives the adapter that same list and redraws.
                            setProvinces(response.getLocationInfo());
                            if (getProvinces() != null && adapter != null) {
                                adapter.setProvinces(getProvinces());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showNetworkError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showNetworkError();
                    }
                });

    }

    /**
     * Asks for network-based fixes every 3000 ms at request level 3, with GPS disabled. Updates
     * keep arriving until onLocationChanged receives a successful fix and removes them.
     */
    private void requestLocation() {
        if (locationText != null) {
            // The location text stops accepting taps once a request starts.
            locationText.setClickable(false);
        }
        try {
            TencentLocationRequest locationRequest = TencentLocationRequest.create()
                    .setInterval(3000)// 设置定位周期
                    .setRequestLevel(3);// 设置请求的定位信息类别
            locationRequest.setAllowGPS(false);//禁止gps定位
            locationManager = TencentLocationManager.getInstance(Application.getInstance());
            locationManager.requestLocationUpdates(locationRequest, this);
        } catch (Exception e) {
            // Any exception while building or registering the request shows a toast and switches
            // the location text to the cannot-get-location message.
            showLocateError(e);
            showLocationError();
        }

    }

    private void showLocateError(Exception e) {
        TipsToast2.getInstance().showGatedDefaultTips("不能获取定位信息");
    }


    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_my_home_location);
        // Order matters here. The intent data drives the title, the views must exist before the
        // adapter is attached to listView, and the adapter must exist before loadCities delivers
        // data to it.
        getIntentData();
        initView();
        setupAdapter();
        initListener();
        loadCities();
        applyTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location callbacks and cancels any outstanding HttpRequest, so none of them
        // reports back to a destroyed activity.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (citySubscription != null) {
            RequestHelper.cancelRequest(citySubscription);
        }
        if (cityListSubscription != null) {
            RequestHelper.cancelRequest(cityListSubscription);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyevent) {
        // The back key closes the screen through quitActivity, and the event is still passed to
        // the superclass afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitActivity();
        }
        return super.onKeyUp(keyCode, keyevent);
    }

    @Override
    public void onStatusUpdate(String s, int i, String e) {

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // On success the fix's city code is stored and the location is forwarded to
        // LbsLocationManager. Updates are then removed, so later periodic fixes are not handled
        // here. On any other code the error UI is shown, and the numeric code is reported as a
        // string along with the SDK message.
        if (i == TencentLocation.ERROR_OK) {
            writeLog("locate from LBS success.");
            locationFound = true;
            cityCode = tencentLocation.getCityCode();
            LbsLocationManager.getInstance().onLocationReceived(tencentLocation);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } else {
            showLocationError();
            LocationReporter.reportLbsError(this, PAGE_NAME, String.valueOf(i), s);
        }
    }

    private void setupAdapter() {
        // Built with the initial empty provinces list plus the current province and city ids from
        // the intent, either of which may be null.
        adapter = new MyHomeLocationAdapter(this, provinces, currentProvId, currentCityId);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * These three state methods keep exactly one of listView, loadingLayout and errorLayout
     * visible, and they skip any view that is null. This one also shows a no-network toast.
     */
    private void showNetworkError() {
        TipsToast2.getInstance().showGatedDefaultTips(getString(R.string.string_http_data_nonet));
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the location label with the cannot-get-location string, removes its compound
     * drawables and padding, and reveals the tip view.
     */
    private void showLocationError() {
        locationText.setCompoundDrawablePadding(0);
        locationText.setCompoundDrawables(null, null, null, null);
        locationText.setText(getResources().getString(R.string.cannot_get_location));
        locationTip.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the touch to ClickReporter before dispatch, then again with the dispatch result,
        // and returns that same result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, dispatchTouchEvent, false);
        if (dispatchTouchEvent) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigChanged(this, newConfig);
    }

    private void writeLog(String msg) {
    }

    //城市选择完成，返回并传递选中城市的相关信息给调用方
    private void selectCity(final Response4GetCitys.Province province, final Response4GetCitys.Province.City city) {
        setResultAndFinish(province, city);
    }

    //返回并传递选中城市的相关信息给调用方
    private void setResultAndFinish(Response4GetCitys.Province province, Response4GetCitys.Province.City city) {
        Intent intent = new Intent();
        // The edit type is echoed back so the caller can tell whether the result is for the
        // resident location or the hometown.
        intent.putExtra(TYPE_KEY, locationType);
        // Province extras are added only for a non-null province, and city extras only for a
        // non-null city. A tap on a one-city province therefore yields province keys alone.
        if (province != null) {
            intent.putExtra("RESULT_FOR_PROV_ID", province.getProvince());
            intent.putExtra("RESULT_FOR_PROV_NAME", province.getName());
        }
        if (city != null) {
            intent.putExtra("RESULT_FOR_CITY_ID", city.getCityId());
            intent.putExtra("RESULT_FOR_CITY_NAME", city.getName());
        }

        // RESULT_OK is set before quitActivity so the caller receives this intent when the screen
        // closes.
        setResult(RESULT_OK, intent);
        quitActivity();
    }

    private List<Response4GetCitys.Province> getProvinces() {
        return provinces;
    }

    /**
     * Assigns the given reference rather than a copy, so the field holds the response's own list
     * object.
     */
    private void setProvinces(List<Response4GetCitys.Province> provinces) {
        this.provinces = provinces;
    }
}
