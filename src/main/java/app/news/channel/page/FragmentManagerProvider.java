package app.news.channel.page;

import app.fragment.FragmentManager2;

/**
 * @brief fragmenet manager 提供者
 */
public interface FragmentManagerProvider {
    /**
     * Supplies the FragmentManager2 that pages should use.
     */
    FragmentManager2 getFragmentManager();
}
