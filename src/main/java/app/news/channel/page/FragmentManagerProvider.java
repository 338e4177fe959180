package app.news.channel.page;

import androidx.fragment.app.FragmentManager;

/**
 * @brief fragmenet manager 提供者
 */
public interface FragmentManagerProvider {
    /**
     * Supplies the FragmentManager that pages should use.
     */
    FragmentManager getFragmentManager();
}
