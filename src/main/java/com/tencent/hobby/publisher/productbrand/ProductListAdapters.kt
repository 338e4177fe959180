package com.tencent.hobby.publisher.productbrand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tencent.hobby.publisher.R
import com.tencent.hobby.publisher.beans.product.AlternativeItemWrapper
import com.tencent.hobby.publisher.beans.product.ProductSuggestWrapper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The recommended products or the search results. A product row shows its picture, name, the
 * user's relation to it and its date, and a mark when selected; once MAX_PRODUCT_NUM items are
 * selected, unselected rows no longer take a tap. A load-more row ends the list when more pages
 * exist.
 */
class ProductSearchResultListAdapter(
    private val context: Context,
    private val onItemClick: (AlternativeItemWrapper) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data = ArrayList<AlternativeItemWrapper>()
    private var isSearch = false
    private var currentSize = 0
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    fun updateData(list: List<AlternativeItemWrapper>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    /** Whether the rows are search results (true) or recommendations (false). */
    fun setSearch(search: Boolean) {
        isSearch = search
    }

    /** How many items are selected now. */
    fun setCurrentSize(size: Int) {
        currentSize = size
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == ProductListViewModel.VIEW_TYPE_LOAD_MORE) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_product_load_more, parent, false)) {}
        } else {
            ProductHolder(inflater.inflate(R.layout.item_product_search_result, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (holder !is ProductHolder) {
            holder.itemView.setOnClickListener { onItemClick(item) }
            return
        }
        holder.name.text = item.itemName
        holder.type.text = if (item.isBrand) "" else item.getType()
        holder.date.text = if (item.isBrand) "" else dateFormat.format(item.onlineDate)
        holder.check.isSelected = item.selected
        val full = currentSize >= ProductListFragment.MAX_PRODUCT_NUM
        holder.itemView.alpha = if (full && !item.selected) 0.5f else 1f
        val icon = item.iconImg?.firstOrNull()
        if (icon.isNullOrEmpty()) {
            holder.icon.setImageDrawable(null)
        } else {
            Glide.with(holder.icon).load(icon).into(holder.icon)
        }
        holder.itemView.setOnClickListener {
            if (!full || item.selected) {
                onItemClick(item)
            }
        }
    }

    class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(R.id.ivProductIcon)!!
        val name: TextView = view.findViewById<TextView>(R.id.tvProductName)!!
        val type: TextView = view.findViewById<TextView>(R.id.tvProductType)!!
        val date: TextView = view.findViewById<TextView>(R.id.tvProductDate)!!
        val check: ImageView = view.findViewById<ImageView>(R.id.ivProductCheck)!!
    }
}

/**
 * The selected products and brands, in a row at the top; tapping one removes it.
 */
class ProductSelectListAdapter(
    private val data: ArrayList<AlternativeItemWrapper>,
    private val onItemRemove: (AlternativeItemWrapper) -> Unit
) : RecyclerView.Adapter<ProductSelectListAdapter.SelectedHolder>() {

    fun updateData(list: List<AlternativeItemWrapper>?) {
        val copy = ArrayList(list ?: emptyList())
        data.clear()
        data.addAll(copy)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedHolder =
        SelectedHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_selected, parent, false))

    override fun onBindViewHolder(holder: SelectedHolder, position: Int) {
        val item = data[position]
        holder.name.text = item.itemName
        val icon = item.iconImg?.firstOrNull()
        if (icon.isNullOrEmpty()) {
            holder.icon.setImageDrawable(null)
        } else {
            Glide.with(holder.icon).load(icon).into(holder.icon)
        }
        holder.itemView.setOnClickListener { onItemRemove(item) }
    }

    class SelectedHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(R.id.ivProductIcon)!!
        val name: TextView = view.findViewById<TextView>(R.id.tvProductName)!!
    }
}

/**
 * Search suggestions for the typed term. The row for an empty search box (itemType -1) leads back
 * to the recommended products.
 */
class ProductSuggestListAdapter(
    private val data: ArrayList<ProductSuggestWrapper>,
    private val onItemClick: (ProductSuggestWrapper) -> Unit
) : RecyclerView.Adapter<ProductSuggestListAdapter.SuggestHolder>() {

    fun updateData(list: List<ProductSuggestWrapper>?) {
        val copy = ArrayList(list ?: emptyList())
        data.clear()
        data.addAll(copy)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestHolder =
        SuggestHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_suggest, parent, false))

    override fun onBindViewHolder(holder: SuggestHolder, position: Int) {
        val item = data[position]
        holder.text.text = if (item.itemType == -1) {
            holder.itemView.context.getString(R.string.publish_product_recommend)
        } else {
            item.productSuggest?.suggestTerm ?: ""
        }
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    class SuggestHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById<TextView>(R.id.tvSuggest)!!
    }
}
