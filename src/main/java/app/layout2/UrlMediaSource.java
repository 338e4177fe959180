/*
 * Media source built from either a URL or a path string, both handed to LayoutSpec; preparing does
 * nothing, and probing reports type 1 for any path.
 */
package app.layout2;

import androidx.annotation.NonNull;

import java.net.URL;
import java.util.List;

public final class UrlMediaSource extends LayoutSpec {

    public String filePath;
    public String displayName;

    public UrlMediaSource(URL url) {
        super(url);
    }
    public UrlMediaSource(@NonNull String path) {
        super(path);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void prepare(List<String> files, MediaSource.Listener listener) {
    }

    @Override
    public int probeType(String path) throws Exception {
        return 1;
    }
}
