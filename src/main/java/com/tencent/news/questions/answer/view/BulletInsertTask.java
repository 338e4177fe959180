/*
 * Second step of insertBulletItem: turns on bullets, then after 50 ms runs ImageInsertTask to
 * insert the text as an image.
 */
package com.tencent.news.questions.answer.view;

import com.tencent.news.system.Application;

public class BulletInsertTask implements Runnable {

    public final AnswerRichEditor editor;

    public final String text;

    public BulletInsertTask(AnswerRichEditor editor, String text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public void run() {
        editor.setBullets();
        Application.getInstance()
                .runOnUIThreadDelay(new ImageInsertTask(BulletInsertTask.this), 50);
    }

}
