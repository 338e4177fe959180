/*
 * Shows up to three related people side by side, each a row with avatar, name and relation, and
 * opens a knowledge-map half page in expanded form when a row is tapped. setData builds the rows
 * once and keeps their holders in items. refreshTheme later walks those holders to recolour each
 * row. Once any holder exists, further setData calls change nothing.
 */
package com.tencent.news.ui.detailpagelayer.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.ui.detailpagelayer.KnowledgeMapHalfPageActivity;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.related.view.WordLinkReporter;
import app.list.item.MediaDataHelper;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 人物关系展示
 */
public class RelatePersonView extends LinearLayout {
    public RelatePersonView(Context context) {
        this(context, null);
    }

    /**
     * Holders of the rows added so far; a non-empty list is what makes setData return early.
     */
    public List<PersonItemHolder> items = new ArrayList<>();

    public RelatePersonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatePersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The weight sum of 3 equals the row cap in setData.
        setWeightSum(3);
    }

    public void setData(List<NewsSearchSectionData.RelaPerson> list) {
        // Only a call that finds items empty builds rows; an empty input list adds nothing, so a
        // later call can still fill the view.
        if (!CollectionUtils2.isEmpty(items)) {
            //不再刷新
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Stops after index 2: a list of five people gives rows for indices 0, 1 and 2 only.
            if (i > 2) {
                return;
            }
            NewsSearchSectionData.RelaPerson person = list.get(i);
            PersonItemHolder holder = new PersonItemHolder(this, R.layout.search_relation_person_view);
            items.add(holder);
            holder.bind(person, i);
            addView(holder.itemView);
        }
    }

    public void refreshTheme() {
        for (PersonItemHolder holder : items) {
            holder.refreshTheme();
        }
    }

    public class PersonItemHolder {
        public ImageView dividerLine;
        public AsyncImageView headIcon;
        public TextView nameView, relationView;
        public View itemView;
        public boolean hasHeadImage = true;

        public PersonItemHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            // Inflated against this view but not attached, so the row gets LinearLayout layout
            // params; setData attaches it with addView.
            itemView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            dividerLine = (ImageView) itemView.findViewById(R.id.driver_line);
            headIcon = (AsyncImageView) itemView.findViewById(R.id.list_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            relationView = (TextView) itemView.findViewById(R.id.relation);
        }

        public void bind(NewsSearchSectionData.RelaPerson person, int position) {
            // Remembered so refreshTheme knows whether the avatar shows the placeholder.
            hasHeadImage = !TextUtils.isEmpty(person.getPicUrl());
            ThemeManager.getInstance().usesAlternateTheme();
            headIcon.setUrl(person.getPicUrl(), ImageType.LARGE_IMAGE, R.drawable.user_center_head_icon);
            MediaDataHelper.setIconCorner(headIcon, true);
            nameView.setText(person.getName());
            relationView.setText(person.getRelation());
            // The listener captures this person and position, so each row opens and reports its
            // own entry.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagLinkInfo info = new TagLinkInfo();
                    info.setTagid(person.getId());
                    info.setTagname(person.getName());
                    // The expand extra is the key AbsHalfPageLayerActivity reads to skip its
                    // fade-in and start expanded.
                    Intent intent = new Intent(getContext(), KnowledgeMapHalfPageActivity.class);
                    intent.putExtra("tag_link", info);
                    intent.putExtra("expand", true); //默认直接跳转等同于展开
                    getContext().startActivity(intent);
                    // The position reported is the row index, 0 to 2.
                    WordLinkReporter.reportPositionClick("person_click", position);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        public void refreshTheme() {
            ThemeManager themeManager = ThemeManager.getInstance();
            // Only a row without a picture URL gets the placeholder reset, so a loaded avatar is
            // not overwritten.
            if (!hasHeadImage) {
                themeManager.setImageDrawable(getContext(), headIcon, R.drawable.user_center_head_icon);
            }
            themeManager.setViewBackgroundColorForMode(dividerLine, R.color.list_divider_backgroud_color, R.color.list_divider_backgroud_color);
            themeManager.setTextColorForMode(nameView, R.color.list_title_color, R.color.list_title_color);
            themeManager.setTextColorForMode(relationView, R.color.list_subcontent_color, R.color.list_subcontent_color);
        }
    }
}
