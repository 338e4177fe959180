/*
 * A list cell that carries one wiki section and its tag link. It is laid out with
 * know_map_wiki_view, ignores global padding and is followed by the default thick divider.
 */
package app.aldemex;

import com.tencent.news.R;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.CellDataHolder;
import app.util.CollectionUtils2;

/**
 * 百科词和相关人物区域
 */
public class AldeMexWikiItem extends CellDataHolder {
    public NewsSearchSectionData.SectionWiki wiki;
    public TagLinkInfo tagInfo;

    public AldeMexWikiItem(TagLinkInfo tagInfo, NewsSearchSectionData.SectionWiki item) {
        wiki = item;
        this.tagInfo = tagInfo;
    }

    @Override
    public int getViewType() {
        return R.layout.know_map_wiki_view;
    }

    @Override
    public int getItemSpanSize() {
        // Takes two span units of the list's grid rather than one.
        return 2;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getBottomDividerHeight() {
        return sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    /**
     * True only when wiki is set and its related persons list has at least one entry; a null wiki
     * or an empty list both give false.
     */
    public boolean hasWikiItems() {
        return wiki != null && !CollectionUtils2.isEmpty(wiki.getRelPersons());
    }
}
