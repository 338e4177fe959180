package app.ishow.stub;

/**
 * 频道列表更新后通过 StickyEventBus 发送的事件
 */
public class IShowStub {
}
