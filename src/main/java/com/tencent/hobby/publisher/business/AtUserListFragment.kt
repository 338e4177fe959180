/*
 * Shows a list of users to @-mention and hands the chosen one back to the calling activity.
 * onCreateView inflates the layout and reports page exposure. onViewCreated then wires the views
 * before subscribing to the activity-scoped AtListViewModel and asking it to load users. That
 * order matters because each emitted list is pushed into userListAdapter, which stays null until
 * initView runs. Picking a row sets a RESULT_OK intent and finishes the activity.
 */
package com.tencent.hobby.publisher.business

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.hobby.publisher.R
import com.tencent.hobby.publisher.beans.UserInfo
import com.tencent.hobby.publisher.viewmodels.AtListViewModel
import com.tencent.hobby.fragment.BaseFragment
import report.api.click.ClickReporter
import report.api.exposure.PageExposureReporter

class AtUserListFragment : BaseFragment() {
    private var etAtSearch: EditText? = null

    private var mBackBtn: ImageView? = null

    private var mUserList: RecyclerView? = null

    private var topBarText: TextView? = null

    private var userListAdapter: UserListAdapter? = null

    private fun initView(view: View) {
        topBarText = view.findViewById(R.id.title_click_top_text)
        topBarText?.setText(R.string.publish_at_navigation_my_subscribe)
        mBackBtn = view.findViewById(R.id.iv_btn_back)
        mUserList = view.findViewById(R.id.prrv_recent_user)

        // The search box is not editable here; tapping it switches the host activity to search mode
        requireView().findViewById<EditText>(R.id.et_at_search)?.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            setOnClickListener {
                (activity as? PubAtUserActivity)?.changeState(PubAtUserActivity.UserListState.STATE_SEARCH_USER)
                ClickReporter.getInstance().onClick(it)
            }
        }

        mUserList?.apply {
            layoutManager = LinearLayoutManager(this@AtUserListFragment.context, LinearLayoutManager.VERTICAL, false)
            // The adapter starts empty and is filled later by the LiveData observer; the lambda
            // receives the tapped UserInfo.
            userListAdapter = UserListAdapter(mutableListOf()) {
                onUserSelect(it)
            }
            mUserList?.adapter = userListAdapter
        }

        mBackBtn?.setOnClickListener {
            activity?.finish()
            ClickReporter.getInstance().onClick(it)
        }
    }

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity; activity!! throws if this is first read while detached.
     */
    private val atListViewModel: AtListViewModel by lazy {
        ViewModelProviders.of(activity!!).get(AtListViewModel::class.java)
    }

    private fun initViewModel() {
        atListViewModel.userListLiveData.observe(this) {
            Log.i("dev_user", "Observe search result: $it")
            userListAdapter?.updateData(it)
        }
        // The load is requested after observing so its result reaches the adapter.
        atListViewModel.getUserListInfo()
    }

    private fun onUserSelect(userInfo: UserInfo) {
        val data = Intent().apply {
            // The caller reads these two extras from the result intent.
            putExtra("user_at_id", userInfo.userId)
            putExtra("user_at_nick", userInfo.nickName)
        }
        activity?.apply {
            setResult(Activity.RESULT_OK, data)
        }
        // setResult runs first so the result is attached before the activity finishes.
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_at_list, container, false)
        PageExposureReporter.report(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initViewModel()
    }

    companion object {

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance() =
            AtUserListFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
