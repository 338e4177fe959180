package com.tencent.hobby.pubweibo.intentconfig;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.hobby.pubweibo.MediaImagePreviewActivity;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture preview of the media picker on a list of pictures (a folder's, or the selection) at a
 * position. mode 1 lets the user select/unselect the shown picture. The list is handed over in memory,
 * since it can be longer than an Intent may carry.
 */
public class MediaImagePreviewActivityIntentConfig {
    public static final String KEY_MODE = "preview_mode";
    public static final String KEY_POSITION = "preview_position";

    private final Context context;
    private final int mode;
    private final List<LocalMedia> medias;
    private final int position;
    private final LocalMediaFolder folder;

    private MediaImagePreviewActivityIntentConfig(Context context, int mode, List<LocalMedia> medias, int position,
            LocalMediaFolder folder) {
        this.context = context;
        this.mode = mode;
        this.medias = medias;
        this.position = position;
        this.folder = folder;
    }

    /** The pictures of folder, starting at position (path is the picture tapped there). */
    public static MediaImagePreviewActivityIntentConfig create(@NonNull Context context, int mode, int position,
            @Nullable String path, @NonNull LocalMediaFolder folder) {
        List<LocalMedia> pictures = new ArrayList<>();
        int start = 0;
        if (folder.getMedias() != null) {
            for (LocalMedia media : folder.getMedias()) {
                if (media == null) {
                    continue;
                }
                if (path != null && path.equals(media.getPath())) {
                    start = pictures.size();
                }
                pictures.add(media);
            }
        }
        if (path == null) {
            start = Math.max(0, Math.min(position, pictures.size() - 1));
        }
        return new MediaImagePreviewActivityIntentConfig(context, mode, pictures, start, folder);
    }

    /** The given pictures (e.g. the selection), starting at position. */
    public static MediaImagePreviewActivityIntentConfig create(@NonNull Context context, int mode,
            @NonNull List<LocalMedia> medias, int position, @NonNull LocalMediaFolder folder) {
        return new MediaImagePreviewActivityIntentConfig(context, mode, new ArrayList<>(medias), position, folder);
    }

    public Intent getIntent() {
        MediaImagePreviewActivity.setPendingMedias(medias, folder);
        Intent intent = new Intent(context, MediaImagePreviewActivity.class);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_POSITION, position);
        return intent;
    }

    public void start() {
        Intent intent = getIntent();
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
