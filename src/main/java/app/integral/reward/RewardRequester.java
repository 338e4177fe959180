/*
 * Sends a reward request for an article and reports the outcome. requestReward builds a POST to
 * the userReward endpoint and parses the body into CoinEntity, reading new_points by hand. A ret
 * of 0 goes to the coin-count manager and onRewarded; anything else goes to onFail. The method
 * returns once the request is executed, and results arrive only through the callback.
 */
package app.integral.reward;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.integral.cost.fetcher.CoinEntity;

import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.log.upload.UploadLog;
import integral.task.coin.CoinCountManager;

import org.json.JSONObject;

public class RewardRequester {

	public interface RewardCallback {
		void onRewarded(long coin, String msg);

		void onFail(int ret, String errMsg);
	}


	/**
	 * 请求打赏
	 *
	 * @param count          打赏分数
	 * @param uid            被打赏的uid，可以不传
	 * @param mediaId        被打赏的mediaId，可以不传
	 * @param articleId      被打赏的articleId
	 * @param callback       回调
	 */
	public static void requestReward(final long count, String uid, String mediaId, String articleId, final RewardCallback callback) {

		TnRequest.PostRequest<CoinEntity> request = TnRequest.post(NewsRequestFactory.RL_BASE_URL + "taf/userReward");
		request.setParser(new ResponseParser<CoinEntity>() {
			@Override
			public CoinEntity parser(String resp) {
				try {
					// Gson parses the body first, then data.new_points is read on its own. Any
					// other failure returns null, and onSuccess hands a response with no data to onError.
					CoinEntity rsp = GsonProvider.getFullGson().fromJson(resp, CoinEntity.class);
					JSONObject jsonObject = new JSONObject(resp);
					try {
						// If data has no new_points, optInt yields -1. If data itself is missing,
						// the exception is swallowed and new_points keeps whatever Gson set.
						rsp.new_points = jsonObject.getJSONObject("data").optInt("new_points", -1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return rsp;
				} catch (Exception e) {
					return null;
				}
			}
		});


		// Both recipient ids are optional and left out of the body when null, while article_id,
		// scene and count are always added.
		if (uid != null) {
			request.addBodyParams("receive_uid", uid);
		}

		if (mediaId != null) {
			request.addBodyParams("media_id", mediaId);
		}

		request.addBodyParams("article_id", articleId)
				.addBodyParams("scene", "article")
				.addBodyParams("count", count + "");

		request.setResponseCallback(new ResponseCallback<CoinEntity>() {
			@Override
			public void onSuccess(TnRequest<CoinEntity> request, NetworkResponse<CoinEntity> response) {

				if (response != null && response.getData() != null) {
					CoinEntity rsp = response.getData();
					UploadLog.logVerbose(TAG, "onSuccess, " + rsp.toString());

					// Example: ret 0 with data.new_points 120 sets the coin count to 120 and calls
					// onRewarded(120, msg). With new_points -1 the coin manager still receives -1,
					// but neither onRewarded nor onFail is called.
					if (rsp.ret == 0) {
						int newPoints = rsp.new_points;
						CoinCountManager.getInstance().onCoinCountChanged(newPoints);
						if (newPoints >= 0 && callback != null) {
							callback.onRewarded(newPoints, rsp.msg);
						}
					} else {
						// A nonzero ret is routed to onError so the server's ret and msg reach
						// onFail.
						onError(request, response);
					}
				} else {
					onError(request, response);
				}

			}

			@Override
			public void onError(TnRequest<CoinEntity> request, NetworkResponse<CoinEntity> response) {
				// Without a parsed body, the callback gets onFail with ret -1 and no message.
				if (response == null || response.getData() == null) {
					if (callback != null) {
						callback.onFail(-1, null);
					}
					return;
				}
				CoinEntity rsp = response.getData();
				UploadLog.logVerbose(TAG, "onError, " + rsp.toString());
				String msg = rsp.msg;
				if (callback != null) {
					callback.onFail(rsp.ret, msg);
				}
			}

			// A canceled request does not reach the RewardCallback.
			@Override
			public void onCanceled(TnRequest<CoinEntity> request, NetworkResponse<CoinEntity> response) {

			}
		});
		request.newRequest().execute();


	}

	public static final String TAG = "CoinDataProcessor";
}
