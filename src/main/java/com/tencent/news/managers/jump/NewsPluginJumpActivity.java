/*
 * Reads a news Item plus channel, source and scheme extras from the launching Intent and logs
 * them. Items whose article type is "206" go to ElraVelUtil.handleItemJump. The activity shows no
 * screen of its own and finishes on every path. Touch and configuration events are forwarded to
 * ClickReporter around the normal handling.
 */
package com.tencent.news.managers.jump;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.BaseActivity;

import app.elravel.ElraVelUtil;
import app.log.upload.UploadLog;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

public class NewsPluginJumpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Item item = intent.getParcelableExtra("com.tencent.news.detail");
            String chlid = intent.getStringExtra("com.tencent_news_detail_chlid");
            String from = intent.getStringExtra("scheme_from");
            String paramsStr = intent.getStringExtra("scheme_param");
            String listItem = intent.getStringExtra("com.tencent_news_list_item");
            // Stays -1 when the list-item extra is absent or not a number, because Integer.valueOf
            // throws on both and the catch swallows it; for example "3" gives 3.
            int INDEX = -1;
            try {
                INDEX = Integer.valueOf(listItem);
            } catch (Exception e) {
                // 不是数字时保持 -1
            }

            // Runs before the type check, so a missing detail extra leaves item null and throws
            // here; the outer catch turns that into the failure toast.
            UploadLog.logInfoAlt("pluginJump", "NewsPluginJumpActivity aritcletype= " + item.getArticletype()
                    + " | targetid= " + item.getTarget_id()
                    + " | sportext= " + item.getSports_ext()
                    + " | newsid= " + item.getId()
                    + " | title= " + item.getTitle()
                    + " | from= " + from
                    + " | schemedata= " + paramsStr
            );
            // Items of any other article type get no jump, and finally still closes the activity.
            if ("206".equals(item.getArticletype())) {
                ElraVelUtil.handleItemJump(this, item, chlid, INDEX, from, paramsStr);
                return;
            }
        } catch (Exception e) {
            TipsToast2.getInstance().showGatedTips("参数错误，跳转失败！");
            UploadLog.logWarning("pluginJump", "Exception: ", e);
        } finally {
            // Also runs after the return above, so the activity closes whether the jump happened,
            // was skipped or threw.
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter is called once before dispatch and once after with the real result, in
        // that order around super.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public String getOperationPageType() {
        return "PluginJump";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
