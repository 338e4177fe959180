package com.tencent.hobby.publisher.productbrand

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.hobby.publisher.beans.product.AlternativeItemWrapper
import com.tencent.hobby.publisher.beans.product.GetBrandAndProductListReqBody
import com.tencent.hobby.publisher.beans.product.GetRecommendProductReqBody
import com.tencent.hobby.publisher.beans.product.GetSuggestListReqBody
import com.tencent.hobby.publisher.beans.product.ProductSuggestWrapper
import com.tencent.hobby.publisher.datasource.ProductDataSource
import com.tencent.news.model.pojo.PublishSelectedProduct
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * State of the product picker: the list shown (recommended products or search results, with a
 * load-more row when more pages exist), the suggestions for the typed term, and the products and
 * brands selected. The confirmed selection is kept in selectedData for the publish screen.
 */
class ProductListViewModel : ViewModel() {

    companion object {
        private const val TAG = "ProductListViewModel"

        const val VIEW_TYPE_PRODUCT = 1
        const val VIEW_TYPE_SUGGEST = 2
        const val VIEW_TYPE_SELECTED = 3
        const val VIEW_TYPE_LOAD_MORE = 4
        const val VIEW_TYPE_BRAND = 5

        private const val PAGE_SIZE = 20

        /**
         * The products and brands confirmed on the picker, read by the publish screen.
         */
        @JvmStatic
        var selectedData: ArrayList<PublishSelectedProduct>? = null
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loadJob: Job? = null
    private var suggestJob: Job? = null

    val searchResultLiveData = MutableLiveData<ArrayList<AlternativeItemWrapper>>()
    val selectLiveData = MutableLiveData<ArrayList<AlternativeItemWrapper>>(ArrayList())
    val searchSuggestLiveData = MutableLiveData<ArrayList<ProductSuggestWrapper>>()

    /** Ids of the selected items. */
    val selectDataId = LinkedHashSet<String>()

    /** What the shown list is: the recommended products, or a search with its term. */
    private var currentKeyword: String? = null
    private var currentPage = 0
    private var hasMore = false
    private val loadedItems = ArrayList<AlternativeItemWrapper>()

    fun isSelected(itemId: String): Boolean = selectDataId.contains(itemId)

    /**
     * Starts from the confirmed selection, so reopening the picker shows it selected.
     */
    fun recreateSelectedData() {
        selectDataId.clear()
        val items = ArrayList<AlternativeItemWrapper>()
        selectedData?.forEach { product ->
            val viewType = if (product.cardType == "1") VIEW_TYPE_BRAND else VIEW_TYPE_SELECTED
            items.add(AlternativeItemWrapper(product, true, viewType))
            selectDataId.add(product.productId)
        }
        selectLiveData.postValue(items)
    }

    /**
     * Shows the recommended products from the first page. With fromBack, the list already loaded
     * is shown again when there is one.
     */
    fun getRecommendProductList(fromBack: Boolean) {
        if (fromBack && currentKeyword == null && loadedItems.isNotEmpty()) {
            postResults()
            return
        }
        currentKeyword = null
        currentPage = 0
        loadedItems.clear()
        loadPage()
    }

    fun getProductListBySuggest(keyword: String) {
        currentKeyword = keyword
        currentPage = 0
        loadedItems.clear()
        loadPage()
    }

    fun productLoadMore() {
        if (hasMore && loadJob?.isActive != true) {
            currentPage++
            loadPage()
        }
    }

    fun getProductSuggestList(token: String) {
        suggestJob?.cancel()
        suggestJob = scope.launch {
            val suggestions = try {
                ProductDataSource.getRemoteSuggest(GetSuggestListReqBody(token))
            } catch (e: Exception) {
                Log.e(TAG, "getProductSuggestList error $e")
                null
            }
            val rows = ArrayList<ProductSuggestWrapper>()
            suggestions?.forEach { rows.add(ProductSuggestWrapper(VIEW_TYPE_SUGGEST, it)) }
            searchSuggestLiveData.postValue(rows)
        }
    }

    private fun loadPage() {
        loadJob?.cancel()
        val keyword = currentKeyword
        val page = currentPage
        loadJob = scope.launch {
            val pageItems = ArrayList<AlternativeItemWrapper>()
            try {
                if (keyword == null) {
                    val products = ProductDataSource.getRecommendProduct(GetRecommendProductReqBody(page, PAGE_SIZE))
                    ensureActive()
                    products?.forEach { pageItems.add(AlternativeItemWrapper(it, isSelectedId(it.productId), VIEW_TYPE_PRODUCT)) }
                    hasMore = (products?.size ?: 0) >= PAGE_SIZE
                } else {
                    val data = ProductDataSource.getBrandAndProductList(GetBrandAndProductListReqBody(keyword, page, PAGE_SIZE))
                    ensureActive()
                    data?.brands?.forEach { pageItems.add(AlternativeItemWrapper(it, isSelectedId(it.brandId.toString()), VIEW_TYPE_BRAND)) }
                    data?.products?.forEach { pageItems.add(AlternativeItemWrapper(it, isSelectedId(it.productId), VIEW_TYPE_PRODUCT)) }
                    hasMore = data?.hasMore ?: false
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "load products error $e")
                hasMore = false
            }
            loadedItems.addAll(pageItems)
            postResults()
        }
    }

    private fun isSelectedId(id: String): Boolean = selectDataId.contains(id)

    private fun postResults() {
        val rows = ArrayList<AlternativeItemWrapper>()
        loadedItems.forEach { item ->
            item.selected = isSelected(item.itemId)
            rows.add(item)
        }
        if (hasMore) {
            rows.add(AlternativeItemWrapper(false, VIEW_TYPE_LOAD_MORE))
        }
        searchResultLiveData.postValue(rows)
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
