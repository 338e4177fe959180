/*
 * Renders one system-message row and handles taps on it. The constructor looks up the child views
 * once. onBindData then fills them from the holder's message, shows or hides each part by whether
 * its text is empty, and installs a throttled click listener. A tap marks an unread message read
 * and routes it through the adapter's operator handler, which must implement SysInfoItemHandler to
 * navigate. Every tap is reported.
 */
package com.tencent.news.ui.msg.sysinfo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.msg.sysinfo.SysInfoEntity;

import app.log.upload.UploadLog;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.list.cell.BaseViewHolder;
import report.api.click.ClickReporter;

/**
 * Function:消息列表 -- item  视图容器
 */
public class SysInfoItemViewHolder extends BaseViewHolder<SysInfoItemDataHolder> {

    public View rootView;

    public TextView tvTitle;               //标题

    public TextView tvTime;                //时间

    public AsyncImageView imgOrderPic;     //右侧图片

    public TextView tvOrderContent;          //文字内容

    public ImageView imgDotUnRead;         //红点  代表未读


    /**
     * 消息类型
     */
    public static final int SYS_INFO_TYPE_COUPON = 12;              //优惠券系统消息

    public static final int USER_AUDIT_FAIL = 13;                   //审核未通过

    public static final int USER_AUDIT_SUCCESS = 14;                //审核通过

    public static final int USER_AUDITING = 15;                     //审核中

    public final static int FIRST_LOGIN = 16;                       //用户第一次登录

    public static final int FIRST_PUBLISH = 17;                     //用户第一次发布


    public SysInfoItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        initView();
    }

    private void initView() {
        // onBindData uses these views without null checks, so the inflated layout must contain
        // every one of these ids.
        if (rootView != null) {
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            imgOrderPic = (AsyncImageView) rootView.findViewById(R.id.img_order_pic);
            tvOrderContent = (TextView) rootView.findViewById(R.id.tv_order_summary);
            imgDotUnRead = (ImageView) rootView.findViewById(R.id.img_dot_unread);
        }
    }

    @Override
    public void onBindData(SysInfoItemDataHolder dataHolder) {
        if (dataHolder == null || dataHolder.getMessage() == null) {
            return;
        }

        // Declared final so the click listener captures the message bound at this time.
        final SysInfoEntity.Message message = dataHolder.getMessage();

        //如果有标题就显示,没有就不显示
        if (!StringUtils.isEmpty(message.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(message.getTitle());
        } else {
            // The title turns INVISIBLE and keeps its space, while missing content below uses GONE
            // and collapses.
            tvTitle.setVisibility(View.INVISIBLE);
        }

        //0：未读   1：已读
        if (message.getStatus() == 0) {
            //只有为0的时候才显示
            imgDotUnRead.setVisibility(View.VISIBLE);
        } else {
            //为1的时候不显示
            imgDotUnRead.setVisibility(View.GONE);
        }

        //如果有日期就显示  没有不显示
        if (!StringUtils.isEmpty(dataHolder.getTime())) {
            tvTime.setText(dataHolder.getTime());
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.INVISIBLE);
        }

        //右侧图片加载
        imgOrderPic.setUrl(message.getCover(), ImageType.SMALL_IMAGE, R.drawable.ic_hobby_default);

        //如果有内容就显示  没有不显示
        if (!StringUtils.isEmpty(message.getContent())) {
            tvOrderContent.setText(message.getContent());
            tvOrderContent.setVisibility(View.VISIBLE);
        } else {
            tvOrderContent.setVisibility(View.GONE);
        }

        //条目点击，500ms 内防重复触发
        rootView.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //条目的点击事件
                if (getOperatorHandler() != null
                        && getOperatorHandler() instanceof SysInfoItemHandler) {
                    // Navigation happens only when the handler implements SysInfoItemHandler;
                    // otherwise the tap is still reported below but goes nowhere.
                    SysInfoItemHandler operatorHandler = (SysInfoItemHandler) getOperatorHandler();

                    if (message != null) {

                        if (imgDotUnRead != null) {
                            //0：未读   1：已读
                            if (message.getStatus() == 0) {
                                // The status changes on the message object itself, so a later
                                // rebind of this row reads 1 and keeps the dot hidden.
                                message.setStatus(1);
                                imgDotUnRead.setVisibility(View.GONE);
                            }
                        }

                        jumpBySysInfoType(message, operatorHandler);
                    }

                }

                //点击数据上报
                ClickReporter.getInstance().reportClick(v);
            }
        }, "onClick", null, 500));

    }


    /**
     * 根据系统消息类型 跳转，
     * 进行路由跳转
     *
     * @param msgItem
     */
    private void jumpBySysInfoType(SysInfoEntity.Message msgItem, SysInfoItemHandler operatorHandler) {

        UploadLog.logInfoAlt("SysInfoItemViewHolder", "为空");
        // Returns quietly when the message, its schema or the handler is missing.
        if (msgItem == null || StringUtils.isEmpty(msgItem.getSchema()) || operatorHandler == null) {
            return;
        }
        UploadLog.logInfoAlt("SysInfoItemViewHolder", "schema = " + msgItem.getSchema());

        // Only the schema's host is compared, ignoring case. A schema with no host gives null,
        // which fails the match and falls through to navigateSchema. A match opens the message's
        // url as a web page instead, or does nothing when that url is empty.
        if ("article_9555".equalsIgnoreCase(Uri.parse(msgItem.getSchema()).getHost())) {
            UploadLog.logInfoAlt("SysInfoItemViewHolder", "url = " + msgItem.getUrl());
            if (!StringUtils.isEmpty(msgItem.getUrl())) {
                //跳转H5
                operatorHandler.navigateH5(msgItem.getUrl());
            }
        } else {
            operatorHandler.navigateSchema(msgItem.getSchema());
        }

    }


    @Override
    public void onApplyTheme(Context mContext, SysInfoItemDataHolder mColorSysInfoCommonItemEntity, ThemeManager themeSettingsHelper) {

    }
}
