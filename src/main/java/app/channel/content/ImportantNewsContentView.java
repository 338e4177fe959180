/*
 * Main important-news channel page built on AbsChannelContentView. It supplies its own layout and
 * a MainChannelCellController, accepts every item, and wraps view initialisation and creation with
 * PerfTracer start and end marks.
 */
package app.channel.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.MainChannelCellController;

import app.cache.item.ChannelSnapshot;
import app.util.MobileUtil;
import app.timeline.PerfTracer;
import report.api.exposure.PageExposureReporter;

import java.util.List;

/**
 * 要闻频道页面
 *
 * @TAG23 ImportantNewsContentViewNew
 */


public class ImportantNewsContentView extends AbsChannelContentView {
    public static final String TAG23 = "ImportantNewsContentViewNew";

    /**
     * Creates the controller bound to this view; ensureControllers calls it only while the field
     * is null.
     */
    public void createCellController() {
        mainChannelCellController = new MainChannelCellController(this);
    }

    @Override
    public void initView() {
        PerfTracer.getInstance().record(PerfTracer.CATEGORY, TAG23 + channelName + " initView start");
        // The start and end marks bracket the parent's work, so their gap measures super.initView
        // for this channel.
        super.initView();
        PerfTracer.getInstance().record(PerfTracer.CATEGORY, TAG23 + channelName + " initView end");
    }

    @Override
    public boolean matches(Item item) {
        return true;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.important_news_layout;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        PerfTracer.getInstance().record(PerfTracer.CATEGORY, TAG23 + channelName + " onCreateView start");
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        PerfTracer.getInstance().record(PerfTracer.CATEGORY, TAG23 + channelName + " onCreateView end");
        // Exposure is reported with the view the parent created, after the end mark, so it is not
        // counted in the timing.
        PageExposureReporter.report(this,contentView);
        return contentView;
    }


    @Override
    public void ensureControllers() {
        super.ensureControllers();
        // Runs after the parent's controllers are ensured, and repeated calls keep the existing
        // controller.
        if (mainChannelCellController == null) {
            createCellController();
        }
    }

    @Override
    public String getChannelType() {
        // The channel type is whatever MobileUtil.getAppName returns, not a fixed string.
        return MobileUtil.getAppName();
    }
}
