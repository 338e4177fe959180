/*
 * Base for presenters that hold a video UI controller and answer Callbacks.Provider2 queries. This
 * base answers no queries and ignores listeners, and its factory returns a new empty list.
 */
package app.video.player.ui.view.presenter;

import android.util.Pair;

import com.tencent.news.video.view.controllerview.BaseVideoUIController;

import androidx.annotation.NonNull;

import app.video.callback.Callbacks;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter implements Callbacks.Provider2 {
    public BaseVideoUIController controller;

    public BasePresenter(BaseVideoUIController controller) {
        this.controller = controller;
    }

    @Override
    public <T> Pair<Boolean, T> query(int query) {
        // Returns null rather than a Pair, so callers must handle null for any query a subclass
        // does not override.
        return null;
    }

    @Override
    public final void addListener(@NonNull Callbacks.Responder listener) {/*nop*/}

    public static List<BasePresenter> createPresenters(@NonNull BaseVideoUIController controller) {
        return new ArrayList<>();
    }
}
