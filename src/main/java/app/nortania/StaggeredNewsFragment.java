/*
 * Shows news in a staggered waterfall grid by building on the parent waterfall fragment. It
 * supplies its own layout and grid decoration, and it turns video off, plus caching when in share
 * mode, before the parent builds the view. Exposure reporting is then attached to the root view
 * that the parent returns.
 */
package app.nortania;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import news.list.decoration.StaggeredGridDecoration;

import androidx.annotation.Nullable;

import report.api.exposure.PageExposureReporter;

public class StaggeredNewsFragment extends GuestWaterfallFragment {

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // These flags are set before the parent's onCreateView runs, so they are already in place
        // while the parent builds the view.
        disableVideo = true;
        if (isShareMode) {
            needCache = true;
        }
        View rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Attached to the finished root view, so the reporter works on the view the parent
        // actually produced.
        PageExposureReporter.attach(this, rootView);
        return rootView;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.staggered_news_layout;
    }

    @Override
    public void addDecoration() {
        recyclerView.addItemDecoration(new StaggeredGridDecoration(mContext));
    }

    @Override
    public void initDecoration() {
        // This just delegates to addDecoration, so each call adds one more StaggeredGridDecoration
        // to the recycler view.
        addDecoration();
    }

}
