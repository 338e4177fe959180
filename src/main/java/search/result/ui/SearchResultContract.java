/*
 * Declares the two sides of the search result page. View is a list page that can also show CP
 * filter data and show or hide its footer. Presenter covers lifecycle, reading the launch Intent,
 * binding the search input and CP recommendations, running searches with or without a tag,
 * suggestions, and keyword queries. Implementations are supplied elsewhere.
 */
package search.result.ui;

import android.content.Intent;
import android.widget.EditText;

import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.model.pojo.CpFilterHeader;
import com.tencent.news.model.pojo.CpFilterType;
import com.tencent.news.ui.search.guide.SugInfo;

import androidx.annotation.Nullable;

import app.news.channel.page.FragmentManagerProvider;

import java.util.List;

public interface SearchResultContract extends BaseContract {

    interface View extends BaseContract.ListPageView {

        /**
         * 设置Cp过滤器的显示数据
         */
        void setCpFilterData(List<CpFilterType> types, CpFilterHeader header, int position);

        void setFootViewVisibility(boolean visible, boolean animate);
    }

    /**
     * The result list view under the name the search page's list and presenter use.
     */
    interface View2 extends View {
    }

    interface Presenter {

        void onPause();

        void onDestroy();

        void onResume();


        String parseIntent(Intent intent);

        void initSearchBox();

        void bindEditText(EditText editText);

        void bindCpRecommend(@Nullable FragmentManagerProvider provider);

        /**
         * The type here is this contract's View, not android.view.View.
         */
        void attachView(View v);


        void search(String searchWord);

        void reportTab(String tab);

        void searchWithTag(String searchWord, String tag);

        void showSuggestions(String input, final String searchWord, boolean isFromBossSearch, List<SugInfo> sugInfoList);


        void onFocus();

        String getCurrentKeyword();

        boolean isSearchWordEmpty();

        String getSearchWord();


        void refreshCpFilter();
    }

}
