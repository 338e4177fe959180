package com.tencent.hobby.pubweibo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.hobby.alvelia.BaseActivity;
import com.tencent.hobby.pubweibo.controller.PubWeiboBossController;
import com.tencent.hobby.pubweibo.presenter.IAlveLiaPresenter;
import com.tencent.hobby.pubweibo.presenter.IAlveLiaView;
import com.tencent.news.R;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.news.ui.view.PublishEditText;

import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.DialogUtils;
import app.valtalio.CommonParams;
import g.p.e0.d2.login.AbsLoginSubscriber;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Base of the publish screens: the content editor, the publish and close buttons, the topic,
 * product and location rows, and the publish flow (sign in first, then
 * publishAfterAccountAvailable). Subclasses give the layout, the presenter and what is published.
 */
public abstract class BasePubActivity<P extends IAlveLiaPresenter> extends BaseActivity implements IAlveLiaView {

    public static final int REQUEST_CODE_SELECT_TOPIC = 1002;
    /** The topic picker (SolraLiaActivity) answers its choice as JSON under this extra. */
    public static final String KEY_TOPIC_LIST_DATA = "pub_weibo_json";

    public View mRootView;
    public PublishEditText mContentEdt;
    public TextView mPublishTv;
    public View mPublishCloseLayout;
    public View mTopicContainer;
    public View mPublishTopicLayout;
    public TextView mPublishTopicTitle;
    public TextView mPublishTopicTips;
    public View mPublishProductLayout;
    public TextView mPublishProductTips;
    public TextView locationAddress;
    public ImageView mLocationDeleteIcon;

    /** Shortest text that may be published. */
    public int mHintLength = 1;
    public String topicId = "-1";
    public String topicName = "";
    public String topicType = "-1";
    public String albumId = "-1";
    public String topicKeyName = "";
    public boolean isShowTopicEntrance = true;
    public boolean isTopicEmpty = true;
    private CharSequence mDefaultTopicTitle;
    public ArrayList<EasyModel> mTopicLists = new ArrayList<>();
    public LocationItem mLocationItem = new LocationItem();

    /** Page reporting of the publish screen; reports are named events with their properties. */
    public ReportService mReportService = new ReportService();

    public View.OnClickListener mCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mPublishCloseLayout) {
                onCloseClick();
            } else if (v == mPublishTv) {
                onPublishClick();
            } else if (v == locationAddress || v == mLocationDeleteIcon) {
                onLocationClick();
            }
            ClickReporter.getInstance().onViewClicked(v);
        }
    };

    public abstract P createPresenter();

    public abstract int getMainLayout();

    public abstract P getPresenter();

    /**
     * Publishes what the screen holds; runs once a signed-in account is available.
     */
    public abstract void publishAfterAccountAvailable();

    /**
     * Whether anything was entered, so that closing asks before dropping it.
     */
    public abstract boolean hasContent();

    public abstract void gotoSelectTopicActivity();

    public abstract void getIntentData();

    public abstract void applyTheme();

    /**
     * Icon beside the location row: delete once a location is chosen.
     */
    public int getDeleteIconResId() {
        return R.drawable.weibo_wirte_icon_zhuti_delete_black;
    }

    /**
     * Called when the screen is closed with content that is dropped.
     */
    public void onExistButtonClick() {
    }

    /**
     * Called with a photo taken for this post.
     */
    public void onTakePhotoSuccess(String compressPath, String sourcePath) {
    }

    public String getBossType() {
        return "pic";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(getMainLayout());
        initView();
        initListener();
        applyTheme();
    }

    public void initView() {
        mRootView = findViewById(R.id.pub_weibo_root);
        if (mRootView == null) {
            mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        mContentEdt = findViewById(R.id.publish_content_edit);
        mPublishTv = findViewById(R.id.publish_btn);
        mPublishCloseLayout = findViewById(R.id.publish_close_layout);
        mTopicContainer = findViewById(R.id.publish_topic_container);
        mPublishTopicLayout = findViewById(R.id.publish_topic_layout);
        mPublishTopicTitle = findViewById(R.id.publish_topic_title);
        mPublishTopicTips = findViewById(R.id.publish_topic_tips);
        mPublishProductLayout = findViewById(R.id.publish_product_layout);
        mPublishProductTips = findViewById(R.id.publish_product_tips);
        locationAddress = findViewById(R.id.publish_location_address);
        mLocationDeleteIcon = findViewById(R.id.publish_location_icon);
        refreshTopicView();
        refreshLocationView();
    }

    public void initListener() {
        if (mPublishTv != null) {
            mPublishTv.setOnClickListener(mCLickListener);
        }
        if (locationAddress != null) {
            locationAddress.setOnClickListener(mCLickListener);
        }
        if (mLocationDeleteIcon != null) {
            mLocationDeleteIcon.setOnClickListener(mCLickListener);
        }
    }

    @Override
    public void refreshPublishButtonState(boolean canPublish) {
        if (mPublishTv != null) {
            mPublishTv.setEnabled(canPublish);
            mPublishTv.setAlpha(canPublish ? 1f : 0.3f);
        }
    }

    public boolean containsKey(Bundle bundle, String key) {
        return bundle != null && bundle.containsKey(key);
    }

    public String toJson(Object object) {
        try {
            return new Gson().toJson(object);
        } catch (Exception e) {
            return "";
        }
    }

    public void onPublishClick() {
        PubWeiboBossController.traceClick("boss_weibo_editor_publish", getBossType());
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            publishAfterAccountAvailable();
            return;
        }
        LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String account) {
                publishAfterAccountAvailable();
            }
        });
    }

    /**
     * Closing with content asks first; leaving drops the content (onExistButtonClick) and quits.
     */
    public void onCloseClick() {
        if (!hasContent()) {
            quitActivity();
            return;
        }
        DialogUtils.createDefaultDialogBuilder(this)
                .setMessage(R.string.weibo_exit_confirm)
                .setPositiveButton(R.string.weibo_exit_keep_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.weibo_exit_give_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onExistButtonClick();
                        quitActivity();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        onCloseClick();
    }

    /**
     * A chosen location is cleared by a tap; without one nothing is chosen here.
     */
    public void onLocationClick() {
        if (!TextUtils.isEmpty(mLocationItem.address) || !TextUtils.isEmpty(mLocationItem.locationname)) {
            mLocationItem = new LocationItem();
            refreshLocationView();
        }
    }

    public void refreshLocationView() {
        if (locationAddress == null) {
            return;
        }
        String name = !TextUtils.isEmpty(mLocationItem.locationname) ? mLocationItem.locationname : mLocationItem.address;
        locationAddress.setText(TextUtils.isEmpty(name) ? getString(R.string.publish_location_label) : name);
        if (mLocationDeleteIcon != null) {
            mLocationDeleteIcon.setImageResource(getDeleteIconResId());
        }
    }

    public void refreshTopicView() {
        if (mPublishTopicTitle == null) {
            return;
        }
        if (mTopicLists.isEmpty()) {
            if (mDefaultTopicTitle != null) {
                mPublishTopicTitle.setText(mDefaultTopicTitle);
            }
            isTopicEmpty = true;
            return;
        }
        if (isTopicEmpty) {
            // The title as shown before any topic was chosen, restored when the topics are cleared.
            mDefaultTopicTitle = mPublishTopicTitle.getText();
        }
        isTopicEmpty = false;
        StringBuilder names = new StringBuilder();
        for (EasyModel model : mTopicLists) {
            if (names.length() > 0) {
                names.append(' ');
            }
            names.append('#').append(model.name);
        }
        mPublishTopicTitle.setText(names.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_TOPIC && resultCode == RESULT_OK && data != null) {
            String json = data.getStringExtra(KEY_TOPIC_LIST_DATA);
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<EasyModel> topics = new Gson().fromJson(json, new TypeToken<List<EasyModel>>() {
                    }.getType());
                    mTopicLists.clear();
                    if (topics != null) {
                        mTopicLists.addAll(topics);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshTopicView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        P presenter = getPresenter();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        P presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Named page events of the publish screen, sent with their properties to the event report.
     */
    public class ReportService {
        public void report(String event, Properties properties) {
            CommonParams.reportEvent(BasePubActivity.this, event, properties);
        }
    }
}
