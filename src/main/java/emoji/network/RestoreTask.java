/*
 * Sets a TextRestorer's stored spannable back on its view, but only while the view's text still
 * reads the same, so later edits aren't overwritten.
 */
package emoji.network;

public class RestoreTask implements Runnable
{

    public final TextRestorer restorer;

    public RestoreTask(TextRestorer m_handler)
    {
        restorer = m_handler;
    }

    @Override
    public void run()
    {
        // 文字未被改动时重新设置，以刷新表情
        if (!EmojiTextHelper.shouldUpdateText(restorer.view, restorer.text.toString()))
        {
            restorer.view.setText(restorer.text);
        }
    }
}
