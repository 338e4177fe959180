/*
 * Last step of a bullet insertion: inserts the task's text into its editor as an image URL.
 */
package com.tencent.news.questions.answer.view;

public class ImageInsertTask implements Runnable {

    public final BulletInsertTask task;

    public ImageInsertTask(BulletInsertTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.editor.insertImage(task.text);
    }
}
