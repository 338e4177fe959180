package com.tencent.hobby.publisher.business

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.hobby.publisher.R
import com.tencent.hobby.publisher.beans.UserInfo

/**
 * The users found by a mention search, one row each (head image and nickname); tapping a row picks
 * the user.
 */
class AtUserListAdapter(
    private val users: ArrayList<UserInfo>,
    private val onSelect: (UserInfo) -> Unit
) : RecyclerView.Adapter<AtUserListAdapter.UserHolder>() {

    fun updateData(newData: List<UserInfo>?) {
        users.clear()
        newData?.let { users.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder =
        UserHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_at_list_user_item, parent, false))

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        val user = users[position]
        holder.name.text = user.nickName
        holder.subText.visibility = View.GONE
        Glide.with(holder.avatar)
            .load(user.headimg)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.avatar)
        holder.itemView.setOnClickListener { onSelect(user) }
    }

    class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById<ImageView>(R.id.ivAvatar)!!
        val name: TextView = itemView.findViewById<TextView>(R.id.tvName)!!
        val subText: TextView = itemView.findViewById<TextView>(R.id.tvSubText)!!
    }
}
