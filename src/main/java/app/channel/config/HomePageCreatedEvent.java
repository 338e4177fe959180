package app.channel.config;

import app.exclusive.data.NameHolder;

/**
 * Sticky event: the home channel page has been created. It is the NameHolder the home page waits
 * for before it binds the search box's search action and text watcher.
 */
public class HomePageCreatedEvent extends NameHolder {

    public HomePageCreatedEvent() {
        super(HomePageCreatedEvent.class.getSimpleName());
    }
}
