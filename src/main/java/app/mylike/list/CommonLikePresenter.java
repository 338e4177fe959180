/*
 * Supplies the inherited like-list presenter with a data controller for the "common" list; all
 * other behaviour comes from MyLikePresenter.
 */
package app.mylike.list;

/**
 * Desc: 喜欢列表请求数据
 */

public class CommonLikePresenter extends MyLikePresenter {

    public CommonLikePresenter(ListContract.ListContractView view) {
        super(view);
    }

    @Override
    public MyLikeListDataController createDataController() {
        return new MyLikeListDataController("common");
    }
}
