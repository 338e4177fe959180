/*
 * A grid of broadcast streams backed by a BroadCastGridAdapter that tracks the selected progid.
 * Picking a stream other than the current one updates the adapter's selection and notifies the
 * given CastSelectListener.
 */
package com.tencent.news.ui.videopage.livevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.BroadCast;

import app.video.broadcast.list.BroadCastGridAdapter;
import report.api.click.ClickReporter;

public class LiveVideoMultiVideoView extends RelativeLayout {

	public Context context;
	public GridView gridView;
	public BroadCastGridAdapter adapter;

	public LiveVideoMultiVideoView(Context context) {
		super(context);
		initView(context);
	}

	public LiveVideoMultiVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LiveVideoMultiVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.rose_multi_video_layout, this, true);
		gridView = (GridView) findViewById(R.id.rose_grid);
		adapter = new BroadCastGridAdapter(this.context);
		gridView.setAdapter(adapter);
	}

	public BroadCastGridAdapter getAdapter() {
		return adapter;
	}

	public void setOnVideoSelectedListener(final RoseMultiVideoView.CastSelectListener listener) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final int count = getAdapter().getCount();
				if (position >= 0 && position < count) {
					BroadCast cast = getAdapter().getItemAt(position);
					String progid = cast == null ? "" : cast.progid;
					// Repeated taps on the current stream are ignored; a null item is treated as
					// progid "", and listener only hears about real changes.
					if (!getAdapter().getSelectedProgid().equals(progid)) {
						getAdapter().setSelectedProgid(progid);
						if (listener != null) {
							listener.onCastSelected(getAdapter().getItemAt(position));
						}
					}
				}
				ClickReporter.getInstance().onItemClicked(parent, view, position, id);
			}
		});
	}
}
