package app.video.callback;

import android.util.Pair;

import app.video.ui.event.VideoUiEvent;

import e.b.g0;
import e.b.h0;

public interface Callbacks {
    interface Responder {
        @h0
        <T> T get(int id);

        void setTarget(VideoUiEvent receiver);
    }

    interface Provider2 {
        /**
         * Pair.first flags whether this provider answers the id. ViewKeys.queryFirst skips null
         * results and false flags.
         */
        @h0
        <T> Pair<Boolean, T> query(int id);

        void addObserver(@g0 VideoUiEvent receiver);

        void addListener(@g0 Responder listener);
    }
}
