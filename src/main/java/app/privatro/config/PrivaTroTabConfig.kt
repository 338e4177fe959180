/*
 * Fetches the search tab configuration, stores it serialized in app preferences, and returns its
 * tab list with a built-in fallback. doRequest parses the response and saves it only when the
 * result code is 0. getSearchTabList reads the store through getPrivaTroTabInfo and does not wait
 * for any request.
 */
@file:JvmName("PrivaTroTabConfig")

package app.privatro.config

import com.tencent.news.model.GsonProvider
import com.tencent.news.ui.search.tab.model.PrivaTroTabInfo
import com.tencent.news.ui.search.tab.model.SearchTabInfo

import app.log.upload.UploadLog
import app.net.request.ResponseParser
import app.net.request.TnRequest
import app.news.request.NewsRequestFactory
import app.prefs.AppPreferences
import app.download.config.FileUtils2

import rx.functions.Action1

const val HOBBY_SEARCH_TAB_URL = "hobby/search/tabConfig"
const val HOBBY_SEARCH_CONTENT_TAB_ID = "content"
const val HOBBY_SEARCH_USER_TAB_ID = "user"
const val HOBBY_SEARCH_PRODUCT_AB_ID = "product"
const val HOBBY_SEARCH_CONTENT_TAB_NAME = "内容"
const val HOBBY_SEARCH_USER_TAB_NAME = "用户"
const val HOBBY_SEARCH_PRODUCT_TAB_NAME = "商品"

/**
 * Fallback used when nothing readable is stored; its ids match the content, user and product
 * constants, and only the first entry is flagged true.
 */
private var localSearchTabList = listOf(
        SearchTabInfo("content", "内容", true, 44),
        SearchTabInfo("user", "用户", false, 105),
        SearchTabInfo("product", "商品", false, 103))

//拉取接口
fun doRequest() {
    // Bypasses the cache so each call reaches the server. The save result is not checked, so
    // "success" is logged even when saveSearchTabInfo fails.
    TnRequest.GetRequest<PrivaTroTabInfo>(NewsRequestFactory.HOBBY_API_HOST + HOBBY_SEARCH_TAB_URL)
            .setResultHandler(PrivaTroTabInfoParser())
            .setIgnoreCache(true)
            .toObservable().subscribe(Action1<PrivaTroTabInfo> {
        if (it?.code == 0) {
            saveSearchTabInfo(it!!)
            UploadLog.logWarning("PrivaTroTabInfo", "success")
        }else{
            UploadLog.logWarning("PrivaTroTabInfo", "msg = ${it?.msgText}")
        }
    }, Action1<Throwable> {
        UploadLog.logWarning("PrivaTroTabInfo", "msg = ${it?.message}")
    })

}

/**获得搜索Tab信息
 */
fun getPrivaTroTabInfo(): PrivaTroTabInfo? {
    try {
        val privaTroTabInfo: PrivaTroTabInfo
        // Any failure is caught and reported as null, including a stored value that does not
        // deserialize to PrivaTroTabInfo or that deserializes to null, which the non-null cast
        // rejects.
        privaTroTabInfo = FileUtils2.deserialize(AppPreferences.getPrivaTroTabConfig()) as PrivaTroTabInfo
        return privaTroTabInfo
    } catch (e: Exception) {
        UploadLog.logWarning("getPrivaTroTabInfo", "msg = ${e.message}")
        return null
    }

}

/**获得搜索Tab列表，若为空使用本地写死数据
 */
fun getSearchTabList(): List<SearchTabInfo>? {
    val privaTroTabInfo = getPrivaTroTabInfo()
    // A stored config wins even when its tabList is null, in which case null is returned instead
    // of localSearchTabList.
    if (privaTroTabInfo !== null)
        return privaTroTabInfo?.tabList
    else return localSearchTabList
}

/**保存Tab配置
 */
fun saveSearchTabInfo(privaTroTabInfo: PrivaTroTabInfo): Boolean {
    try {
        AppPreferences.setPrivaTroTabConfig(FileUtils2.serialize(privaTroTabInfo))
        return true
    } catch (e: Exception) {
        UploadLog.logWarning("saveSearchTabInfo", "msg = ${e.message}")
        return false
    }

}

private class PrivaTroTabInfoParser : ResponseParser<PrivaTroTabInfo> {

    override fun parser(json: String): PrivaTroTabInfo {
        return GsonProvider.getFullGson().fromJson(json, PrivaTroTabInfo::class.java)
    }
}
