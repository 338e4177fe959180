/*
 * Runs the favor-user requests for ShareListFragment and routes each outcome to the view.
 * loadFirstPage always asks for page 1 and shows loading, an error or the first page. loadPage
 * asks for a given page and either appends it or reports a load-more failure. A response is used
 * only when its code reads as "0"; any other code ends the request with nothing more shown. Each
 * call creates a new FavorListApi and stores it in api.
 */
package share.favor;

import android.app.Activity;
import android.content.Context;

import app.list.item.MediaDataHelper;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.widget.dialog.favor.FavorListResEntity;

public class ShareListPresenterImpl implements ShareListContract.ShareListPresenter {

    public Context context;
    public ShareListContract.ShareListView view;
    public FavorListApi api;

    /**
     * view may be null; every callback checks it before use.
     */
    public ShareListPresenterImpl(ShareListContract.ShareListView view, Context context) {
        this.view = view;
        this.context = context;
    }


    @Override
    public void loadFirstPage(String articleId) {
        if (view!=null){
            view.showLoading();
        }
        api = new FavorListApi();
        // Page 1 is fixed here, whatever model.page holds.
        api.requestUsers(1,articleId).setResponseCallback(new ResponseCallback<FavorListResEntity>() {
            @Override
            public void onCanceled(TnRequest<FavorListResEntity> request, NetworkResponse<FavorListResEntity> response) {
                if (view!=null){
                    view.stopLoading();
                }
            }

            @Override
            public void onError(TnRequest<FavorListResEntity> request, NetworkResponse<FavorListResEntity> response) {
                if (view!=null){
                    view.stopLoading();
                    view.showError();
                }
            }

            @Override
            public void onSuccess(TnRequest<FavorListResEntity> request, NetworkResponse<FavorListResEntity> response) {
                if (view!=null){
                    view.stopLoading();
                }
                if (response!=null){
                    FavorListResEntity entity = response.getData();
                    // Appending the empty string turns the code into text, so a numeric 0 and a
                    // string "0" both match. A null entity or any other code leaves the view as
                    // stopLoading set it.
                    if (entity!=null && "0".equals(entity.getCode()+"")){
                        if (view!=null){
                            view.showFirstPage(entity.getFavorListEntity());
                        }
                    }
                }
            }
        }).newRequest().execute();
    }

    @Override
    public void loadPage(int page, String articleId) {
        api = new FavorListApi();
        api.requestUsers(page,articleId).setResponseCallback(new ResponseCallback<FavorListResEntity>() {
            @Override
            public void onCanceled(TnRequest<FavorListResEntity> request, NetworkResponse<FavorListResEntity> response) {
                if (view!=null){
                    view.onLoadMoreFailed();
                }
            }

            @Override
            public void onError(TnRequest<FavorListResEntity> request, NetworkResponse<FavorListResEntity> response) {
                if (view!=null){
                    view.onLoadMoreFailed();
                }
            }

            @Override
            public void onSuccess(TnRequest<FavorListResEntity> request, NetworkResponse<FavorListResEntity> response) {
                // onRefreshComplete runs on every success, before the code is checked. A non-zero
                // code appends nothing and does not roll page back.
                if (view!=null){
                    view.onRefreshComplete();
                }
                if (response!=null){
                    FavorListResEntity entity = response.getData();
                    if (entity!=null && "0".equals(entity.getCode()+"")){
                        if (view!=null){
                            view.appendPage(entity.getFavorListEntity());
                        }
                    }
                }
            }
        }).newRequest().execute();
    }

    @Override
    public void gotoUserPage(String userId) {
        GuestInfo guestInfo = new GuestInfo();
        guestInfo.setUserId(userId);
        if (context!=null && context instanceof Activity){
            MediaDataHelper.openGuest((Activity)context, guestInfo, "", "", null);
        }
    }
}
