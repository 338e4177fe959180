/*
 * Fetches the sticker catalogue from a server and mirrors it into the local publisher database,
 * then serves stored stickers back as LiveData. loadOnlineMaterials posts a signed JSON request on
 * a background thread. The reply carries a second URL, and getFileContent downloads the catalogue
 * JSON from it. updateStickerList then writes the categories, and for each category its stickers
 * and their category join rows. Reads and download-status updates go straight to the DAOs from
 * PublisherDBMgr, and each write runs inside PublisherDBMgr.runInTransaction.
 */
package com.tencent.hobby.publisher.datasource

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import app.color.JsonUtils
import com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean
import com.tencent.hobby.publisher.beans.MaterialPackageJsonBean
import com.tencent.hobby.publisher.db.PublisherDBMgr
import com.tencent.hobby.publisher.db.StickerCategoryJoin
import com.tencent.hobby.publisher.db.StickerCategoryModel
import com.tencent.hobby.publisher.db.StickerRecord
import com.tencent.ttpic.baseutils.encrypt.MD5Util
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import net.braretro.NetGlobals
import org.json.JSONArray
import org.json.JSONObject

object  StickerDataSource {
    const val TAG: String = "StickerDataSource"

    private val debug = false
    private val SECURE_ID: String = if (debug) "<DEBUG_SECURE_ID>" else "<SECURE_ID>"
    private val PROJECT_ID: String = if (debug) "<DEBUG_PROJECT_ID>" else "<PROJECT_ID>"

    /**
     * Hashes "secureId=<SECURE_ID>&timeStamp=<timeStamp>" with MD5Util. The caller passes the same
     * seconds string it sends as time_stamp, so the hash and the field always match.
     */
    private fun generateEncyptedStr(timeStamp: String): String {
        val temp = "secureId=$SECURE_ID" +
                "&timeStamp=$timeStamp"
        return MD5Util.GetMD5Code(temp)
    }

    /**
     * Does a plain GET and joins the body lines into one string. It returns "" when the response
     * is not HTTP_OK or when a URL or IO exception is caught; nothing is rethrown.
     */
    private fun getFileContent(fileUrl: String): String {
        var infoUrl: URL? = null
        var line: String? = null
        var content = ""
        var reader: BufferedReader? = null
        try {
            infoUrl = URL(fileUrl)
            val connection = infoUrl.openConnection()
            val propertyName = "User-Agent"
            val propertyValue = "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"
            connection.setRequestProperty(propertyName, propertyValue)
            connection.connect()
            val httpConnection = connection as HttpURLConnection
            val responseCode = httpConnection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = BufferedReader(InputStreamReader(httpConnection.inputStream))
                while ((reader.readLine().also { line = it }) != null) {
                    content += """
                    $line
                    
                    """.trimIndent()
                }
                println(content)
            } else {
                println("无法链接到URL!")
            }
        } catch (ex: MalformedURLException) {
            ex.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            try {
                // The reader is only created on an HTTP_OK response, so it can still be null here.
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return content
    }

    @Throws(IOException::class)
    private fun getStringFromInputStream(inputStream: InputStream): String {
        val os = ByteArrayOutputStream()

        // 将输入流转移到内存输出流中
        var buffer = ByteArray(1024)
        var len: Int
        while (inputStream.read(buffer).also { len = it } != -1) {
            os.write(buffer, 0, len)
        }

        // 将内存流转换为字符串返回
        inputStream.close()
        val json = os.toString()
        os.close()
        return json
    }

    /**
     * Upserts each material, in one transaction, as a StickerRecord keyed by material_id as a
     * string. A null list does nothing.
     */
    private fun updateByOnlineMaterial(catId: Int, materials: List<LightMaterialMetaJsonBean.Material>?) {
        PublisherDBMgr.runInTransaction {
            materials?.let {
                for(material in it) {
                    val local = PublisherDBMgr.getStickerModelDao().getStickerById(material.material_id.toString())
                    if (local != null) {
                        // A changed checksum resets downloadStatus to 0. An unchanged one keeps
                        // the stored status while the meta is still replaced.
                        if (material.checksum_md5 != local.stickerMeta.checksum_md5) {
                            local.downloadStatus = 0
                        }
                        local.stickerMeta = material
                        PublisherDBMgr.getStickerModelDao().replaceInsert(local)
                    } else {
                        PublisherDBMgr.getStickerModelDao().replaceInsert(StickerRecord(material.material_id.toString(), material))
                    }
                    // Links the sticker to catId.toString(), the same string form that
                    // updateCategories uses for category ids. A join row is written for every
                    // material, whether it was new or already stored.
                    PublisherDBMgr.getStickerCategoryJoinDao().insertStickerCategoryJoin(StickerCategoryJoin(0, catId.toString(), material.material_id.toString()))

                }
            }
        }
    }

    /**
     * Null or empty input returns before any transaction is opened.
     */
    private fun updateCategories(categories: List<LightMaterialMetaJsonBean.CategoryNode>?) {
        if (categories.isNullOrEmpty()) {
            return
        }

        PublisherDBMgr.runInTransaction {
            PublisherDBMgr.getStickerCategoryDao().insertAll(
                categories.filter {
                    // Categories with no materials get no category row, although updateStickerList
                    // still visits them.
                    it.materials.size > 0
                }.map {
                    StickerCategoryModel(it.id.toString(), it.custom_id, it.name, it.thumb_url)
                }
            )
        }
    }



    fun getById(id: String): StickerRecord? {
        return PublisherDBMgr.getStickerModelDao().getStickerById(id)
    }

    /**
     * Updates a stored record's status, and also its path when one is given. A null downloadPath
     * keeps the existing path, and an unknown id changes nothing.
     */
    fun updateDownloadStatus(id: String, status: Int, downloadPath: String? = null) {
        PublisherDBMgr.runInTransaction {
            val local = getById(id)
            local?.let {
                local.downloadStatus = status
                downloadPath?.let {
                    local.path = it
                }
                PublisherDBMgr.getStickerModelDao().replaceInsert(local)

            }
        }
    }

    fun getAllStickers(): LiveData<List<StickerRecord>> {
        return PublisherDBMgr.getStickerModelDao().getAllLiveData()
    }

    fun getStickersByCategoryId(catId: String): LiveData<List<StickerRecord>> {
        return PublisherDBMgr.getStickerCategoryJoinDao().getStickersByCategoryId(catId)
    }





    /**
     * Runs only for a non-empty reply whose ret_code is 0. It then makes a second network fetch to
     * the URL from that reply, on the caller's thread, before touching the database.
     */
    private fun updateStickerList(httpJson: String) {
        if (!TextUtils.isEmpty(httpJson)) {
            val materialPackageJsonBean = JsonUtils.json2Obj(httpJson, MaterialPackageJsonBean::class.java)
            if (materialPackageJsonBean.ret_code == 0) {
                val jsonUrl = materialPackageJsonBean.URL
                val content = getFileContent(jsonUrl)
                val lightMaterialMetaJsonBean = JsonUtils.json2Obj(content, LightMaterialMetaJsonBean::class.java)
                val categoryList: List<LightMaterialMetaJsonBean.CategoryNode>? = lightMaterialMetaJsonBean.sub_categories
                if (categoryList != null) {
                    // Category rows are written in their own transaction before the per-category
                    // material and join transactions below.
                    updateCategories(categoryList)
                    for (category in categoryList) {
                        updateByOnlineMaterial(category.id, category.materials)
                        val materialList: List<LightMaterialMetaJsonBean.Material> = category.materials
                        for (material in materialList) {
                            Log.d(TAG, "category: ${category.name} material name = ${material.material_name}")
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns at once. All network and database work runs on a new Thread, and any exception is
     * only printed, so callers get no result or error signal.
     */
    fun loadOnlineMaterials() {
        Log.d(TAG, "startStickerMaterialProcess")
        Thread {
            try {
                val jsonObject = JSONObject()
                val authInfo = JSONObject()
                // Seconds since the epoch; for example 1234567 ms becomes 1234.
                val timeStamp = System.currentTimeMillis() / 1000
                val encryptedStr = generateEncyptedStr(timeStamp.toString())
                authInfo.put("project_id", PROJECT_ID)
                authInfo.put("encypted_str", encryptedStr)
                authInfo.put("time_stamp", timeStamp)
                jsonObject.put("auth", authInfo)
                val lightEngineVersionJson = JSONArray()
                val version = JSONObject()
                // The body is
                // {"auth":{project_id,encypted_str,time_stamp},"sdk_infos":[{"SDK":0,"SDK_version":...}],"platform":1}.
                version.put("SDK", 0)
                version.put("SDK_version", getLightEngineVersion())
                lightEngineVersionJson.put(version)
                jsonObject.put("sdk_infos", lightEngineVersionJson)
                jsonObject.put("platform", 1)

                val url: URL = URL(NetGlobals.getServerUrl() + "trpc.xeffect.category_materia_cgi.CategoryMateriaCgi/CategoryMateria")
                val connection: URLConnection = url.openConnection()
                val httpURLConnection: HttpURLConnection = connection as HttpURLConnection
                // Connect and read each give up after 5000 ms, and the catch below then ends the
                // thread.
                httpURLConnection.connectTimeout = 5000
                httpURLConnection.readTimeout = 5000

                httpURLConnection.requestMethod = "POST"
                httpURLConnection.useCaches = false
                httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
                // doOutput must be set before outputStream is requested, so that the connection
                // sends this JSON as the POST body.
                httpURLConnection.doOutput = true


                val outputStream: OutputStream = httpURLConnection.outputStream
                val out: DataOutputStream = DataOutputStream(outputStream)
                val jsonString = jsonObject.toString()
                out.writeBytes(jsonString)
                out.flush()
                out.close()
                outputStream.close()

                val responseCode: Int = httpURLConnection.responseCode;
                // Any status other than 200 is ignored silently, which leaves the database as it
                // was.
                if (responseCode == 200) {
                    val inputStream = httpURLConnection.inputStream
                    val jsonRsp = getStringFromInputStream(inputStream)
                    Log.d(TAG, "jsonString = $jsonString")
                    Log.d(TAG, "rsp code = $responseCode" + " json rsp = $jsonRsp")
                    updateStickerList(jsonRsp)
                }
            }  catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }


    private fun getLightEngineVersion(): String {
        return "2.0.0"
    }
}
