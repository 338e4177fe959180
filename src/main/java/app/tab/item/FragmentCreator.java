/*
 * Factory that builds a tab's page fragment for a PageHolder.
 */
package app.tab.item;

import channel.page.cache.PageHolder;
import app.news.channel.page.ChannelTabFragment;

public interface FragmentCreator {
    ChannelTabFragment createFragment(PageHolder pageHolder);
}
