package com.tencent.hobby.vpublisher.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.hobby.publisher.utils.ConstantsKt;
import com.tencent.hobby.vpublisher.R;
import com.tencent.hobby.vpublisher.ui.CameraPreviewBottomBar;
import com.tencent.hobby.vpublisher.viewmodels.IViewModelFactory;
import com.tencent.hobby.vpublisher.viewmodels.PubCameraViewModel;
import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.light.view.LightGLSurfaceView;

import report.api.click.ClickReporter;

/**
 * The camera page of video publishing (opened by GallaTorLauncher.startCameraActivity): a light-engine
 * preview with the segmented shutter; when the segments are composed, the video goes to the text/video
 * publish page (PubTextWeiboActivity, "pub_type_video") together with this page's extras (topic, album),
 * and this page closes.
 */
public class HobbyCameraActivity extends AppCompatActivity implements IViewModelFactory, RenderListener {
    public static final String PUBLISH_ACTIVITY = "com.tencent.news.alvelia.PubTextWeiboActivity";

    private LightGLSurfaceView mPreviewView;
    private CameraPreviewBottomBar mBottomBar;
    private PubCameraViewModel mCameraViewModel;
    private boolean mRenderCreated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby_camera);
        mPreviewView = findViewById(R.id.light_preview);
        mBottomBar = findViewById(R.id.hobby_camera_bottom_bar);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        findViewById(R.id.iv_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRenderCreated) {
                    mCameraViewModel.switchCamera();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        mCameraViewModel = new ViewModelProvider(this).get(PubCameraViewModel.class);
        mCameraViewModel.initLightEngine(mPreviewView, this);
        mCameraViewModel.getRecordResultLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String videoPath) {
                if (!TextUtils.isEmpty(videoPath)) {
                    openPublishPage(videoPath);
                }
            }
        });
    }

    /** Render thread ready: bind the recorder and shutter (first time), start a new draft. */
    @Override
    public void onCreate() {
        mPreviewView.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                boolean first = !mRenderCreated;
                if (first) {
                    mCameraViewModel.initViewModels(HobbyCameraActivity.this);
                    mBottomBar.bindViewModel(HobbyCameraActivity.this, HobbyCameraActivity.this);
                }
                mCameraViewModel.onRenderCreate(first);
                mRenderCreated = true;
            }
        });
    }

    @Override
    public void onFrameAvailable() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPreviewView.onResume();
        mCameraViewModel.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPreviewView.onPause();
    }

    private void openPublishPage(@NonNull String videoPath) {
        Intent intent = new Intent();
        intent.setClassName(this, PUBLISH_ACTIVITY);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(ConstantsKt.KEY_PUB_TYPE, ConstantsKt.PUB_TYPE_VIDEO);
        intent.putExtra(com.tencent.hobby.vpublisher.utils.ConstantsKt.PUB_VIDEO_ALBUM_PATH, videoPath);
        startActivity(intent);
        finish();
    }

    @NonNull
    @Override
    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass, @Nullable ViewModelProvider.Factory factory) {
        ViewModelProvider provider = factory != null
                ? new ViewModelProvider(this, factory) : new ViewModelProvider(this);
        return provider.get(modelClass);
    }
}
