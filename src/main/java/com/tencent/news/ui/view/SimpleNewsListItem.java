/*
 * A FrameLayout list row that inflates a text layout and fills it from an Item. It binds the
 * title, a date for items that are not answers, a comment or reply count, an agree count for
 * answers, and a question/answer flag. setData binds every part first and then applies the theme
 * colours.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.netutil.StringUtils;
import app.util.ThemeManager;

public class SimpleNewsListItem extends FrameLayout{

    public TextView titleText;
    public ViewGroup layoutContainer;
    public TextView commentCountText;
    public TextView flagText;
    public TextView agreeCountText;
    public TextView dateText;
    public ThemeManager styleHelper;

    public SimpleNewsListItem(Context context) {
        super(context);
        initViews();
    }

    public SimpleNewsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleNewsListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews(){
        inflateLayout();
    }
    private void inflateLayout(){
        // The row sizes itself to its content in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.simple_news_list_item_text,this,true);
        layoutContainer = (ViewGroup) findViewById(R.id.layout_container);
        titleText = (TextView) findViewById(R.id.title_text);
        commentCountText = (TextView) findViewById(R.id.count);
        flagText = (TextView) findViewById(R.id.flag);
        dateText = (TextView)findViewById(R.id.date);
        agreeCountText = (TextView)findViewById(R.id.agree_count);

        styleHelper = ThemeManager.getInstance();
    }

    /**
     * A null item skips binding, so the views keep their earlier text and visibility, but the skin
     * is still applied.
     */
    public void setData(Item item){
        if (item != null) {
            bindTitle(item);
            bindDate(item);
            bindCommentCount(item);
            bindAgreeCount(item);
            bindFlag(item);
        }
        applySkin();
    }

    private void bindAgreeCount(Item item) {
        boolean shouldShowAgreeCount = false;
        // Only answers show an agree count. A value that cannot be parsed becomes 0, and 0 or less
        // hides the view.
        if(item != null && item.isAnswer()){
            int count = StringUtils.parseInt(item.getAnswerComment().getAgreeCount(),0);
            if(count > 0){
                shouldShowAgreeCount = true;
                agreeCountText.setText(count+"赞");
                agreeCountText.setVisibility(View.VISIBLE);
            }
        }

        if(!shouldShowAgreeCount) {
            agreeCountText.setVisibility(View.GONE);
        }
    }

    private void bindTitle(Item item){
        String title  = extractTitle(item);
        titleText.setText(title);
    }
    private String extractTitle(Item item){
        if(item != null){
            return item.getTitle();
        }
        return "";
    }
    private void bindDate(Item item){
        if(item != null){
            // The timestamp is in seconds and is scaled to milliseconds: "60" becomes 60000 before
            // formatting.
            String date = StringUtils.formatTime( StringUtils.parseLong
                    (item.timestamp) * 1000L);
            // Answers never show a date, and neither does an empty formatted string.
            if(!StringUtils.isEmpty(date) && !item.isAnswer()){
                dateText.setVisibility(VISIBLE);
                dateText.setText(date);
                return;
            }
        }
        dateText.setVisibility(View.GONE);
    }

    private void bindFlag(Item item){
        // The flag is shown for both questions and answers and hidden otherwise.
        if(item != null && (item.isQuestion() || item.isAnswer())){
            flagText.setVisibility(View.VISIBLE);
            return;
        }
        flagText.setVisibility(View.GONE);
    }

    private void bindCommentCount(Item item){

        boolean shouldShowCount = false;
        if(item != null){
            // Answers count replies on their answer comment, while other items count comments.
            // Questions take a different suffix from plain items.
            if(item.isAnswer()){
                int count = StringUtils.parseInt(item.getAnswerComment().getReply_num(),0);
                if(count > 0){
                    shouldShowCount = true;
                    commentCountText.setText(StringUtils.formatCount(count)
                            +"评");
                    commentCountText.setVisibility(View.VISIBLE);
                }
            }else{
                int count = StringUtils.parseInt(item.getCommentNum(),0);
                if(count > 0){
                    shouldShowCount = true;
                    commentCountText.setText(StringUtils.formatCount(count)
                            +(item.isQuestion()?"回答":"评"));
                    commentCountText.setVisibility(View.VISIBLE);
                }
            }

        }
        // Hidden when the item is null or the parsed count is not positive, so a stale count from
        // an earlier item is never left showing.
        if(!shouldShowCount) {
            commentCountText.setVisibility(View.GONE);
        }


    }

    public void applySkin(){
        // Theme colours are applied only when the view carries the current theme tag; otherwise
        // the existing styling stays.
        if(!ThemeManager.hasCurrentThemeTag(this)){
            return;
        }

        styleHelper.setViewBackgroundResource(getContext(),layoutContainer,R.drawable
                .simple_list_item_bg);
        styleHelper.setTextColor(getContext(),titleText,R.color.global_list_item_222222);
        styleHelper.setTextColor(getContext(),commentCountText,R.color.global_list_item_848e98);
        styleHelper.setTextColor(getContext(),dateText,R.color.global_list_item_848e98);
        styleHelper.setTextColor(getContext(),agreeCountText,R.color.global_list_item_848e98);
        styleHelper.setTextColor(getContext(),flagText, R.color.text_color_1479d7);
    }
}
