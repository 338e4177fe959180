/*
 * Operator handler for reply cells that always reports the list as showing.
 */
package app.msg.mine.reply;

import app.list.cell.OperatorHandler;

public class ReplyOperatorHandler implements OperatorHandler {
    public ReplyOperatorHandler() {
    }

    @Override
    public boolean isListShowing() {
        return true;
    }
}
