package app.video.callback;

import android.util.Pair;

import app.video.ui.event.VideoUiEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callbacks {
    interface Responder {
        @Nullable
        <T> T get(int id);

        void setTarget(VideoUiEvent receiver);
    }

    interface Provider2 {
        /**
         * Pair.first flags whether this provider answers the id. ViewKeys.queryFirst skips null
         * results and false flags.
         */
        @Nullable
        <T> Pair<Boolean, T> query(int id);

        void addObserver(@NonNull VideoUiEvent receiver);

        void addListener(@NonNull Responder listener);

        // The same two calls under the names the player's UI view uses: a responder to register,
        // an event to send.

        default void addObserver(@NonNull Responder listener) {
            addListener(listener);
        }

        default void onVideoUiEvent(@NonNull VideoUiEvent event) {
            addObserver(event);
        }
    }

    /**
     * A UI layer that sends its events to one responder and answers queries by id.
     */
    interface ResponderHolder {
        void setUiListener(@NonNull Responder listener);

        /**
         * Pair.first flags whether this holder answers the id.
         */
        @Nullable
        <T> Pair<Boolean, T> query(int id);
    }
}
