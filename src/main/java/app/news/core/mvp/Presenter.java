/*
 * Lets a view be handed the presenter of type T that drives it.
 */
package app.news.core.mvp;

/**
 * 可设置Presenter的接口
 */
public interface Presenter<T> {

    void setPresenter(T presenter);

}
