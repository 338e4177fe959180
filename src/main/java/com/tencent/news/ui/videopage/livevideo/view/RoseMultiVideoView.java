/*
 * Shows a grid of broadcast entries for a multi-stream live page and reports which one the user
 * picks. The layout is inflated and a BroadCastGridAdapter is attached once, at construction. The
 * adapter remembers the selected progid. A tap fires CastSelectListener only when it picks a
 * broadcast whose progid differs from that selection. Every tap is passed to ClickReporter either
 * way.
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

/**
 * rose 多路直播界面
 */

public class RoseMultiVideoView extends RelativeLayout {
    public GridView gridView;

    public BroadCastGridAdapter adapter;

    public Context context;

    public RoseMultiVideoView(Context context) {
        super(context);
        initView(context);
    }

    public RoseMultiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoseMultiVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors run this, so gridView and adapter are set before any other method can
     * run; setOnCastSelectListener depends on both being non-null.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.rose_multi_video_layout, this, true);
        gridView = (GridView) findViewById(R.id.rose_grid);
        adapter = new BroadCastGridAdapter(context);
        gridView.setAdapter(adapter);

    }

    public BroadCastGridAdapter getAdapter() {
        return adapter;
    }

    // 选择回调
    public interface CastSelectListener {
        public void onCastSelected(BroadCast broadCast);
    }

    // 多路转播视频列表，adapter里的item选择回调，用于选择一个视频
    public void setOnCastSelectListener(final CastSelectListener listener) {
        // 每个item 就是每路转播
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions outside 0..getCount()-1 and null items are ignored, but the tap is
                // still reported below.
                if(position >= 0 && position < adapter.getCount()){
                    BroadCast broadCast = adapter.getItemAt(position);
                    if(broadCast != null){
                        String progid = broadCast.progid;
                        // Tapping the broadcast that is already selected does nothing. equals is
                        // called on getSelectedProgid's result, so that value must be non-null at
                        // this point.
                        if(!adapter.getSelectedProgid().equals(progid)){
                            adapter.setSelectedProgid(progid);
                            if(listener != null){
                                listener.onCastSelected(adapter.getItemAt(position));
                            }
                        }
                    }
                }
                // Placed outside the checks, so every tap is reported, including ignored and
                // repeated ones.
                ClickReporter.getInstance().reportItemClick(parent, view, position, id);
            }
        });
    }

    // 选择视频回调
    public interface VideoSelectListener {
        public void onVideoSelected(String vid, String roomId);
    }

}
