package news.app.base.draw;

/**
 * One-shot notification that a view has drawn; the event says which.
 */
public interface DrawCallback {
    void onEvent(Object event);
}
