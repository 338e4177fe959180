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
                items.add(new ItemWrapper(VIEW_TYPE_DIVIDER));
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

    public final class RecentTipViewHolder extends RecyclerView.ViewHolder {
        public RecentTipViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    public final class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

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
