package com.tencent.hobby.publisher.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.beans.UserInfo;
import com.tencent.hobby.publisher.viewmodels.AtListViewModel;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<ItemWrapper> items;
    public final Function1<UserInfo, Unit> onItemSelected;
    public HashMap<Character, ArrayList<UserInfo>> dictMap;
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_INVALID = -1;
    public static final int VIEW_TYPE_DIVIDER = 1;
    public static final int VIEW_TYPE_USER = 2;
    public static final int VIEW_TYPE_ERROR = 3;
    public static final int VIEW_TYPE_RECENT_TIP = 4;
    public static final int VIEW_TYPE_LETTER = 5;
    public static final Companion Companion = new Companion(null);

    public UserListAdapter(@NotNull ArrayList<ItemWrapper> items, @NotNull Function1<? super UserInfo, Unit> onItemSelected) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(onItemSelected, "onItemSelected");
        this.items = items;
        this.onItemSelected = (Function1<UserInfo, Unit>) onItemSelected;
        this.dictMap = new HashMap();
    }

    // add userInfo to dictMap under key c, if key already exists, add to existing list
    private final void addUserInfoToDict(char c, UserInfo userInfo) {
        if (this.dictMap.get(c) == null) {
            this.dictMap.put(c, new ArrayList<>());
        }
        ArrayList<UserInfo> list = this.dictMap.get(c);
        if (list != null) {
            list.add(userInfo);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        UserInfo userInfo;
        switch (this.getItemViewType(position)) {
            case VIEW_TYPE_USER:
                UserViewHolder userViewHolder;
                if (holder instanceof UserViewHolder) {
                    userViewHolder = (UserViewHolder)holder;
                } else {
                    userViewHolder = null;
                }
                if (userViewHolder != null) {
                    Object data = this.items.get(position).getData();
                    if (data instanceof UserInfo) {
                        userInfo = (UserInfo)data;
                    } else {
                        userInfo = null;
                    }
                    userViewHolder.bind(userInfo);
                    break;
                }
                break;
            case VIEW_TYPE_LETTER:
                LetterViewHolder letterViewHolder;
                if (holder instanceof LetterViewHolder) {
                    letterViewHolder = (LetterViewHolder)holder;
                } else {
                    letterViewHolder = null;
                }
                if (letterViewHolder != null) {
                    letterViewHolder.bind(String.valueOf(this.items.get(position).getData()));
                    break;
                }
                break;
        }

        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View viewItem;
        switch(viewType) {
            case VIEW_TYPE_USER:

                viewItem = inflater.inflate(R.layout.fragment_at_list_user_item, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(viewItem, "inflater.inflate(R.layou…user_item, parent, false)");
                viewHolder = (RecyclerView.ViewHolder) new UserViewHolder(viewItem);
                break;
            case VIEW_TYPE_DIVIDER:
                viewItem = inflater.inflate(R.layout.fragment_at_list_divider_item, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(viewItem, "inflater.inflate(R.layou…ider_item, parent, false)");
                viewHolder = (RecyclerView.ViewHolder) new DividerViewHolder(viewItem);
                break;
            case VIEW_TYPE_LETTER:
                viewItem = inflater.inflate(R.layout.fragment_at_list_letter_item, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(viewItem, "inflater.inflate(R.layou…tter_item, parent, false)");
                viewHolder = (RecyclerView.ViewHolder) new LetterViewHolder(viewItem);
                break;
            case VIEW_TYPE_RECENT_TIP:
                viewItem = inflater.inflate(R.layout.fragment_at_list_recnet_tip_item, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(viewItem, "inflater.inflate(R.layou…_tip_item, parent, false)");
                viewHolder = (RecyclerView.ViewHolder) new RecentTipViewHolder(viewItem);
                break;
            default:
                viewItem = inflater.inflate(R.layout.fragment_at_list_empty_item, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(viewItem, "inflater.inflate(R.layou…mpty_item, parent, false)");
                viewHolder = (RecyclerView.ViewHolder) new UserViewHolder(viewItem);
        }

        return viewHolder;
    }

    public final void updateData(@NotNull List<UserInfo> newData) {
        // dictMap put A-Z userInfo, anything else under '#'

        Intrinsics.checkParameterIsNotNull(newData, "newData");
        this.dictMap.clear();
        for (UserInfo userInfo: newData
             ) {
            String dictCharacters = userInfo.toDictCharacters();
            if (dictCharacters == null || dictCharacters.length() == 0) {
                this.addUserInfoToDict('#', userInfo);
            } else if ('A' <= dictCharacters.charAt(0) && 'Z' >= dictCharacters.charAt(0)) {
                this.addUserInfoToDict(dictCharacters.charAt(0), userInfo);
            } else {
                this.addUserInfoToDict('#', userInfo);
            }

        }
        items.clear();
        // add recent tip
        if (!AtListViewModel.Companion.getRecentAtUserList().isEmpty()) {
            items.add(new ItemWrapper(VIEW_TYPE_RECENT_TIP));
            for (String userId: AtListViewModel.Companion.getRecentAtUserList()
                 ) {
                UserInfo userInfo = null;
                for (UserInfo userInfoItem: newData
                ) {
                    if (Intrinsics.areEqual(userInfoItem.getUserId(), userId)) {
                        userInfo = userInfoItem;
                        break;
                    }
                }
                if (userInfo != null) {
                    items.add(new ItemWrapper(VIEW_TYPE_USER, userInfo));
                }
            }
        }
        // add A-Z userInfo, with a Letter Item before each non-empty group and a Divider Item before it when items already exist
        for (char i = 'A'; i <= 'Z'; i++) {
            ArrayList<UserInfo> it = this.dictMap.get(i);
            if (it != null) {
                if (!it.isEmpty()) {
                    if (!items.isEmpty()) {
                        items.add(new ItemWrapper(VIEW_TYPE_DIVIDER));
                    }
                    items.add(new ItemWrapper(VIEW_TYPE_LETTER, i));
                }
                Collection<ItemWrapper> wrappers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it, 10));
                for (UserInfo userInfo : it) {
                    wrappers.add(new ItemWrapper(VIEW_TYPE_USER, userInfo));
                }
                items.addAll(wrappers);
            }
        }

        ArrayList<UserInfo> it = this.dictMap.get('#');
        if (it != null) {
            if (!it.isEmpty()) {
                if (!items.isEmpty()) {
                    items.add(new ItemWrapper(VIEW_TYPE_DIVIDER));
                }
                items.add(new ItemWrapper(VIEW_TYPE_LETTER, '#'));
            }
            Collection<ItemWrapper> wrappers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it, 10));
            for (UserInfo userInfo : it) {
                wrappers.add(new ItemWrapper(VIEW_TYPE_USER, userInfo));
            }
            items.addAll(wrappers);
        }

        this.notifyDataSetChanged();
    }

    @Metadata(
            bv = {1, 0, 3},
            k = 1,
            mv = {1, 1, 16},
            d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\f\n\u0002\b\f\b\u0086\u0004\u0018\u00002\u00020\u0001B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0007B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\u0001X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u0015"},
            d2 = {"Lcom/tencent/hobby/publisher/business/UserListAdapter$ItemWrapper;", "", "vt", "", "user", "Lcom/tencent/hobby/publisher/beans/UserInfo;", "(Lcom/tencent/hobby/publisher/business/UserListAdapter;ILcom/tencent/hobby/publisher/beans/UserInfo;)V", "(Lcom/tencent/hobby/publisher/business/UserListAdapter;I)V", "dictChar", "", "(Lcom/tencent/hobby/publisher/business/UserListAdapter;IC)V", "data", "getData", "()Ljava/lang/Object;", "setData", "(Ljava/lang/Object;)V", "viewType", "getViewType", "()I", "setViewType", "(I)V", "publisher_release"}
    )
    public final class ItemWrapper {
        public int viewType;
        @Nullable
        public Object data;

        public final int getViewType() {
            return this.viewType;
        }

        public final void setViewType(int viewType) {
            this.viewType = viewType;
        }

        @Nullable
        public final Object getData() {
            return this.data;
        }

        public final void setData(@Nullable Object data) {
            this.data = data;
        }

        public ItemWrapper(int vt, @NotNull UserInfo user) {
            super();
            Intrinsics.checkParameterIsNotNull(user, "user");
            this.viewType = -1;
            if (vt == VIEW_TYPE_USER) {
                this.viewType = vt;
                this.data = user;
            }

        }

        public ItemWrapper(int vt) {
            super();
            this.viewType = -1;
            // user items need their data, so they are left invalid here
            if (vt == VIEW_TYPE_USER) {
                return;
            }
            this.viewType = vt;
        }

        public ItemWrapper(int vt, char dictChar) {
            super();
            this.viewType = -1;
            if (vt == 5) {
                this.viewType = vt;
                this.data = dictChar;
            }

        }
    }

    @Metadata(
            bv = {1, 0, 3},
            k = 1,
            mv = {1, 1, 16},
            d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\r\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\f\u00a8\u0006\u0013"},
            d2 = {"Lcom/tencent/hobby/publisher/business/UserListAdapter$UserViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/tencent/hobby/publisher/business/UserListAdapter;Landroid/view/View;)V", "avatar", "Landroid/widget/ImageView;", "getAvatar", "()Landroid/widget/ImageView;", "name", "Landroid/widget/TextView;", "getName", "()Landroid/widget/TextView;", "subText", "getSubText", "bind", "", "userInfo", "Lcom/tencent/hobby/publisher/beans/UserInfo;", "publisher_release"}
    )
    public final class UserViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final TextView name;
        @NotNull
        public final ImageView avatar;
        @NotNull
        public final TextView subText;

        @NotNull
        public final TextView getName() {
            return this.name;
        }

        @NotNull
        public final ImageView getAvatar() {
            return this.avatar;
        }

        @NotNull
        public final TextView getSubText() {
            return this.subText;
        }

        public final void bind(@Nullable final UserInfo userInfo) {
            if (userInfo == null) {
                return;
            }
            this.name.setText(userInfo.getNickName());
            this.subText.setText("时尚达人");
            Glide.with(this.avatar)
                    .load(userInfo.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(this.avatar);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemSelected.invoke(userInfo);
                }
            });
        }

        public UserViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById<TextView>(R.id.tvName)");
            this.name = (TextView)view;
            view = itemView.findViewById(R.id.ivAvatar);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById<ImageView>(R.id.ivAvatar)");
            this.avatar = (ImageView)view;
            view = itemView.findViewById(R.id.tvSubText);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById<TextView>(R.id.tvSubText)");
            this.subText = (TextView)view;
        }
    }

    @Metadata(
            bv = {1, 0, 3},
            k = 1,
            mv = {1, 1, 16},
            d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005"},
            d2 = {"Lcom/tencent/hobby/publisher/business/UserListAdapter$RecentTipViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/tencent/hobby/publisher/business/UserListAdapter;Landroid/view/View;)V", "publisher_release"}
    )
    public final class RecentTipViewHolder extends RecyclerView.ViewHolder {
        public RecentTipViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    @Metadata(
            bv = {1, 0, 3},
            k = 1,
            mv = {1, 1, 16},
            d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005"},
            d2 = {"Lcom/tencent/hobby/publisher/business/UserListAdapter$DividerViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/tencent/hobby/publisher/business/UserListAdapter;Landroid/view/View;)V", "publisher_release"}
    )
    public final class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    @Metadata(
            bv = {1, 0, 3},
            k = 1,
            mv = {1, 1, 16},
            d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fR\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\r"},
            d2 = {"Lcom/tencent/hobby/publisher/business/UserListAdapter$LetterViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/tencent/hobby/publisher/business/UserListAdapter;Landroid/view/View;)V", "tvSubText", "Landroid/widget/TextView;", "getTvSubText", "()Landroid/widget/TextView;", "bind", "", "letter", "", "publisher_release"}
    )
    public final class LetterViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final TextView tvSubText;

        @NotNull
        public final TextView getTvSubText() {
            return this.tvSubText;
        }

        public final void bind(@NotNull String letter) {
            Intrinsics.checkParameterIsNotNull(letter, "letter");
            this.tvSubText.setText(letter);
        }

        public LetterViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvSubText);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvSubText)");
            this.tvSubText = (TextView)view;
        }
    }

    @Metadata(
            bv = {1, 0, 3},
            k = 1,
            mv = {1, 1, 16},
            d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"},
            d2 = {"Lcom/tencent/hobby/publisher/business/UserListAdapter$Companion;", "", "()V", "VIEW_TYPE_DIVIDER", "", "VIEW_TYPE_EMPTY", "VIEW_TYPE_ERROR", "VIEW_TYPE_INVALID", "VIEW_TYPE_LETTER", "VIEW_TYPE_RECENT_TIP", "VIEW_TYPE_USER", "publisher_release"}
    )
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Starts from a copy of the given rows.
     */
    public UserListAdapter(@NotNull List<ItemWrapper> items, @NotNull Function1<? super UserInfo, Unit> onItemSelected) {
        this(new ArrayList<>(items), onItemSelected);
    }
}
