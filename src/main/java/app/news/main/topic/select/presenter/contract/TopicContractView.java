package app.news.main.topic.select.presenter.contract;

import app.topic.search.TopicContract;

/**
 * The topic select page as its presenter drives it: hot topics, cached hot topics, search results
 * and the pull layout's state.
 */
public interface TopicContractView extends TopicContract.View {
}
