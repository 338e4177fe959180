package app.news.main.widget.topicfocus;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.news.core.video.focus.FocusClickListener;
import app.news.core.video.focus.VisibilityListener;
import app.topic.focus.TopicFocusPresenter;
import report.api.click.ClickReporter;

/**
 * The follow button of a topic in list cards: clicks go to a TopicFocusPresenter, which follows
 * or unfollows the topic and tells the listener when the focus state changes.
 */
public class TopicPresenter implements FocusClickListener {

    public TopicFocusPresenter focusPresenter;

    public TopicPresenter(Context context, TopicItem topicItem, View focusView, VisibilityListener listener) {
        focusPresenter = new TopicFocusPresenter(context, topicItem, focusView);
        focusPresenter.setFocusCallback(listener);
    }

    @Override
    public void onClick(View view) {
        if (focusPresenter != null) {
            focusPresenter.onClick(view);
        }
        ClickReporter.getInstance().reportClick(view);
    }

    /**
     * The card goes away: the button shows the current follow state when it comes back.
     */
    @Override
    public void onDismiss() {
        if (focusPresenter != null) {
            focusPresenter.refreshFocus();
        }
    }

    @Override
    public boolean isFocused() {
        return focusPresenter != null && focusPresenter.isFocused();
    }
}
