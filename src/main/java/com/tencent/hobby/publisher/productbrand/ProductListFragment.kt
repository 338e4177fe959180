/*
 * Runs a product and brand picker screen backed by a ProductListViewModel shared with the hosting
 * activity, with three RecyclerViews: recommendations or search results, typed suggestions, and a
 * horizontal strip of chosen items. Typing asks the view model for suggestions, while an IME
 * submit or a suggestion click runs a search. Three LiveData observers refill the adapters and
 * switch between the result and suggestion lists. Selection lives in both selectDataId and the
 * selectLiveData list, which are edited in place and then reposted. Confirm copies the selection
 * into the static ProductListViewModel.selectedData and finishes the activity, and back steps out
 * of input mode, then out of search, then asks before leaving.
 */
package com.tencent.hobby.publisher.productbrand

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.hobby.publisher.R
import com.tencent.hobby.publisher.beans.product.AlternativeItemWrapper
import com.tencent.hobby.publisher.beans.product.ProductSuggestWrapper
import com.tencent.hobby.fragment.BaseFragment
import com.tencent.news.model.pojo.PublishSelectedProduct
import report.api.click.ClickReporter
import report.api.exposure.PageExposureReporter

class ProductListFragment : BaseFragment() {

    companion object {
        /**
         * setRVVisibility gives RV_RECOMMEND and RV_RESULT the same layout, and only RV_SUGGEST
         * swaps the two lists.
         */
        private const val RV_RECOMMEND = 1//推荐列表、搜索结果列表
        private const val RV_SUGGEST = 2//提示词列表
        private const val RV_RESULT = 3//搜索结果列表

        /**
         * In this file the value is used only as a format argument of the confirm button label,
         * next to the current count.
         */
        const val MAX_PRODUCT_NUM = 4
        fun newInstance(): ProductListFragment {
            val arguments = Bundle()
            val fragment = ProductListFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * onBackPressed reads this flag: while it is true, back clears the text and reloads
     * recommendations instead of leaving the screen.
     */
    private var isSearching = false//是否处于搜索状态 1.在搜索框输入字符，并回车进行搜索。2。点击高级搜索词进行搜索。
    /**
     * Set before a suggestion click calls setText, so onTextChanged skips the suggestion request
     * for that text; onTextChanged resets it on its next non-early-return pass.
     */
    private var isAutoSetText = false//判断是否是主动设置输入框文本
    /**
     * Set by onBackPressed just before clearing the text, so the blank-text branch of
     * onTextChanged does not post the suggestion placeholder; the watcher consumes it.
     */
    private var isAutoClearText = false//判断是否是主动清除文本
    /**
     * Scoped to the activity, so other code using the same activity gets this same instance;
     * activity!! throws if the fragment is detached when the lazy value is first read.
     */
    private val productListViewModel by lazy {
        activity!!.let {
            ViewModelProviders.of(it).get(ProductListViewModel::class.java)
        }
    }
    private var mBackBtn: ImageView? = null
    private var mClearBtn: ImageView? = null
    private var etSearch: EditText? = null
    private var mConfirmBtn: TextView? = null
    private var mSearchResultList: RecyclerView? = null//搜索结果的视图容器
    private var mSelectedList: RecyclerView? = null//已选中的商品列表视图容器
    private var mSuggestList: RecyclerView? = null//推荐列表的视图容器
    private var selectListAdapter: ProductSelectListAdapter? = null
    private var searchListAdapter: ProductSearchResultListAdapter? = null
    private var suggestListAdapter: ProductSuggestListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Exposure is reported each time the view is inflated.
        return inflater.inflate(R.layout.fragment_product_list, container, false).also {
            PageExposureReporter.report(this, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initViewModel()
        // initView runs first so the adapters exist before the observers can fire; after that the
        // saved selection is rebuilt and recommendations are requested with false.
        productListViewModel.apply {
            recreateSelectedData()
            getRecommendProductList(false)
        }
    }

    /**
     * 初始化输入框状态
     */
    private fun clearInput() {
        // The keyboard is opened only when there was text to clear; clearing an empty field does
        // nothing.
        if (!etSearch?.text.isNullOrEmpty()) {
            etSearch?.text?.clear()
            //清除输入文字自动获取到焦点
            isShowSoftInput(true)
        }
    }

    /**
     * 输入框是否可操作状态，true:可操作。false:不可操作
     */
    private fun enableFocus(enable: Boolean) {
        // The field's focusability doubles as the "input mode" state: onBackPressed and the scroll
        // listener test isFocusable to decide whether input mode is active.
        when (enable) {
            true -> {
                etSearch?.run {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()//获取焦点
                }
            }

            false -> {
                etSearch?.run {
                    clearFocus()
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
        }
    }

    private fun initView(view: View) {
        mClearBtn = view.findViewById(com.tencent.hobby.publisher.R.id.btn_clear_loc)
        mClearBtn?.setOnClickListener {
            clearInput()
            ClickReporter.getInstance().report(it)
        }
        etSearch = view.findViewById(com.tencent.hobby.publisher.R.id.et_at_search)
        // The field starts unfocusable (enableFocus(false) below), so this click is the only way
        // shown here to enter input mode.
        etSearch?.setOnClickListener {
            isShowSoftInput(true)
            ClickReporter.getInstance().report(it)
        }
        enableFocus(false)
        etSearch?.setHint(com.tencent.hobby.publisher.R.string.publish_product_search_item)
        // Search, done, go and unspecified actions all count as submit; the keyboard is hidden
        // first, blank text starts no search, and returning false leaves the default IME handling
        // in place.
        etSearch?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
            ) {
                isShowSoftInput(false)
                (v.text ?: "").toString().apply {
                    if (isBlank()) return@apply
                    isSearching = true
                    productListViewModel.getProductListBySuggest(this)
                }
            }
            return@setOnEditorActionListener false
        }
        etSearch?.addTextChangedListener(object : TextWatcher {
            // The clear button is visible only while the field holds text.
            override fun afterTextChanged(s: Editable) {
                s.toString().apply {
                    mClearBtn?.run {
                        if (!TextUtils.isEmpty(this@apply)) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The auto-clear check comes first, so a programmatic clear neither requests
                // suggestions nor posts the placeholder.
                if (isAutoClearText) {//如果是主动清除文本不会显示提示
                    isAutoClearText = false
                    return
                }
                // The token is read from the field itself rather than from s.
                val token = etSearch?.text.toString()
                if (token.isBlank()) {//清空输入则展示推荐列表
                    // A suggestion with a blank term sets blank text, so the flag is consumed here
                    // and the suggestion list is not reopened.
                    if (isAutoSetText) {
                        isAutoSetText = false//重置主动设置文本状态
                        return
                    }
                    // A blank field that was not set by a suggestion click posts a one-item list
                    // with itemType -1 instead of calling the view model. The
                    // searchSuggestLiveData observer then shows the suggestion list.
                    productListViewModel.searchSuggestLiveData
                        .postValue(arrayListOf(ProductSuggestWrapper(itemType = -1)))
                    return
                }
                // Example: a suggestion click sets isAutoSetText and then setText("abc"); the
                // token is non-blank and the flag is true, so the else branch resets the flag and
                // no suggestion request is sent.
                if (token.isNotBlank() && !isAutoSetText) {
                    productListViewModel.getProductSuggestList(token)
                } else {
                    isAutoSetText = false//重置主动设置文本状态
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

        })
        mBackBtn = view.findViewById(com.tencent.hobby.publisher.R.id.iv_btn_back)
        mBackBtn?.setOnClickListener {
            onBackPressed()
            ClickReporter.getInstance().report(it)
        }
        mConfirmBtn = view.findViewById(com.tencent.hobby.publisher.R.id.tv_confirm_btn)
        mConfirmBtn?.run {
            text = context.getString(com.tencent.hobby.publisher.R.string.publish_product_confirm)
            setBackgroundResource(com.tencent.hobby.publisher.R.drawable.round_corner_bg_2a2c31)
            // Brands map to type "1" and other items to "0", each with the first icon image; if
            // selectLiveData has no value, selectedData becomes null.
            setOnClickListener { v ->
                ProductListViewModel.selectedData = productListViewModel.selectLiveData.value?.map { item ->
                    if (item.isBrand) {
                        PublishSelectedProduct(
                            item.itemId,
                            item.itemName,
                            item.iconImg?.get(0),
                            "1",
                            item.onlineDate
                        )
                    } else {
                        PublishSelectedProduct(
                            item.itemId,
                            item.itemName,
                            item.iconImg?.get(0),
                            "0",
                            item.onlineDate
                        )
                    }
                }?.let { ArrayList(it) }
                activity?.finish()
                ClickReporter.getInstance().report(v)
            }
            // The button stays unclickable until the selection observer sees at least one item.
            isClickable = false
        }
        mSearchResultList = view.findViewById(com.tencent.hobby.publisher.R.id.rv_product_search_result)
        mSearchResultList?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            searchListAdapter = ProductSearchResultListAdapter(context!!) { item ->
                onProductClick(item)
            }
            it.adapter = searchListAdapter

        }
        mSelectedList = view.findViewById(com.tencent.hobby.publisher.R.id.rv_product_horizontal)
        mSelectedList?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            selectListAdapter = ProductSelectListAdapter(ArrayList()) { item ->
                onProductUnSelected(item)
            }
            it.adapter = selectListAdapter
        }
        mSuggestList = view.findViewById(com.tencent.hobby.publisher.R.id.rv_product_suggest_select)
        mSuggestList?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // isAutoSetText must be set before setText so the watcher ignores this text; a null
            // suggestTerm reloads recommendations instead of searching, and the result list
            // scrolls back to the top.
            suggestListAdapter = ProductSuggestListAdapter(arrayListOf()) { item ->
                isAutoSetText = true
                isShowSoftInput(false)//关闭输入法
                etSearch?.setText(item.productSuggest?.suggestTerm)
                enableFocus(false)
                searchListAdapter?.setSearch(true)
                item.productSuggest?.suggestTerm?.apply {
                    isSearching = true
                    productListViewModel.getProductListBySuggest(this)
                } ?: run {//没有搜索关键词说明是推荐类别列表
                    productListViewModel.getRecommendProductList(false)
                }
                mSearchResultList?.scrollToPosition(0)
            }
            it.adapter = suggestListAdapter
        }
        // setOnScrollChangeListener needs API 23. A vertical scroll of the suggestion list while
        // in input mode closes the keyboard and ends input mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSuggestList?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                //判断是滑动隐藏键盘
                if (oldScrollY != scrollY && etSearch?.isFocusable == true) {
                    isShowSoftInput(false)
                }
            }
        }

    }

    private fun initViewModel() {
        // The observers are bound to the fragment itself as lifecycle owner; any new result list
        // shows the result view.
        productListViewModel.searchResultLiveData.observe(this, Observer { list ->
            searchListAdapter?.updateData(list)
            setRVVisibility(RV_RESULT)
        })
        // Strip visibility follows selectDataId, not the posted list. When the list is empty, the
        // button is disabled only if selectedData is null or empty; otherwise its clickable state
        // and background are left as they were, with only the label reset.
        productListViewModel.selectLiveData.observe(this, Observer { list ->
            if (productListViewModel.selectDataId.isEmpty()) {
                mSelectedList?.visibility = View.GONE
            } else if (mSelectedList?.visibility == View.GONE) {
                mSelectedList?.visibility = View.VISIBLE
            }
            selectListAdapter?.updateData(list)
            searchListAdapter?.setCurrentSize(list.size)//设置页面上完成品牌选择的数目
            if (list.size > 0) {
                mConfirmBtn?.isClickable = true
                mConfirmBtn?.text = context!!.getString(
                    com.tencent.hobby.publisher.R.string.publish_product_confirm_num,
                    list.size.toString(),
                    MAX_PRODUCT_NUM.toString()
                )
                mConfirmBtn?.setBackgroundResource(com.tencent.hobby.publisher.R.color.color_ff2344)
            } else {
                mConfirmBtn?.text = context!!.getString(com.tencent.hobby.publisher.R.string.publish_product_confirm)
                if (null == ProductListViewModel.selectedData
                    || ProductListViewModel.selectedData != null && ProductListViewModel.selectedData!!.isEmpty()
                ) {
                    mConfirmBtn?.isClickable = false
                    mConfirmBtn?.setBackgroundResource(com.tencent.hobby.publisher.R.drawable.round_corner_bg_2a2c31)
                }
            }
        })
        // Besides real suggestions, this also receives the single itemType -1 placeholder posted
        // by onTextChanged when the field is blanked.
        productListViewModel.searchSuggestLiveData.observe(this, Observer {
            suggestListAdapter?.updateData(it)
            setRVVisibility(RV_SUGGEST)
        })
    }


    /**
     * 判断用户是否已经改变过item数据，false:未改变。true:改变
     */
    private fun isDataChanged(): Boolean {
        // Returns false only when selectedData is non-null, has the same size as selectDataId, and
        // every productId is in selectDataId. Example: ids [a, b] against {a, b} gives false;
        // against {a} it gives true; a null selectedData gives true even with nothing selected.
        return !(ProductListViewModel.selectedData != null
                && ProductListViewModel.selectedData!!.size == productListViewModel.selectDataId.size
                && productListViewModel.selectDataId.let { selectId ->
            ProductListViewModel.selectedData?.all { selectId.contains(it.productId) }
        } == true)
    }

    /**
     * true 激活输入框并激活键盘，false 关闭键盘并关闭输入框焦点
     */
    private fun isShowSoftInput(show: Boolean) {
        // Focus and keyboard move together. Showing also switches to the suggestion list, but
        // hiding leaves the list choice to the caller.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        enableFocus(show)
        if(show) {
            //展示键盘的时候展示提示词列表
            setRVVisibility(RV_SUGGEST)
            inputMethodManager?.showSoftInput(etSearch, 0)
        } else {
            etSearch?.run {
                inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    /**
     * 对选项的点击响应
     */
    private fun onProductClick(clickItem: AlternativeItemWrapper) {
        // A viewType 4 row triggers productLoadMore instead of toggling selection.
        if(clickItem.viewType == 4){
            productListViewModel.productLoadMore()
            return
        }
        val mSelectDataId = productListViewModel.selectDataId
        // Toggles membership in both selectDataId and the list. New picks go to index 0, so the
        // strip shows the latest first; removal depends on AlternativeItemWrapper equality.
        if (mSelectDataId.contains(clickItem.itemId)) {//再次点击即取消
            mSelectDataId.remove(clickItem.itemId)
            productListViewModel.selectLiveData.value?.remove(clickItem)
        } else {
            mSelectDataId.add(clickItem.itemId)
            productListViewModel.selectLiveData.value?.add(0, clickItem)
        }
        // The same mutated list is reposted only so its observers run again.
        productListViewModel.selectLiveData.postValue(productListViewModel.selectLiveData.value)//触发页面更新
        // The matching result object's selected flag is updated in place, without reposting the
        // result list.
        productListViewModel.searchResultLiveData.value?.firstOrNull { item ->
            item.itemId == clickItem.itemId
        }?.apply {
            selected = productListViewModel.isSelected(this.itemId)
        }
    }

    /**
     * 在上部列表取消已经选择好的item
     */
    private fun onProductUnSelected(clickItem: AlternativeItemWrapper) {
        // Unselecting from the strip hides it at once when nothing is left, before the repost
        // reaches the observer.
        productListViewModel.selectLiveData.value?.let {
            it.remove(clickItem)
            productListViewModel.selectDataId.remove(clickItem.itemId)
            if (productListViewModel.selectDataId.isEmpty()) {
                mSelectedList?.visibility = View.GONE
            }
            productListViewModel.selectLiveData.postValue(it)
        }
        // This runs only when the result list contains the item. Every item is cloned and a new
        // ArrayList is posted, so observers get a fresh list with the one changed flag, e.g. three
        // results with the second unselected give three clones whose second one has selected =
        // false.
        productListViewModel.searchResultLiveData.value?.run {
            if (!contains(clickItem)) return@run
            val tempList = map { item ->
                val newItem = item.clone()
                if (newItem.itemId == clickItem.itemId) {//刷新item状态，再次触发列表更新
                    newItem.selected = productListViewModel.isSelected(clickItem.itemId)
                }
                newItem
            }
            productListViewModel.searchResultLiveData.postValue(ArrayList(tempList))
        }
    }

    /**
     * 根据当前显示的内容的不同设置不同的视图容器访问形式
     */
    private fun setRVVisibility(visibility: Int) {
        when (visibility) {
            RV_RECOMMEND, RV_RESULT -> {
                mSearchResultList?.visibility = View.VISIBLE
                mSuggestList?.visibility = View.GONE
            }
            RV_SUGGEST -> {
                mSearchResultList?.visibility = View.INVISIBLE
                mSuggestList?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 在导航控件关闭的情况下按下返回键后的动作
     */
    fun onBackPressed() {
        //判断当前是否在提示页，如果在置为推荐状态即可
        if (etSearch?.isFocusable == true) {
            isShowSoftInput(false)
            setRVVisibility(RV_RECOMMEND)
            return
        }
        if (isSearching) {
            // Second step: leave search mode, with isAutoClearText keeping the clear from posting
            // suggestions, and reload recommendations with true.
            isAutoClearText = true
            etSearch?.text?.clear()
            isSearching = false
            productListViewModel.getRecommendProductList(true)
            return
        }
        // Last step: if the selection differs from selectedData, the positive button only
        // dismisses and the negative button finishes without saving; otherwise the activity
        // finishes at once.
        if (isDataChanged()) {
            //取消按钮放在确定的位置，反过来写的。
            // 弹窗
            app.util.DialogUtils.createDefaultDialogBuilder(context)
                .setMessage("返回后将不再关联相关商品/品牌")
                .setPositiveButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .setNegativeButton("返回") { dialog, _ ->
                    dialog.dismiss()
                    activity?.finish()
                }
                .create()
                .show()
        } else {
            activity?.finish()
        }
    }
}
