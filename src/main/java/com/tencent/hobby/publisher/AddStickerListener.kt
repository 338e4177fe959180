package com.tencent.hobby.publisher

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.hobby.publisher.datasource.StickerDataSource
import com.tencent.hobby.publisher.db.DBExecutors
import com.tencent.hobby.publisher.db.PublisherDBMgr
import com.tencent.hobby.publisher.db.StickerCategoryModel
import com.tencent.hobby.publisher.db.StickerRecord
import com.tencent.hobby.publisher.utils.runOnUIThread
import report.api.click.ClickReporter

/**
 * Opens the sticker panel over the image editor: one tab per sticker category and a grid of the
 * category's stickers. Opening it opens the sticker database and refreshes the materials from the
 * material service; a picked sticker goes to the StickerViewModel through the grid's adapter.
 */
class AddStickerListener(private val activity: FragmentActivity) : View.OnClickListener {

    private var dialog: Dialog? = null
    private var stickersLiveData: LiveData<List<StickerRecord>>? = null

    override fun onClick(v: View) {
        PublisherDBMgr.open()
        StickerDataSource.loadOnlineMaterials()
        showPanel()
        ClickReporter.getInstance().onViewClicked(v)
    }

    private fun showPanel() {
        dialog?.let {
            it.show()
            return
        }
        val panel = Dialog(activity)
        panel.setContentView(R.layout.dialog_sticker_panel)
        panel.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val tabs = panel.findViewById<LinearLayout>(R.id.llStickerCategories)!!
        val grid = panel.findViewById<RecyclerView>(R.id.rvStickers)!!
        val adapter = StickerAdapter(activity)
        grid.layoutManager = GridLayoutManager(activity, 5)
        grid.adapter = adapter
        dialog = panel
        panel.show()

        // The database opens on its own thread; the queries are made after it, on that thread.
        DBExecutors.dbExecutor.execute {
            val categories = PublisherDBMgr.getStickerCategoryDao().getAllLiveData()
            runOnUIThread(Runnable {
                categories.observe(activity, Observer { list ->
                    bindCategories(tabs, list ?: emptyList(), adapter)
                })
            })
        }
    }

    private fun bindCategories(tabs: LinearLayout, categories: List<StickerCategoryModel>, adapter: StickerAdapter) {
        tabs.removeAllViews()
        categories.forEachIndexed { index, category ->
            val tab = TextView(activity)
            tab.text = category.name
            tab.gravity = Gravity.CENTER
            val padding = (activity.resources.displayMetrics.density * 12).toInt()
            tab.setPadding(padding, padding / 2, padding, padding / 2)
            tab.setOnClickListener {
                showCategory(category, adapter)
                ClickReporter.getInstance().onViewClicked(it)
            }
            tabs.addView(tab)
            if (index == 0 && stickersLiveData == null) {
                showCategory(category, adapter)
            }
        }
    }

    private fun showCategory(category: StickerCategoryModel, adapter: StickerAdapter) {
        stickersLiveData?.removeObservers(activity)
        DBExecutors.dbExecutor.execute {
            val stickers = StickerDataSource.getStickersByCategoryId(category.id)
            runOnUIThread(Runnable {
                stickersLiveData?.removeObservers(activity)
                stickersLiveData = stickers
                stickers.observe(activity, Observer { list -> adapter.updateData(list ?: emptyList()) })
            })
        }
    }
}
