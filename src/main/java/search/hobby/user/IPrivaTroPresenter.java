/*
 * Declares first-page and next-page loading, each taking a nullable search keyword.
 */
package search.hobby.user;

import org.jetbrains.annotations.Nullable;

public interface IPrivaTroPresenter {
    void loadMoreData(@Nullable String keyWord);

    void loadFirstData(@Nullable String keyWord);
}
