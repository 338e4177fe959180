/*
 * Adds the task manager's guide view to the page's root view with the task's layout params, then
 * shows it.
 */
package news.detail.content;

public class AddExtraViewRunnable implements Runnable {

    private final ShowExtraViewTask task;

    public AddExtraViewRunnable(ShowExtraViewTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.manager.pageContainer.getRootView().addView(task.manager.commonGuideView, task.params);
        task.manager.commonGuideView.show(true, 0.75f);
    }
}
