package com.tencent.hobby.publisher.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.hobby.publisher.beans.GetAtUerInfoReqBody
import com.tencent.hobby.publisher.beans.UserInfo
import com.tencent.hobby.publisher.datasource.AtUserDataSource
import com.tencent.hobby.publisher.utils.SharedPreferenceUtilsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Users to mention in a post: the whole list (userListLiveData) and the answer to the current
 * search (searchResultLiveData). The users mentioned last are kept, to be listed first.
 */
class AtListViewModel : ViewModel() {

    companion object {
        private const val TAG = "AtListViewModel"
        private const val SP_KEY_RECENT_AT = "recent_at_user_list"
        private const val MAX_RECENT = 10

        /**
         * Ids of the users mentioned last, newest first.
         */
        @JvmStatic
        fun getRecentAtUserList(): List<String> {
            val saved = SharedPreferenceUtilsKt.getSharedPreference()?.getString(SP_KEY_RECENT_AT, "") ?: ""
            return saved.split(",").filter { it.isNotEmpty() }
        }

        /**
         * Puts these ids first in the recent list, keeping at most MAX_RECENT ids.
         */
        @JvmStatic
        fun saveToRecentAtSp(userIds: List<String>) {
            if (userIds.isEmpty()) {
                return
            }
            val merged = LinkedHashSet<String>()
            merged.addAll(userIds)
            merged.addAll(getRecentAtUserList())
            val value = merged.take(MAX_RECENT).joinToString(",")
            SharedPreferenceUtilsKt.getSharedPreference()?.edit()?.putString(SP_KEY_RECENT_AT, value)?.apply()
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var searchJob: Job? = null

    private val _userListLiveData = MutableLiveData<List<UserInfo>>()
    val userListLiveData: LiveData<List<UserInfo>> = _userListLiveData

    private val _searchResultLiveData = MutableLiveData<List<UserInfo>>()
    val searchResultLiveData: LiveData<List<UserInfo>> = _searchResultLiveData

    fun getUserListInfo() {
        scope.launch {
            try {
                _userListLiveData.postValue(AtUserDataSource.getAtUserInfoList(GetAtUerInfoReqBody()))
            } catch (e: Exception) {
                Log.e(TAG, "getUserListInfo error $e")
                _userListLiveData.postValue(emptyList())
            }
        }
    }

    /**
     * A new search replaces the one still running, so only the answer to the latest term is shown.
     */
    fun getAtUserInfoList(searchTip: String) {
        searchJob?.cancel()
        searchJob = scope.launch {
            try {
                _searchResultLiveData.postValue(AtUserDataSource.getAtUserInfoList(GetAtUerInfoReqBody(keyword = searchTip)))
            } catch (e: Exception) {
                Log.e(TAG, "getAtUserInfoList error $e")
                _searchResultLiveData.postValue(emptyList())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
