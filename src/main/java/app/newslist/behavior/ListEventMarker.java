package app.newslist.behavior;

/**
 * 列表相关事件的监听器的通用标记（接口）
 * <p>
 * 子接口包括：
 * <li>{@link ListEventListener} 列表滚动与 ViewHolder 可见相关的事件
 * <li>{@link ItemBindListener} ViewHolder 绑定事件
 * <li>{@link ListTagMarker}
 */
public interface ListEventMarker {

}
