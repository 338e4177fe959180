/*
 * Links text selection in a web view to an AbsNewsActivity's gesture flag. Starting or changing a
 * selection turns gestures off, and only ending the selection turns them back on, so gestures stay
 * off for as long as a selection is active.
 */
package news.webview.bridge;

import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.webview.selection.TextSelectionSupport;

public class ActivitySelectionListener implements TextSelectionSupport.SelectionListener {

    public AbsNewsActivity activity;

    public ActivitySelectionListener(AbsNewsActivity activity) {
        this.activity = activity;
    }

    @Override // com.tencent.news.webview.selection.TextSelectionSupport.SelectionListener
    public void startSelection() {
        activity.setIsGesture(false);
    }

    @Override // com.tencent.news.webview.selection.TextSelectionSupport.SelectionListener
    public void endSelection() {
        activity.setIsGesture(true);
    }

    @Override // com.tencent.news.webview.selection.TextSelectionSupport.SelectionListener
    public void selectionChanged(String tag) {
        activity.setIsGesture(false);
    }
}
