package app.common.news.ui.search.discovery.topic.controller;

import app.focus.request.FocusCategoryRequestController;

/**
 * Loads the categories of the search page's topic discovery card, as the focus category
 * requests do.
 */
public class DiscoveryTopicRequestController extends FocusCategoryRequestController {
}
