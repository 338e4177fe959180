package app.mymsg.stub;

/**
 * Event posted on StickyEventBus when the user's messages have been opened, so that the user
 * center clears its unread state.
 */
public class MyMsgStub {
}
