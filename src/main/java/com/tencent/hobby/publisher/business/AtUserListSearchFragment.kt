/*
 * Lets the user search for a user to @-mention. Each edit of the search field sends the current
 * text to an AtListViewModel shared with the host activity, and that model's search-result
 * LiveData fills the list adapter and switches to a no-result tip when nothing matches. Picking a
 * user returns that user's id and nickname to the caller as RESULT_OK and closes the activity,
 * while the back button returns the host to its all-users state. onViewCreated runs initView
 * before initViewModel, so the adapter already exists when the first result arrives.
 */
package com.tencent.hobby.publisher.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.hobby.publisher.R
import com.tencent.hobby.publisher.beans.UserInfo
import com.tencent.hobby.publisher.viewmodels.AtListViewModel
import com.tencent.hobby.fragment.BaseFragment

import report.api.click.ClickReporter
import report.api.exposure.PageExposureReporter

class AtUserListSearchFragment: BaseFragment() {

    private var topBarText: TextView? = null
    private var etAtSearch: EditText? = null
    private var mBackBtn: ImageView? = null
    private var mUserList: RecyclerView? = null
    private var mClearBtn: ImageView? = null
    private var searchEmptyView: TextView? = null
    private var mSearchContain: RelativeLayout? = null

    /**
     * The ViewModel is scoped to the activity, so other screens of the same activity share its
     * instance; lazy delays the `activity!!` lookup until first use, which first happens in
     * initViewModel after the view exists.
     */
    private val atListViewModel by lazy {
        ViewModelProviders.of(activity!!).get(AtListViewModel::class.java)
    }

    private var userListAdapter: AtUserListAdapter? = null

    companion object {
        fun newInstance(): AtUserListSearchFragment {
            return AtUserListSearchFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Back only clears the query; the resulting text change still triggers a search for the empty
     * string, and this screen stays open.
     */
    fun onBackPress() {
        clearInput()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_at_list, container, false)
            .apply {
                PageExposureReporter.bind(
                    this@AtUserListSearchFragment,
                    this
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        initViewModel()
    }

    private fun initView(view: View) {
        mSearchContain = view.findViewById(R.id.rlSearch)
        mBackBtn = view.findViewById(R.id.iv_btn_back)
        mUserList = view.findViewById(R.id.prrv_recent_user)
        searchEmptyView = view.findViewById(R.id.tvNoResult)
        etAtSearch = view.findViewById(R.id.et_at_search)
        topBarText = view.findViewById(R.id.title_click_top_text)
        topBarText?.setText(R.string.publish_at_navigation_search_user)
        mClearBtn = view.findViewById(R.id.btn_clear_loc)

        mUserList?.let {
            it.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )

            // The adapter starts with an empty list and is filled only by search results; each row
            // tap is routed to onUserSelect.
            userListAdapter = AtUserListAdapter(
                arrayListOf(),
                onSelect = { userInfo ->
                    onUserSelect(userInfo)
                }
            )
            it.adapter = userListAdapter
        }

        // If the host is not a PubAtUserActivity, the safe cast skips the state change, but the
        // keyboard is still hidden and the click is still reported.
        mBackBtn?.setOnClickListener {
            (activity as? PubAtUserActivity)?.changeState(PubAtUserActivity.UserListState.STATE_ALL_USER)
            toggleIme(false)

            ClickReporter.getInstance().reportClick(it)
        }

        // Focusing the field first gives the delayed showSoftInput call a focused editor to open
        // the keyboard for.
        etAtSearch?.requestFocus()

        view.postDelayed({
            // Open IME after delay 200ms.
            toggleIme(true)
        }, 200)

        etAtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Every change, including deletions and a full clear, starts a new search with the
            // whole current text, so an empty field also produces a request.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val searchTip = etAtSearch?.text.toString()
                Log.i("pubdev", "onTextchange: $searchTip")
                atListViewModel.getAtUserInfoList(searchTip)
            }

            // The clear button is shown only while there is text; for example, typing "a" makes it
            // VISIBLE and deleting it makes it GONE again.
            override fun afterTextChanged(s: Editable) {
                val searchTip = s.toString()
                mClearBtn?.apply {
                    when {
                        !TextUtils.isEmpty(searchTip) -> {
                            visibility = View.VISIBLE
                        }

                        else -> {
                            visibility = View.GONE
                        }
                    }
                }
            }
        })

        mClearBtn?.setOnClickListener {
            clearInput()
            ClickReporter.getInstance().reportClick(it)
        }
    }

    private fun initViewModel() {
        atListViewModel.searchResultLiveData.observe(this, Observer<List<UserInfo>> {
            Log.i("pubdev", "Observe search result: $it")
            // A null result is treated like an empty one and shows the no-result tip; the adapter
            // is still updated with the same value.
            updateEmptyViewState(it.isNullOrEmpty())

            userListAdapter?.updateData(it)
        })
    }

    // Show the no-result tip instead of the user list when the search result is empty
    private fun updateEmptyViewState(isEmpty: Boolean) {
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the tip and
        // the list swap without shifting the screen.
        if (isEmpty) {
            searchEmptyView?.visibility = View.VISIBLE
            mUserList?.visibility = View.INVISIBLE
        } else {
            searchEmptyView?.visibility = View.INVISIBLE
            mUserList?.visibility = View.VISIBLE
        }
    }

    private fun onUserSelect(userInfo: UserInfo) {
        val intent = Intent()
        intent.putExtra("user_at_id", userInfo.userId)
        intent.putExtra("user_at_nick", userInfo.nickName)
        // The caller reads the chosen user from the "user_at_id" and "user_at_nick" extras, and
        // finish closes the whole activity, not just this fragment.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun clearInput() {
        if (etAtSearch != null) {
            val searchTip = etAtSearch?.text
            // Clearing an already empty field is skipped, so it does not fire an extra text change
            // and a redundant search.
            if (searchTip != null && searchTip.length > 0) {
                etAtSearch?.text?.clear()
            }
        }
    }

    private fun toggleIme(show: Boolean) {
        // If the fragment is detached, imm is null and nothing happens; hiding the keyboard needs
        // the field's window token, so it runs only when the field exists.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (show) {
            imm?.showSoftInput(etAtSearch, 0)
        } else if (etAtSearch != null) {
            imm?.hideSoftInputFromWindow(etAtSearch?.windowToken, 0)
        }
    }
}
