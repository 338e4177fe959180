/*
 * A horizontal card strip shown inside an answer list, which reports click and exposure events
 * with the answer id only. setItems wraps each Item in a holder of type 1 and hands the list and
 * channel to the base container. While attached to a window, it subscribes to
 * CountEventInDetailPage events on the sticky event bus and routes event types 1, 2 and 3 to the
 * adapter's comment-count, reply-count and agree-count updates, then unsubscribes on detach. Click
 * and exposure reports are each sent at most once in a row for the same answer id.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CountEventInDetailPage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.adapter.HorizontalNewsListAdapter;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.valtalio.CommonParams;
import app.report2.ReportKeys;
import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import rx.Subscription;
import rx.functions.Action1;

import java.util.LinkedList;
import java.util.List;

/**
 * 回答列表使用的横向卡片容器
 * 上报只带回答 id，与 channel 无关
 */

public class HorizontalNewsListContainerViewInAnswer extends AbsHorizontalNewsListContainerView {

	public static final String TAG = "HorizontalNewsListContainerViewInAnswer";
	
	public HorizontalNewsListContainerViewInAnswer(Context context){
		super(context);
	}

	public HorizontalNewsListContainerViewInAnswer(Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
	}

	public HorizontalNewsListContainerViewInAnswer(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}


	public static final boolean ENABLED = true;

	/**
	 * Replaced by each attach and released on detach, so an attach and detach pair always leaves
	 * no live subscription.
	 */
	public Subscription subscription;
	public TextView titleView;
	public String answerId;

	/**
	 * Last ids sent for clicks and exposures, used to skip repeated reports for the same answer.
	 */
	public String lastClickReportedId;
	public String lastExposureReportedId;


	private void subscribeCountEvents() {
		subscription = StickyEventBus.getInstance()
            .observe(CountEventInDetailPage.class)
            .subscribe(new Action1<CountEventInDetailPage>() {
						@Override
						public void call(CountEventInDetailPage countEvent) {
							// Event types other than 1, 2 and 3 are ignored, and the count is
							// turned into a string, so 12 becomes "12".
							if (countEvent != null) {
								switch (countEvent.mEventType) {
									case 1:
										updateCountType1(countEvent.mId, countEvent.mCount + "");
										break;
									case 2:
										updateCountType2(countEvent.mId, countEvent.mCount + "");
										break;
									case 3:
										updateCountType3(countEvent.mId, countEvent.mCount + "");
										break;
								}


							}
						}
					});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (ENABLED){
			subscribeCountEvents();
			// Runs on every attach, but sendExposureReport drops the report when the answer id has
			// not changed since the last one.
			reportAllExposure();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (ENABLED) {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
	}

	public void setAnswerId(String id) {
		this.answerId = id;
	}


	public void setItems(List<Item> items, String channel) {
		List<HorizontalNewsListAdapter.DataHolder> dataHolders = new LinkedList<>();
		// A null or empty list still reaches setData as an empty list, which replaces any cards
		// already shown.
		if (!CollectionUtils.isEmpty(items)) {
			for (Item item : items) {
				HorizontalNewsListAdapter.DataHolder dataHolder = new HorizontalNewsListAdapter.DataHolder();
				dataHolder.type = 1;
				dataHolder.mItem = item;
				dataHolders.add(dataHolder);
			}
		}

		this.setData(dataHolders);
		this.setChannel(channel);
	}

	@Override
	public void onItemClicked(View view, int position) {
		super.onItemClicked(view, position);
		if (ENABLED) {
			reportItemClick();
		}
	}

	@Override
	public SpacingConfig createItemDecoration() {
		return new SpacingConfig(getResources().getDimension(R.dimen.news_detail_item_paddinghor));
	}

	public void updateCountType1(String id, String count) {
		// Events can arrive before the adapter exists, so each update method checks it first.
		if (adapter != null) {
			adapter.updateCommentNum(id, count);
		}
	}

	public void updateCountType2(String id, String count) {
		if (adapter != null) {
			adapter.updateAnswerReplyNum(id, count);
		}
	}

	public void updateCountType3(String id, String count) {
		if (adapter != null) {
			adapter.updateAnswerAgreeCount(id, count);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_simple_news_list;
	}

	@Override
	public void inflateRecycler() {
		super.inflateRecycler();

		titleView = (TextView) findViewById(R.id.title);

		// Re-applies the title colour now that titleView has been found.
		this.notifyDataChanged();
	}

	@Override
	public void notifyDataChanged() {
		super.notifyDataChanged();
		if (true) {
			// Runs on every data change, so the title picks up the current theme colour whenever
			// the list refreshes.
			ThemeManager.getInstance().setTextColor(getContext(), titleView, R.color.topic_title_text_color);
		}
	}

	public void reportItemClick() {
		if (ENABLED) {
			sendClickReport();
		}
	}

	public void sendClickReport() {
		// Repeated clicks on the same answer send one report; after setAnswerId changes the id,
		// the next click is reported again.
		if (StringUtils.isEqual(answerId, lastClickReportedId)) {
			return;
		}
		PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
		prop.put("id", answerId);
		CommonParams.reportEventForced(Application.getInstance(), ReportKeys.ANSWER_LIST_CLICK, prop);
		// The id is recorded only after reportEventForced returns, so a report that throws is
		// retried on the next click.
		lastClickReportedId = answerId;
	}

	public void reportAllExposure() {
		sendExposureReport();
	}


	public void sendExposureReport() {
		if (StringUtils.isEqual(answerId, lastExposureReportedId)) {
			return;
		}
		PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
		prop.put("id", answerId);
		CommonParams.reportEventForced(Application.getInstance(), ReportKeys.ANSWER_LIST_EXPOSURE, prop);
		lastExposureReportedId = answerId;
	}
}
