package com.tencent.hobby.pubweibo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.intentconfig.MediaImagePreviewActivityIntentConfig;
import com.tencent.hobby.pubweibo.mananger.MediaSelectionManager;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.tencent.hobby.alvelia.util.tip.TipsToast;
import report.api.click.ClickReporter;

/**
 * Full-screen preview of the media picker's pictures (opened through MediaImagePreviewActivityIntentConfig):
 * swipe through them; in mode 1 the check at the top right selects or unselects the shown picture in the
 * picker's shared selection (at most MAX_SELECT_NUM).
 */
public class MediaImagePreviewActivity extends AppCompatActivity {
    public static final int MODE_SELECT = 1;
    public static final int MAX_SELECT_NUM = 9;

    private static List<LocalMedia> sPendingMedias;
    private static LocalMediaFolder sPendingFolder;

    private final List<LocalMedia> mMedias = new ArrayList<>();
    private LocalMediaFolder mFolder;
    private int mMode;
    private TextView mTitleView;
    private TextView mCheckView;
    private ViewPager mPager;

    /** Hands the pictures to the next preview started (see MediaImagePreviewActivityIntentConfig). */
    public static void setPendingMedias(List<LocalMedia> medias, LocalMediaFolder folder) {
        sPendingMedias = medias;
        sPendingFolder = folder;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return new Object[] {new ArrayList<>(mMedias), mFolder};
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] retained = (Object[]) getLastCustomNonConfigurationInstance();
        if (retained != null) {
            setPendingMedias((List<LocalMedia>) retained[0], (LocalMediaFolder) retained[1]);
        }
        if (sPendingMedias == null) {
            finish();
            return;
        }
        mMedias.addAll(sPendingMedias);
        mFolder = sPendingFolder;
        sPendingMedias = null;
        sPendingFolder = null;
        mMode = getIntent().getIntExtra(MediaImagePreviewActivityIntentConfig.KEY_MODE, MODE_SELECT);
        int position = getIntent().getIntExtra(MediaImagePreviewActivityIntentConfig.KEY_POSITION, 0);

        setContentView(R.layout.activity_media_image_preview);
        mTitleView = findViewById(R.id.media_preview_title);
        mCheckView = findViewById(R.id.media_preview_check);
        mPager = findViewById(R.id.media_preview_pager);
        findViewById(R.id.media_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        mCheckView.setVisibility(mMode == MODE_SELECT && mFolder != null ? View.VISIBLE : View.GONE);
        mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        mPager.setAdapter(new PreviewAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBar(position);
            }
        });
        int start = Math.max(0, Math.min(position, mMedias.size() - 1));
        mPager.setCurrentItem(start, false);
        updateBar(start);
    }

    private void updateBar(int position) {
        mTitleView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, mMedias.size()));
        if (position >= 0 && position < mMedias.size()) {
            boolean selected = MediaSelectionManager.getInstance().isSelected(mMedias.get(position));
            mCheckView.setSelected(selected);
            mCheckView.setText(selected ? "\u2713" : "");
        }
    }

    private void toggleSelection() {
        int position = mPager.getCurrentItem();
        if (position < 0 || position >= mMedias.size() || mFolder == null) {
            return;
        }
        LocalMedia media = mMedias.get(position);
        MediaSelectionManager manager = MediaSelectionManager.getInstance();
        if (manager.isSelected(media)) {
            manager.unSelectMedia(media, mFolder, false);
        } else if (manager.getAllSelectMedia().size() >= MAX_SELECT_NUM) {
            TipsToast.getInstance().showTipsWarning(String.format(Locale.getDefault(),
                    getString(R.string.weibo_select_media_max_num), MAX_SELECT_NUM));
        } else {
            manager.selectMedia(media, mFolder, false);
        }
        updateBar(position);
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mMedias.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(imageView).load(mMedias.get(position).getPath()).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
