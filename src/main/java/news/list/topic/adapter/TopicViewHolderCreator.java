/*
 * Builds row views for topic and vote lists. The item view type is a layout resource id, as
 * returned by the cell models' getViewType. Types it does not handle go to the
 * NewsListViewHolderFactory base. Each view it makes is stored as the tag of its own View and then
 * wrapped. Vote header and footer get a ThemeOnlyViewHolder, and other views get a VoteViewHolder
 * if they implement VoteViewHolder.VoteItemListener or a FocusItemHolder otherwise. The two title
 * fields are read only when a view is created, so changing them later does not affect rows already
 * built.
 */
package news.list.topic.adapter;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.item.ChannelChoiceApi;
import app.news.list.item.ModuleDivItem;
import app.news.list.item.NewTopicItemView;
import app.news.list.item.NewsModuleHead;
import app.news.list.item.RelatedReadingTitleCard;
import app.news.list.item.TopicItem2;
import app.news.list.item.TopicSectionTitleView;
import app.topic.vote.card.BlankItemView;
import app.topic.vote.card.ChoiceSectionTitleView;
import app.topic.vote.card.ChoiceTimelineItemView;
import app.topic.vote.card.VoteDescriptionView;
import app.topic.vote.card.VoteFooterItem;
import app.topic.vote.card.VoteHeaderItem;
import app.topic.vote.card.VoteOptionItem;
import app.topic.vote.card.VoteOptionItemBinder;
import app.topic.vote.card.VotePkView;
import app.topic.vote.card.VoteSubmitItem;
import app.topic.vote.card.VoteTitleView;
import app.topic.vote.holder.ThemeOnlyViewHolder;
import app.topic.vote.holder.VoteViewHolder;
import app.ui.list.item.news.FocusItemHolder;

public class TopicViewHolderCreator extends NewsListViewHolderFactory {

    /**
     * Read only when a NewTopicItemView is built. TopicAdapter sets it from its channel.
     */
    public String moduleTitle;
    /**
     * Read only when a TopicItem2 is built. TopicAdapter sets it from its label at construction.
     */
    public String sectionTitle;

    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, @NonNull ViewGroup parent, int itemViewType) {
        // Each case that breaks out of the switch must assign this, because it is wrapped after
        // the switch.
        ChannelChoiceApi itemView;

        switch (itemViewType) {

            case R.layout.base_blank_view:
                itemView = new BlankItemView(parent.getContext());
                break;

            case R.layout.choice_time_line_item_layout:
                itemView = new ChoiceTimelineItemView(parent.getContext());
                break;

            case R.layout.news_list_item_both_sides_pk_layout:
                itemView = new VotePkView(parent.getContext());
                break;

            case R.layout.news_list_item_description_layout:
                itemView = new VoteDescriptionView(parent.getContext());
                break;

            case R.layout.news_list_item_extra_related_topic:
                // A related-topic row gets a fixed position value, the current section title as
                // its channel, and a visible blank area.
                itemView = new TopicItem2(parent.getContext());
                ((TopicItem2) itemView).setTopicPosition(2);
                ((TopicItem2) itemView).setTopicChannel(sectionTitle);
                ((TopicItem2) itemView).setBlankVisible(true);
                break;

            case R.layout.news_list_item_new_topic:
                // The title is a fixed literal, while the channel comes from moduleTitle at
                // creation time.
                itemView = new NewTopicItemView(parent.getContext());
                ((NewTopicItemView) itemView).setTitle("相关事件");
                ((NewTopicItemView) itemView).setChannel(moduleTitle);
                break;

            case R.layout.news_list_item_module_div:
                itemView = new ModuleDivItem(parent.getContext());
                break;

            case R.layout.news_list_item_module_head:
                itemView = new NewsModuleHead(parent.getContext());
                break;

            case R.layout.news_list_item_related_reading_title:
                itemView = new RelatedReadingTitleCard(parent.getContext());
                ((RelatedReadingTitleCard) itemView).setHighlighted(false);
                break;

            case R.layout.news_list_item_topic_section_title:
                itemView = new ChoiceSectionTitleView(parent.getContext());
                break;

            case R.layout.news_list_item_topic_section_title_news:
                itemView = new TopicSectionTitleView(parent.getContext());
                break;

            // The header and footer return early, so they skip the listener check below and always
            // get a ThemeOnlyViewHolder.
            case R.layout.news_list_item_vote_footer_layout: {
                ChannelChoiceApi footerItem = new VoteFooterItem(parent.getContext());
                footerItem.getView2().setTag(footerItem);
                return new ThemeOnlyViewHolder(footerItem.getView2());
            }

            case R.layout.news_list_item_vote_header_layout: {
                ChannelChoiceApi headerItem = new VoteHeaderItem(parent.getContext());
                headerItem.getView2().setTag(headerItem);
                return new ThemeOnlyViewHolder(headerItem.getView2());
            }

            case R.layout.news_list_item_vote_item_layout:
                itemView = new VoteOptionItem(parent.getContext());
                break;

            case R.layout.news_list_item_vote_no_image_item_layout:
                itemView = new VoteOptionItemBinder(parent.getContext());
                break;

            case R.layout.news_list_item_vote_submit_layout:
                itemView = new VoteSubmitItem(parent.getContext());
                break;

            case R.layout.news_list_item_vote_title_layout:
                itemView = new VoteTitleView(parent.getContext());
                break;

            // Any layout id not listed here, for example the TopicVideoModel layout, is built by
            // the base factory.
            default:
                return super.create(adapter, parent, itemViewType);
        }

        // Storing the item view as the tag lets code that only holds the View get back the item
        // view object.
        itemView.getView2().setTag(itemView);

        // The holder type depends only on whether the view class implements the vote listener
        // interface.
        if (itemView instanceof VoteViewHolder.VoteItemListener) {
            return new VoteViewHolder(itemView.getView2());
        }

        return new FocusItemHolder(itemView.getView2());
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

}
