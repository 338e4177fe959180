/*
 * Click handler for the “全文” label. It opens the reply detail screen for the comment held by its
 * ReplyHighlighter, then reports the click.
 */
package com.tencent.news.ui.view.detail;

import android.view.View;

import report.api.click.ClickReporter;

public class HighlightClickListener implements View.OnClickListener {

    private final ReplyHighlighter highlighter;

    public HighlightClickListener(ReplyHighlighter replyHighlighter) {
        highlighter = replyHighlighter;
    }

    @Override
    public void onClick(View v) {
        highlighter.view.openReplyDetail(highlighter.comment);
        ClickReporter.getInstance().reportClick(v);
    }
}
