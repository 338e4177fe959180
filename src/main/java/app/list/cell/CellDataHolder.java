/*
 * Base class for list data holders, each pairing one list item's data with the ViewHolder that
 * shows it. Static helpers recover a holder, or its neighbours, from a view through two view tags:
 * the holder itself and a DataHolderFinder. Each holder keeps its list position, channel, bound
 * ViewHolder and a lazily created CellParam. It also supplies default divider, span, auto-report
 * and unique-id behaviour for subclasses to override. Subclasses must provide only getViewType.
 */
package app.list.cell;

import android.view.View;

import g.p.e0.report.AutoReportable;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

import com.tencent.news.listframework.R;
import com.tencent.news.logic.CellType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 *  列表项数据holder，适配当前列表使用，用于适配 ViewHolder
 */
public abstract class CellDataHolder implements CellDivider, AutoReportable
{
    /**
     * Final, and resolved once from a dimension resource when the class loads.
     */
    public static final int sDefaultThickDividerHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.c_list_fw_list_thick_div_height);

    /**
     * These day and night colors are read once when the class loads; the getDefault*Color methods
     * choose between each pair using ThemeManager's night-mode flag.
     */
    public static int sDefaultBgColor = ViewUtils.getColor(R.color.c_list_fw_list_item_bg);
    public static int sDefaultNightBgColor = ViewUtils.getColor(R.color.c_list_fw_night_list_item_bg);

    public static int sDefaultDividerColor = ViewUtils.getColor(R.color.c_list_fw_list_div);
    public static int sDefaultNightDividerColor = ViewUtils.getColor(R.color.c_list_fw_night_list_div);

    public static int sDefaultThickDividerColor = ViewUtils.getColor(R.color.c_list_fw_list_thick_div);
    public static int sDefaultNightThickDividerColor = ViewUtils.getColor(R.color.c_list_fw_night_list_thick_div);

    /**
     * Stored by setPosition; getPosition, getItemUniqueId and toString all read it, and it is 0
     * until set.
     */
    public int mPosition;
    public String mChannel;
    public BaseViewHolder mViewHolder;

    public ListDataAdapter.DataHolderFinder mDataHolderFinder;


    /**
     * Returns null when the view is null, when it has no holder tag, or when the tag holds some
     * other type.
     */
    @Nullable
    public static CellDataHolder getFromView(@Nullable View view)
    {
        if (view == null)
        {
            return null;
        }
        Object holder = view.getTag(R.id.c_list_fw_recycler_data_holder);
        if (holder instanceof CellDataHolder)
        {
            return (CellDataHolder) holder;
        }
        return null;
    }

    /**
     * Needs both tags on the view: the finder tag to search with and the holder tag as the
     * starting point. If the holder tag is missing, the finder is passed null from getFromView.
     */
    @Nullable
    public static CellDataHolder getNextFromView(@Nullable View view)
    {
        if (view == null)
        {
            return null;
        }
        Object finder = view.getTag(R.id.c_list_fw_recycler_data_holder_finder);
        if (finder instanceof ListDataAdapter.DataHolderFinder)
        {
            return ((ListDataAdapter.DataHolderFinder)finder).getNextHolder(getFromView(view));
        }
        return null;
    }

    /**
     * Works like getNextFromView but asks the finder for the holder before the one tagged on this
     * view.
     */
    @Nullable
    public static CellDataHolder getPreFromView(@Nullable View view)
    {
        if (view == null)
        {
            return null;
        }
        Object finder = view.getTag(R.id.c_list_fw_recycler_data_holder_finder);
        if (finder instanceof ListDataAdapter.DataHolderFinder)
        {
            return ((ListDataAdapter.DataHolderFinder)finder).getPreviousHolder(getFromView(view));
        }
        return null;
    }

    /**
     * 根据列表 type 对 item 类型判断，不同类型的 item 部分实现不同功能
     * @return 列表项类型
     */
    @Override
    @NonNull
    public CellType getListItemType()
    {
        return CellType.OTHER;
    }


    /**
     * 当前数据 holder 对应的 ViewHolder
     * @return 对应的 ViewHolder，可能为 null
     */
    @Nullable
    public BaseViewHolder getViewHolder()
    {
        return mViewHolder;
    }


    /**
     * 获取 View 类型
     * @return int 类型的 View 类型
     */
    public abstract int getViewType();





    /**
     * For a holder at position 3 this gives "pos:3".
     */
    @Override
    public String toString()
    {
        return "pos:" + mPosition;
    }

    public void setViewHolder(BaseViewHolder viewHolder)
    {
        mViewHolder = viewHolder;
    }

    @Override
    public boolean enableAutoReport()
    {
        return true;
    }

    @Nullable
    @Override
    public Map<String, Object> getAutoReportParams()
    {
        return null;
    }

    /**
     * Equality depends only on getViewType, so two holders for different items with the same view
     * type compare equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof CellDataHolder))
        {
            return false;
        }
        CellDataHolder holder = (CellDataHolder) obj;
        return getViewType() == holder.getViewType();
    }

    /**
     * Returning the view type keeps hashCode consistent with equals, which compares only view
     * types.
     */
    @Override
    public int hashCode()
    {
        return getViewType();
    }




    public void setChannel(String channel){
        mChannel = channel;
    }


    public String getChannel(){
        return StringUtils.safeString(mChannel);
    }


    public void setPosition(int position){
        mPosition = position;
    }

    /**
     * Returns whatever setPosition stored last; getPosition delegates here, so both always agree.
     */
    public int getLayoutPosition(){
        return mPosition;
    }

    public int getPosition(){
        return getLayoutPosition();
    }

    public void setDataHolderFinder(ListDataAdapter.DataHolderFinder dataHolderFinder)
    {
        mDataHolderFinder = dataHolderFinder;
    }

    /**
     * item 占用的 span 数，需要定制的时候重写
     */
    public int getItemSpanSize()
    {
        return 1;
    }

    /**
     * 获取item holder对应的uniqueId.
     */
    @Override
    public long getItemUniqueId(){
        return getPosition();
    }

    //====================== getBaseParam() start=========================

    public CellParam mBaseParam;

    /**
     * Never returns null: the first call, or the first call after setBaseParam(null), creates an
     * empty CellParam and keeps it.
     */
    public CellParam getBaseParam()
    {
        if (mBaseParam == null)
        {
            mBaseParam = new CellParam();
        }
        return mBaseParam;
    }

    /**
     * Returns this so the call can be chained with other setters on the holder.
     */
    public CellDataHolder setBaseParam(CellParam baseParam)
    {
        mBaseParam = baseParam;
        return this;
    }

    /**
     * Mutable bag of public fields; each setter returns this, so new
     * CellParam().setTitle(t).setMarginTop(8) builds one in a single expression.
     */
    public static class CellParam
    {
        public String title;
        public int marginTop;
        public int marginLeft;
        public int marginRight;

        public String caption;

        public String leftText;

        public String rightText;

        public int totalCount;

        public int spanIndex;

        public CellParam setMarginLeft(int marginLeft)
        {
            this.marginLeft = marginLeft;
            return this;
        }

        public CellParam setMarginRight(int marginRight)
        {
            this.marginRight = marginRight;
            return this;
        }

        public CellParam setMarginTop(int marginTop)
        {
            this.marginTop = marginTop;
            return this;
        }

        public String getCaption()
        {
            return caption;
        }

        public String getLeftText()
        {
            return leftText;
        }

        public String getRightText()
        {
            return rightText;
        }

        public int getMarginLeft()
        {
            return marginLeft;
        }

        public int getMarginRight()
        {
            return marginRight;
        }

        public int getMarginTop()
        {
            return marginTop;
        }

        public String getTitle()
        {
            return title;
        }

        public CellParam setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public CellParam setCaption(String caption)
        {
            this.caption = caption;
            return this;
        }

        public CellParam setLeftAndRightText(String leftText, String rightText)
        {
            this.leftText = leftText;
            this.rightText = rightText;
            return this;
        }

        // The search list stores its tab id and name as the left and right texts, the query as the
        // caption, the item's position in the list as the left margin and its page (section) as
        // the top margin; these read them back under those names.

        public String getTabId()
        {
            return leftText;
        }

        public String getTabName()
        {
            return rightText;
        }

        public String getValue()
        {
            return caption;
        }

        public int getPosition()
        {
            return marginLeft;
        }

        /**
         * Reads marginLeft, the same field as getPosition, so the two always return the same
         * value.
         */
        public int getModulePosition()
        {
            return marginLeft;
        }

        public int getPage()
        {
            return marginTop;
        }

        /**
         * There is no setter for totalCount in this class; callers assign the public field
         * directly.
         */
        public int getTotalCount()
        {
            return totalCount;
        }

        /**
         * spanIndex has no getter here and is read through its public field.
         */
        public CellParam setSpanIndex(int spanIndex)
        {
            this.spanIndex = spanIndex;
            return this;
        }
    }

    //====================== getBaseParam() end=========================

    //====================== CellDivider impl  start=========================
    @Override
    public boolean hasTopDivider()
    {
        return false;
    }

    @Override
    public boolean hasBottomDivider()
    {
        return true;
    }

    /**
     * Top and bottom colors both come from getDividerColor, so overriding that one method recolors
     * both dividers.
     */
    @Override
    public int getTopDividerColor()
    {
        return getDividerColor();
    }

    @Override
    public int getBottomDividerColor()
    {
        return getDividerColor();
    }

    /**
     * Tied to the bottom height, so a subclass that overrides only getBottomDividerHeight changes
     * both heights; the default is 1.
     */
    @Override
    public int getTopDividerHeight()
    {
        return getBottomDividerHeight();
    }

    @Override
    public int getBottomDividerHeight()
    {
        return 1;
    }

    @Override
    public int getDividerColor()
    {
        return getDefaultDividerColor();
    }

    public int getDefaultDividerColor()
    {
        return ThemeManager.getInstance().isNightMode() ? sDefaultDividerColor : sDefaultNightDividerColor;
    }

    public int getDefaultThickDividerColor()
    {
        return ThemeManager.getInstance().isNightMode() ? sDefaultThickDividerColor : sDefaultNightThickDividerColor;
    }

    public int getDefaultBgColor()
    {
        return ThemeManager.getInstance().isNightMode() ? sDefaultBgColor : sDefaultNightBgColor;
    }

    /**
     * 忽略所有分割线的外边距，外边距指的是留给分割线左右的temp边距，所有分割线都会遵循这个规则
     *
     * @return true 忽略外边距； false 不忽略外边距，分割线跟随外边距绘制
     */
    @Override
    public boolean ignoreGlobalPadding()
    {
        return false;
    }

    /**
     * Top and bottom follow ignoreGlobalPadding unless a subclass overrides them one by one.
     */
    @Override
    public boolean ignoreTopGlobalPadding()
    {
        return ignoreGlobalPadding();
    }

    @Override
    public boolean ignoreBottomGlobalPadding()
    {
        return ignoreGlobalPadding();
    }


    //====================== CellDivider impl  end=========================

}
