/*
 * Builds the debug menu's pick-one dialogs and reads back the debug overrides they store.
 * createSelectDialog fills a list of name/value pairs for one TYPE_ constant, using either fixed
 * entries or the recommend-source config held by RecommendSrcPrefs. It shows the list through
 * BucketAdapter inside a ReportDialog. On a tap it writes the chosen value to the store that
 * matches the same type, then dismisses. The static getters return those stored values, but the
 * analog city override only applies while debug mode and ChannelPrefs' city-analog flag are both
 * on; otherwise the stored location city is used.
 */
package app.debug.bucket;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.model.pojo.citys.Response4Loc;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.debug.model.RecommendAlgItem;
import com.tencent.news.ui.debug.model.RecommendSecSrcConfig;
import com.tencent.news.ui.debug.model.RecommendSrcConfigItem;
import com.tencent.news.ui.debug.model.Response4GetRecommendSrcConfig;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.Nullable;

import app.prefs.RecommendSrcPrefs;
import app.prefs.LocationCityStore;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import app.common.utils.CommonUtils2;
import app.channel.module.ChannelPrefs;
import app.netutil.NetLogFlags;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class BucketDialogHelper {

    /**
     * A single type constant picks three things in createSelectDialog: the title text, where the
     * items come from, and which setter a tap calls. TYPE_SEC_SOURCE has no title branch, so its
     * title keeps whatever the layout sets.
     */
    public static final int TYPE_SOURCE = 1;
    public static final int TYPE_BUCKET = 2;
    public static final int TYPE_PAGE_FLIP = 3;
    public static final int TYPE_VIDEO_BUCKET = 4;
    public static final int TYPE_DELAY = 5;
    public static final int TYPE_NEWS = 6;
    public static final int TYPE_DETAIL_BUCKET = 7;
    public static final int TYPE_CITY = 8;
    public static final int TYPE_PUSH = 9;
    public static final int TYPE_COMMENT = 10;
    public static final int TYPE_LOG_LEVEL = 11;
    public static final int TYPE_PUSH_LANDING = 12;
    public static final int TYPE_BOTTOM_BUCKET = 13;
    public static final int TYPE_SEC_SOURCE = 14;
    public static final int TYPE_HTTPS_DEBUG = 15;
    public static final int TYPE_PLUGIN = 16;

    /**
     * Item values are stored as strings; the delay list uses VALUE_TWO and VALUE_FIVE as its 2-
     * and 5-second entries.
     */
    public static final String VALUE_TWO = "2";
    public static final String VALUE_THREE = "3";
    public static final String VALUE_FOUR = "4";
    public static final String VALUE_FIVE = "5";
    public static final String VALUE_SIX = "6";
    public static final String VALUE_SEVEN = "7";

    /**
     * Marks a deliberately empty city pick. getLocationAdCode turns it into "" and
     * getCityNameByCode labels it "空值", so it must never equal a real city code.
     */
    public static final String NO_VALUE = "------";
    /**
     * Each code is paired with its name in two places: the TYPE_CITY list and getCityNameByCode.
     * Adding a city means updating both, or the name lookup returns "".
     */
    public static final String CITY_BEIJING = "110108";
    public static final String CITY_GUANGZHOU = "440100";
    public static final String CITY_CHONGQING = "500000";
    public static final String CITY_SHANGHAI = "310104";
    public static final String CITY_ZHANGJIAKOU = "130700";
    public static final String CITY_SHENZHEN = "440305";
    public static final String CITY_GUANGDONG = "440000";
    public static final String CITY_XIZANG = "540000";
    public static final String CITY_DONGGUAN = "441900";
    public static final String CITY_JIANGMEN = "440700";

    /**
     * Returns the dialog without showing it; the caller must call show(). The inflated layout must
     * contain bucket_list and bucket_title. The list is used without a null check, while a missing
     * title is tolerated.
     */
    public Dialog createSelectDialog(final Context context, final int type) {
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_bucket_select_layout, null);
        final ListView listView = (ListView) parent.findViewById(R.id.bucket_list);

        final TextView title = (TextView) parent.findViewById(R.id.bucket_title);
        // The branches are independent ifs on distinct constants, so at most one sets the text.
        if (title != null) {
            if (type == TYPE_BUCKET) {
                title.setText("选择推荐bucket");
            }
            if (type == TYPE_SOURCE) {
                title.setText("选择推荐数据源");
            }
            if (type == TYPE_PAGE_FLIP) {
                title.setText("选择翻页方式（重启进程生效）");
            }
            if (type == TYPE_VIDEO_BUCKET) {
                title.setText("选择视频推荐bucket");
            }

            if (type == TYPE_BOTTOM_BUCKET) {
                title.setText("选择视频底层页推荐bucket");
            }

            if (type == TYPE_DELAY) {
                title.setText("选择延迟时间");
            }

            if (type == TYPE_NEWS) {
                title.setText("选择要闻bucket");
            }

            if (type == TYPE_DETAIL_BUCKET) {
                title.setText("选择底层页相关推荐bucket");
            }

            if (type == TYPE_COMMENT) {
                title.setText("选择评论算法bucket");
            }

            if (type == TYPE_PUSH_LANDING) {
                title.setText("选择push落地页推荐bucket");
            }

            if (type == TYPE_CITY) {
                title.setText("选择定位城市");
            }

            if (type == TYPE_PUSH) {
                title.setText("选择Push类型");
            }

            if (type == TYPE_LOG_LEVEL) {
                title.setText("选择过滤level");
            }

            if (type == TYPE_HTTPS_DEBUG) {
                title.setText("选择https debug");
            }

            if (type == TYPE_PLUGIN) {
                title.setText("选择bucket");
            }
        }

        // The adapter and the click listener share this list, and nothing changes it after the
        // dialog is built. A tapped position therefore always indexes the row that was shown.
        final List<BucketItem> items = new ArrayList<>();

        // Read once up front and used only by the TYPE_BUCKET branch.
        final String source = RecommendSrcPrefs.getMyNewsDataSrc();

        if (type == TYPE_BUCKET) {
            // An unset source falls back to "default", so the buckets of the srclist entry whose
            // enname is "default" are offered.
            String text = TextUtils.isEmpty(source) ? "default" : source;

            // Stays at position 0 whatever the config holds; picking it saves "" and clears the
            // stored bucket.
            items.add(new BucketItem("默认(清空)", ""));

            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    // Every srclist entry whose enname matches adds its buckets, so two entries
                    // with the same enname list their buckets twice. Null entries at either level
                    // are skipped.
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null && text.equals(item.enname)) {
                            RecommendAlgItem[] bucketList = item.bucketlist;
                            if (bucketList != null && bucketList.length > 0) {
                                for (RecommendAlgItem bucketItem : bucketList) {
                                    if (bucketItem != null) {
                                        items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Lists each source as chname with enname as the value. That saved enname is what
        // TYPE_BUCKET later matches, through getMyNewsDataSrc, to pick which bucket list to show.
        if (type == TYPE_SOURCE) {
            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null) {
                            items.add(new BucketItem(item.chname, item.enname));
                        }
                    }
                }
            }
        }

        // The values saved here are the fixed strings "default", "vertical" and "horizontal", not
        // the labels.
        if (type == TYPE_PAGE_FLIP) {
            items.add(new BucketItem("默认", "default"));
            items.add(new BucketItem("垂直", "vertical"));
            items.add(new BucketItem("横向", "horizontal"));
        }

        // The saved value is a count of seconds as text, so the 10-second entry uses the literal
        // "10".
        if (type == TYPE_DELAY) {
            items.add(new BucketItem("2秒", VALUE_TWO));
            items.add(new BucketItem("5秒", VALUE_FIVE));
            items.add(new BucketItem("10秒", "10"));
        }

        // The empty pick comes first, so it is easy to reach; its value NO_VALUE is what
        // getLocationAdCode later maps to "".
        if (type == TYPE_CITY) {
            items.add(new BucketItem("空值", NO_VALUE));
            items.add(new BucketItem("张家口", CITY_ZHANGJIAKOU));
            items.add(new BucketItem("北京", CITY_BEIJING));
            items.add(new BucketItem("上海", CITY_SHANGHAI));
            items.add(new BucketItem("深圳", CITY_SHENZHEN));
            items.add(new BucketItem("广东", CITY_GUANGDONG));
            items.add(new BucketItem("重庆", CITY_CHONGQING));
            items.add(new BucketItem("广州", CITY_GUANGZHOU));
            items.add(new BucketItem("东莞", CITY_DONGGUAN));
            items.add(new BucketItem("江门", CITY_JIANGMEN));
            items.add(new BucketItem("西藏", CITY_XIZANG));

        }

        // Same lookup as TYPE_BUCKET but tied to the fixed source name "kankan", with no clear
        // entry. If the config lacks that source, the dialog opens with an empty list.
        if (type == TYPE_VIDEO_BUCKET) {
            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null && "kankan".equals(item.enname)) {
                            RecommendAlgItem[] bucketList = item.bucketlist;
                            if (bucketList != null && bucketList.length > 0) {
                                for (RecommendAlgItem bucketItem : bucketList) {
                                    if (bucketItem != null) {
                                        items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (type == TYPE_BOTTOM_BUCKET) {
            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null && "Bottomkankan".equals(item.enname)) {
                            RecommendAlgItem[] bucketList = item.bucketlist;
                            if (bucketList != null && bucketList.length > 0) {
                                for (RecommendAlgItem bucketItem : bucketList) {
                                    if (bucketItem != null) {
                                        items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Uses the fixed source "news" and adds a clear entry first. The detail, comment and
        // push-landing branches below follow the same pattern with "relate", "comment" and
        // "pushrecomm".
        if (type == TYPE_NEWS) {
            items.add(new BucketItem("点击我清空", ""));

            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null && "news".equals(item.enname)) {
                            RecommendAlgItem[] bucketList = item.bucketlist;
                            if (bucketList != null && bucketList.length > 0) {
                                for (RecommendAlgItem bucketItem : bucketList) {
                                    if (bucketItem != null) {
                                        items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        if (type == TYPE_DETAIL_BUCKET) {
            items.add(new BucketItem("点击我清空", ""));

            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null && "relate".equals(item.enname)) {
                            RecommendAlgItem[] bucketList = item.bucketlist;
                            if (bucketList != null && bucketList.length > 0) {
                                for (RecommendAlgItem bucketItem : bucketList) {
                                    if (bucketItem != null) {
                                        items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (type == TYPE_COMMENT) {
            items.add(new BucketItem("点击我清空", ""));

            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null && "comment".equals(item.enname)) {
                            RecommendAlgItem[] bucketList = item.bucketlist;
                            if (bucketList != null && bucketList.length > 0) {
                                for (RecommendAlgItem bucketItem : bucketList) {
                                    if (bucketItem != null) {
                                        items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (type == TYPE_PUSH_LANDING) {
            items.add(new BucketItem("点击我清空", ""));

            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem[] srcList = config.srclist;
                if (srcList != null && srcList.length > 0) {
                    for (RecommendSrcConfigItem item : srcList) {
                        if (item != null && "pushrecomm".equals(item.enname)) {
                            RecommendAlgItem[] bucketList = item.bucketlist;
                            if (bucketList != null && bucketList.length > 0) {
                                for (RecommendAlgItem bucketItem : bucketList) {
                                    if (bucketItem != null) {
                                        items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // Plugin buckets come from the single config.pluginList entry, not from srclist, so no
        // source-name match is involved.
        if (type == TYPE_PLUGIN) {
            items.add(new BucketItem("点击我清空", ""));

            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSrcConfigItem pluginList = config.pluginList;
                if (pluginList != null) {
                    RecommendAlgItem[] bucketList = pluginList.bucketlist;
                    if (bucketList != null) {
                        for (RecommendAlgItem bucketItem : bucketList) {
                            if (bucketItem != null) {
                                items.add(new BucketItem(bucketItem.name, bucketItem.id));
                            }
                        }
                    }
                }
            }

        }

        // "-1" is the value stored for the "服务器类型" label; only the stored string is used here.
        if (type == TYPE_PUSH) {
            items.add(new BucketItem("服务器类型", "-1"));
            items.add(new BucketItem("类型0", "0"));
            items.add(new BucketItem("类型4", "4"));
        }

        // Each value must be a numeric string, because the click handler parses it with
        // Integer.parseInt; a non-numeric value would throw when tapped.
        if (type == TYPE_LOG_LEVEL) {
            items.add(new BucketItem("WARN", "5"));
            items.add(new BucketItem("ERROR", "6"));
            items.add(new BucketItem("INFO", "4"));
            items.add(new BucketItem("DEBUG", "3"));
            items.add(new BucketItem("VERBOSE", "2"));
        }

        if (type == TYPE_HTTPS_DEBUG) {
            items.add(new BucketItem("Important", "0"));
            items.add(new BucketItem("Full", "1"));
            items.add(new BucketItem("None", "-1"));
            items.add(new BucketItem("Default", "2"));
        }

        // Lists buckets only when a channel is selected. The bucket list is taken from the first
        // secSrclist entry whose enname equals that channel, and the break stops there. There is
        // no clear entry, so an unset channel or no match gives an empty list.
        if (type == TYPE_SEC_SOURCE) {
            String channelName = RecommendSrcPrefs.getSelectedChannel();

            Response4GetRecommendSrcConfig config = RecommendSrcPrefs.getConfig();
            if (config != null) {
                RecommendSecSrcConfig secSrclist = config.secSrclist;
                if (secSrclist != null) {
                    RecommendSrcConfigItem[] bucketList = secSrclist.bucketlist;
                    if (bucketList != null && bucketList.length > 0) {
                        if (!TextUtils.isEmpty(channelName)) {
                            for (RecommendSrcConfigItem item : bucketList) {
                                if (channelName.equals(item.enname)) {
                                    RecommendAlgItem[] recommendAlgItems = item
                                            .bucketlist;
                                    if (recommendAlgItems != null) {
                                        for (RecommendAlgItem bucketItem : recommendAlgItems) {
                                            items.add(new BucketItem(bucketItem.name, bucketItem.id));
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        BucketAdapter adapter = new BucketAdapter(context, items);
        listView.setAdapter(adapter);

        // Cancelable, so back or an outside tap closes it without saving anything.
        final Dialog dialog = new ReportDialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(parent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each branch saves items.get(position).value to the store for this type, and the write
        // runs before the dismiss. For example, tapping "北京" in the city dialog stores "110108" as
        // the analog city code.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == TYPE_BUCKET) {
                    RecommendSrcPrefs.saveConfigBucket(items.get(position).value);
                }

                if (type == TYPE_SOURCE) {
                    RecommendSrcPrefs.saveMyNewsDataSrc(items.get(position).value);
                }

                if (type == TYPE_PAGE_FLIP) {
                    RecommendSrcPrefs.saveDetailPageType(items.get(position).value);
                }

                if (type == TYPE_VIDEO_BUCKET) {
                    RecommendSrcPrefs.saveVideoBucket(items.get(position).value);
                }

                if (type == TYPE_BOTTOM_BUCKET) {
                    RecommendSrcPrefs.saveVideoDetailPageBucket(items.get(position).value);
                }

                if (type == TYPE_NEWS) {
                    RecommendSrcPrefs.saveNewsBucket(items.get(position).value);
                }

                if (type == TYPE_SEC_SOURCE) {
                    // The channel is read again at tap time rather than reused from build time;
                    // the value is stored under the channel that is selected when the row is
                    // tapped.
                    RecommendSrcPrefs
                            .saveChannelValue(RecommendSrcPrefs.getSelectedChannel(), items.get(position).value);
                }

                if (type == TYPE_DETAIL_BUCKET) {
                    RecommendSrcPrefs.saveNewsRelate(items.get(position).value);
                }

                if (type == TYPE_COMMENT) {
                    RecommendSrcPrefs.saveNewsComment(items.get(position).value);

                }

                if (type == TYPE_PUSH_LANDING) {
                    RecommendSrcPrefs.saveNewsPush(items.get(position).value);
                }

                if (type == TYPE_CITY) {
                    ChannelPrefs.setAnalogCityCode(items.get(position).value);
                }

                if (type == TYPE_PUSH) {
                    ChannelPrefs.setPushType(items.get(position).value);
                }

                if (type == TYPE_LOG_LEVEL) {
                    // Parses the stored string, so "5" for WARN becomes the int 5 passed to
                    // setPort.
                    NetLogFlags.setPort(Integer.parseInt(items.get(position).value));
                }

                if (type == TYPE_HTTPS_DEBUG) {
                    NetLogFlags.setAddress(items.get(position).value);
                }

                if (type == TYPE_DELAY) {
                    ChannelPrefs.setAnalogDelayTime(items.get(position).value);
                }

                if (type == TYPE_PLUGIN) {
                    RecommendSrcPrefs.saveNewsPlugin(items.get(position).value);
                }

                // The dialog is dismissed and then the click is passed to ClickReporter with the
                // original adapter arguments.
                dialog.dismiss();
                ClickReporter.getInstance().onItemClick(parent, view, position, id);
            }
        });

        return dialog;
    }

    /**
     * name is only shown, and value is the only part the click handler saves. An empty value is
     * the convention for "clear".
     */
    public class BucketItem {
        public String name;
        public String value;

        public BucketItem(String n, String v) {
            this.name = n;
            this.value = v;
        }
    }

    public class BucketAdapter extends BaseAdapter {
        public Context context;
        public List<BucketItem> items;

        public BucketAdapter(Context c, List<BucketItem> items) {
            this.items = items;
            this.context = c;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a fresh TextView on every call instead of reusing convertView. The label is name
         * and value joined by a colon, e.g. "垂直:vertical", or "默认(清空):" for the clear entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BucketItem item = items.get(position);

            TextView tv = new TextView(context);
            tv.setText(item.name + ":" + item.value);
            tv.setTextSize(18);
            // 10 dp is converted to pixels once and used for all four paddings.
            int p = DeviceConfig.dpToPx(10);
            tv.setPadding(p, p, p, p);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(ViewUtils.getColor(R.color.text_color_ffffff));
            AbsListView.LayoutParams params = new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);

            // Passes the row to ClickReporter before returning it, using getItemId, which is
            // simply the position.
            ClickReporter.getInstance().onGetView(position, convertView, parent, this.getItemId(position));
            return tv;
        }
    }

    /**
     * Before API 9 (GINGERBREAD), SharedPreferences.Editor.apply does not exist, so the write
     * falls back to the blocking commit; on newer versions apply writes to disk in the background.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * A comment bucket chosen in the TYPE_COMMENT dialog wins. An empty value, which is what the
     * "点击我清空" entry stores, falls back to the remote config's commentBucketId.
     */
    public static String getCommentBucketId() {
        String bucket = RecommendSrcPrefs.getNewsComment();

        if (!StringUtils.isEmpty(bucket)) {
            return bucket;
        }

        return CommonUtils2.getConfig().getObject(RemoteConfigKey.commentBucketId);
    }

    /**
     * 获取定位信息
     */
    public static String getLocationAdCode() {
        // The override only comes through getSelectedCityCode, which also requires the analog-city
        // flag. NO_VALUE returns "", so a debug user can force an empty code instead of falling
        // through to the real location. An empty stored code falls through to the stored location
        // city.
        if (DeviceConfig.isDebugMode()) {
            String cityCode = getSelectedCityCode();

            if (!StringUtils.isEmpty(cityCode)) {
                if ("------".equals(cityCode)) {
                    return "";
                }

                return cityCode;
            }
        }

        City city = LocationCityStore.getLocationCity();

        // Returns null, not "", when no location city is stored.
        return city != null ? city.getAdCode() : null;
    }

    /**
     * 获取定位信息
     */
    public static String getCityName() {
        // Maps the analog code back to a name; a code not in getCityNameByCode gives "" rather
        // than falling back to the real city.
        if (DeviceConfig.isDebugMode() && ChannelPrefs.isCityLocAnalogEnabled()) {
            if (!StringUtils.isEmpty(ChannelPrefs.getAnalogCityCode())) {
                return getCityNameByCode(ChannelPrefs.getAnalogCityCode());
            }
        }

        Response4Loc city = LocationCityStore.getLocationCity();

        return city != null ? city.getCityname() : null;
    }

    /**
     * Reverses the TYPE_CITY list. The codes are distinct, so at most one branch assigns. An
     * unknown or null code leaves the initial "", e.g. "440305" gives "深圳".
     */
    public static String getCityNameByCode(String cityCode) {
        String cityName = "";
        if (CITY_BEIJING.equals(cityCode)) {
            cityName = "北京";
        }

        if (CITY_SHANGHAI.equals(cityCode)) {
            cityName = "上海";
        }

        if (CITY_SHENZHEN.equals(cityCode)) {
            cityName = "深圳";
        }

        if (CITY_GUANGDONG.equals(cityCode)) {
            cityName = "广东";
        }

        if (CITY_CHONGQING.equals(cityCode)) {
            cityName = "重庆";
        }

        if (CITY_GUANGZHOU.equals(cityCode)) {
            cityName = "广州";
        }

        if (CITY_DONGGUAN.equals(cityCode)) {
            cityName = "东莞";
        }

        if (CITY_JIANGMEN.equals(cityCode)) {
            cityName = "江门";
        }

        if (CITY_XIZANG.equals(cityCode)) {
            cityName = "西藏";
        }

        if (CITY_ZHANGJIAKOU.equals(cityCode)) {
            cityName = "张家口";
        }

        if (NO_VALUE.equals(cityCode)) {
            cityName = "空值";
        }


        return cityName;
    }

    /**
     * Outside debug mode, or with the analog-city flag off, returns "", which callers here treat
     * as no override via StringUtils.isEmpty.
     */
    @Nullable
    public static String getSelectedCityCode() {
        if (DeviceConfig.isDebugMode() && ChannelPrefs.isCityLocAnalogEnabled()) {
            return ChannelPrefs.getAnalogCityCode();
        }

        return "";
    }
}
