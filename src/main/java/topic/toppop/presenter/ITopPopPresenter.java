package topic.toppop.presenter;

/**
 * What the top-pop screen asks of its presenter: the first page (on open, and on retry from the
 * error view) and the next page (from the list footer).
 */
public interface ITopPopPresenter {

    void loadFirstData();

    void loadMoreData();
}
