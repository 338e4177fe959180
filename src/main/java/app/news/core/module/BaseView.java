package app.news.core.module;

/**
 * A view of a contract; its presenter is handed to it after both are built.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
