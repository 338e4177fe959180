/*
 * Hosts a user picker that swaps two fragments inside the same container: a full user list and a
 * search list. changeState and onBackPressed move between the two states by showing one fragment
 * and hiding the other, looking each one up by its tag. onCreate must run first, because it sets
 * both lateinit fragment fields and adds the list fragment. Touch and configuration events are
 * passed to ClickReporter around the normal handling.
 */
package com.tencent.hobby.publisher.business

import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.tencent.hobby.publisher.R
import com.tencent.hobby.publisher.viewmodels.AtListViewModel
import com.tencent.hobby.alvelia.BaseActivity
import report.api.click.ClickReporter

class PubAtUserActivity : BaseActivity() {

    companion object {
        val TAG = PubAtUserActivity::class.simpleName
        const val SEARCH_TAG = "search"
        const val USER_AT_ID = "user_at_id"
        const val USER_AT_NICK = "user_at_nick"
        val REQ_CODE = 1001
    }

    enum class UserListState {
        STATE_ALL_USER,
        STATE_SEARCH_USER
    }

    /**
     * Set in onCreate, then replaced by the instance found under its tag, so after the activity is
     * recreated it points at the restored fragment.
     */
    private lateinit var mainFragment: AtUserListFragment
    private lateinit var searchFragment: AtUserListSearchFragment

    /**
     * Created on first access and scoped to this activity, so both fragments can share it;
     * NewInstanceFactory needs a no-argument constructor.
     */
    val atListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AtListViewModel::class.java)
    }

    /**
     * Tells changeState and onBackPressed which fragment is currently visible.
     */
    var currentState: UserListState = UserListState.STATE_ALL_USER


    fun changeState(state: UserListState) {
        // Asking for the state already shown does nothing, so no duplicate show or add
        // transactions are made.
        if (state == currentState) {
            return
        }
        currentState = state
        if (state == UserListState.STATE_ALL_USER) {

            // 先把 main fragment 找出来，然后 show

            supportFragmentManager.findFragmentByTag(TAG)?.let {
                mainFragment = it as AtUserListFragment
                supportFragmentManager.beginTransaction().show(mainFragment).commit()
            }

            // 再把 search 找出来，然后 hide
            supportFragmentManager.findFragmentByTag(SEARCH_TAG)?.let {
                searchFragment = it as AtUserListSearchFragment
                searchFragment.onBackPress()
                supportFragmentManager.beginTransaction().hide(searchFragment).commit()
            }


        } else if (state == UserListState.STATE_SEARCH_USER) {

            supportFragmentManager.findFragmentByTag(SEARCH_TAG)?.let {
                searchFragment = it as AtUserListSearchFragment
                supportFragmentManager.beginTransaction().show(searchFragment).commit()
            } ?: run {
                supportFragmentManager.beginTransaction().add(R.id.flContent, searchFragment, SEARCH_TAG).commit()
            }

        }
    }

    override fun onBackPressed() {
        // In search mode, Back returns to the full list, just like changeState(STATE_ALL_USER),
        // instead of closing the activity.
        if (currentState == UserListState.STATE_SEARCH_USER) {

            // 先把 main fragment 找出来，然后 show

            supportFragmentManager.findFragmentByTag(TAG)?.let {
                mainFragment = it as AtUserListFragment
                supportFragmentManager.beginTransaction().show(mainFragment).commit()
            }

            // 再把 search 找出来，然后 hide
            supportFragmentManager.findFragmentByTag(SEARCH_TAG)?.let {
                searchFragment = it as AtUserListSearchFragment
                searchFragment.onBackPress()
                supportFragmentManager.beginTransaction().hide(searchFragment).commit()
            }

            currentState = UserListState.STATE_ALL_USER
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pub_at_user_main)
        mainFragment = AtUserListFragment.newInstance()
        searchFragment = AtUserListSearchFragment.newInstance()
        // After recreation, the fragment manager has already restored the tagged list fragment, so
        // adding it again would put a second copy in flContent.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContent, mainFragment, TAG)
                .commit()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Called with the last flag true before dispatch; the second call passes the actual
        // dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true)
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatchTouchEvent, false)
        return dispatchTouchEvent
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig)
    }
}
