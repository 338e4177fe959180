/*
 * Shows the guest reproduce channel as a waterfall list page. It switches caching on when the
 * intent is read, and registers page exposure reporting on the view its parent builds. The list is
 * fed by a GuestReproduceDataProvider made with the caching and share flags. Items are laid out
 * with a staggered grid decoration.
 */
package app.guest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.Nullable;

import app.nortania.GuestWaterfallFragment;
import rss.list.RssItemsLoader;
import app.newsdetail.cp.CpGuestListPresenter;
import app.guest.constant.GuestChannelKeys;
import news.list.decoration.StaggeredGridDecoration;
import report.api.exposure.PageExposureReporter;

public class GuestBaseFragment extends GuestWaterfallFragment {


    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Set after super, so this true wins over anything the parent set; createDataSource later
        // passes it to the provider.
        needCache = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        PageExposureReporter.registerExposure(this, root);
        return root;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.guest_base_fragment_layout;
    }

    @Override
    public String getPageId() {
        return GuestChannelKeys.REPRODUCE_CHANNEL;
    }

    @Override
    public RssItemsLoader createDataSource() {
        return new GuestReproduceDataProvider(presenter).withFlags(needCache, isShareMode);
    }

    @Override
    public void addDecoration() {
        recyclerView.addItemDecoration(new StaggeredGridDecoration(mContext));
    }
    @Override
    public CpGuestListPresenter createPresenter() {
        return super.createPresenter();
    }

    @Override
    public void initDecoration() {
        // Each addItemDecoration call adds one more decoration instance to the RecyclerView, so
        // repeated calls stack the spacing.
        addDecoration();
    }
}
