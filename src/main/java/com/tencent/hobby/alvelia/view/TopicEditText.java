/*
 * An edit text that keeps a list of topic strings (stored wrapped as "#name#") and treats each one
 * found in its text as a single colored block. The list mList is the shared state: setText,
 * setTopics and addTopic fill it, and the click, selection, delete-key and cut/paste hooks look
 * each topic up in the text to select or remove it whole. generateSpannableStr rebuilds the text
 * with a color span on each topic. afterTextChanged drops topics no longer found in the text and
 * reports them through OnTopicDeleteListener, with mRebuilding holding that pruning off while the
 * text is rebuilt.
 */
package com.tencent.hobby.alvelia.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;

import androidx.annotation.ColorInt;

import app.util.AppLog;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TopicEditText extends AppCompatEditText implements View.OnKeyListener, View.OnClickListener, TextWatcher, DeleteInputConnection.OnDeleteKeyDownListener {

    /**
     * Wraps a topic name in '#' on both sides, e.g. "cats" becomes "#cats#", the form kept in
     * mList.
     */
    public static final String TOPIC_FORMAT = "#%s#";
    /**
     * Puts the wrapped topic directly in front of the content, e.g. ("cats", "hi") gives
     * "#cats#hi".
     */
    public static final String CONTENT_FORMAT = "#%s#%s";
    public OnTopicDeleteListener mTopicDelListener;
    /**
     * Topics exactly as they appear in the text, already wrapped; several methods search forward
     * from the previous match, so list order should follow text order.
     */
    public ArrayList<String> mList;
    /**
     * Toggled by clicks inside a topic, so a second click collapses the selection to the topic's
     * end.
     */
    public boolean isSelected;
    public static final String TAG = "TopicEditText";
    @ColorInt
    public int mSpanColor;
    /**
     * True only while generateSpannableStr clears and re-appends the text, so afterTextChanged
     * does not prune every topic against the empty intermediate text.
     */
    private boolean mRebuilding;

    public TopicEditText(Context context) {
        this(context, null);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers this view as its own click, key and text-change listener; the topic handling
        // depends on these callbacks.
        init();
    }

    private void init() {
        mList = new ArrayList<>();
        setOnClickListener(this);
        setOnKeyListener(this);
        addTextChangedListener(this);
        mSpanColor = getResources().getColor(R.color.color_5176b5);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Replaces the topic list; a nonempty topic is stored wrapped and written in front of content,
     * otherwise only content is set, and topics are then recolored with the cursor at the end.
     */
    public void setText(String topic, CharSequence content) {
        clearTopic();
        if (StringUtils.isEmpty(topic)) {
            setText(content);
        } else {
            // The topic is listed before the text changes, so the afterTextChanged pass finds it
            // in the new text and keeps it.
            addTopic(String.format(Locale.CHINA, TOPIC_FORMAT, topic));
            setText(String.format(Locale.CHINA, CONTENT_FORMAT, topic, content));
        }
        generateSpannableStr();
    }

    public String getFormattedTopicName(String topic) {
        return String.format(Locale.CHINA, TOPIC_FORMAT, topic);
    }

    /**
     * Replaces the list with the given entries; the text and its colors are not touched.
     */
    public void setTopics(ArrayList<String> list) {
        clearTopic();
        mList.addAll(list);
    }

    /**
     * Removes only the first occurrence of each nonempty topic, in list order, from the trimmed
     * text, e.g. "#cats#hi" with "#cats#" listed gives "hi".
     */
    public String getUserInput() {
        String str = StringUtils.trim(getText().toString());
        for (String topic : mList) {
            if (StringUtils.isEmpty(topic)) {
                continue;
            }
            int topicIndex = str.indexOf(topic);
            if (topicIndex != -1) {
                str = StringUtils.substring(str, 0, topicIndex)
                        + StringUtils.substring(str, topicIndex + topic.length(), StringUtils.length(str));
            }
        }
        return str;
    }

    public void addTopic(String topic) {
        mList.add(topic);
    }

    /**
     * A click whose cursor falls inside a found topic alternates between selecting the whole topic
     * and placing the cursor right after it, e.g. text "#a#xy", cursor 1: first click selects
     * 0..3, next click puts the cursor at 3.
     */
    @Override
    public void onClick(View v) {
        AppLog.info(TAG, "SelectionStart = " + getSelectionStart() + ", SelectionEnd = " + getSelectionEnd());
        int index = 0;
        int cursor = ((EditText) v).getSelectionStart();
        for (int i = 0; i < CollectionUtils2.sizeOf((Collection) mList); i++) {
            String topic = CollectionUtils2.get(mList, i);
            int step = StringUtils.length(topic);
            if (topic != null) {
                index = getText().toString().indexOf(topic, index);
                if (index != -1) {
                    if (cursor >= index && cursor < index + step) {
                        //reverse if click in topic area
                        if (isSelected) {
                            setSelection(index + step);
                        } else {
                            setSelection(index, index + step);
                        }
                        isSelected = !isSelected;
                        continue;
                    }
                    // A topic that is found but does not hold the cursor resets the toggle, so the
                    // next click inside a topic selects it again.
                    isSelected = false;
                    continue;
                }
            }
            // Reached only for a null topic or one not found from index.
            index += step;
        }
        ClickReporter.getInstance().reportClick(v);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the framework's connection in DeleteInputConnection and registers this view as its
        // delete-key listener, pointing it at onDeleteKeyDown.
        DeleteInputConnection connection = new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
        connection.setKeyDeleteDownListener(this);
        return connection;
    }

    @Override
    public boolean onDeleteKeyDown() {
        AppLog.info("DeleteInputConnection", "onDeleteKeyDown");
        int index = 0;
        int start = getSelectionStart();
        int end = getSelectionEnd();
        for (int i = 0; i < CollectionUtils2.sizeOf((Collection) mList); i++) {
            String topic = CollectionUtils2.get(mList, i);
            if (topic != null && (index = getText().toString().indexOf(topic, index)) != -1) {
                //selection lies inside the topic: delete it when fully selected, otherwise select it
                if (start >= index && end <= index + topic.length()) {
                    if (start == index && end == index + topic.length()) {
                        String str = getText().toString();
                        // The prefix ends right before the topic. A topic at index 0 has no prefix.
                        String pStr = (index > 0 && index <= str.length()) ? str.substring(0, index) : "";
                        String deletedTopic = CollectionUtils2.get(mList, i);
                        // Removing the entry before setText keeps afterTextChanged from reporting
                        // this topic a second time.
                        CollectionUtils2.removeAt(mList, i);
                        str = pStr
                                + StringUtils.substring(str, index + StringUtils.length(deletedTopic), str.length());
                        setText(str);
                        if (mTopicDelListener != null) {
                            mTopicDelListener.onTopicDeleted(deletedTopic);
                        }
                        // Recoloring puts the cursor at the end, so the next line moves it back to
                        // where the topic was.
                        generateSpannableStr();
                        setSelection(Math.min((index > 0 ? index : 0), getText().length()));
                        return true;
                    } else {
                        setSelection(index, index + topic.length());
                        return true;
                    }
                }
            } else if (topic != null) {
                index += topic.length();
            }
        }
        return false;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        for (int i = 0; i < CollectionUtils2.sizeOf((Collection) mList); i++) {
            String topic = CollectionUtils2.get(mList, i);
            if (topic != null) {
                String text = getText().toString();
                int topicIndex = text.indexOf(topic);
                if (topicIndex != -1) {
                    int length = StringUtils.length(topic);
                    if (selEnd == selStart && selStart >= topicIndex && selEnd < topicIndex + length) {
                        setSelection(topicIndex, topicIndex + topic.length());
                    } else if (selEnd > selStart && selStart >= topicIndex && selStart < topicIndex + length) {
                        setSelection(topicIndex, Math.max(selEnd, (topicIndex + length)));
                    }
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Hardware delete key-downs go through the same topic logic; the event is consumed only
        // when onDeleteKeyDown handled a topic, and the short-circuit calls it only for DEL down.
        return event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && onDeleteKeyDown();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // A cut or paste that starts inside a topic drops that topic from the list, runs, and then
        // notifies the listener, even if the topic text still remains.
        int start = getSelectionStart();
        // Only cut and the two paste actions get topic handling; other items fall through to the
        // default path below.
        if (id == android.R.id.cut || id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            for (int i = 0; i < CollectionUtils2.sizeOf((Collection) mList); i++) {
                String topic = CollectionUtils2.get(mList, i);
                if (topic != null) {
                    int index = getText().toString().indexOf(topic);
                    if (index != -1) {
                        int topicLength = StringUtils.length(topic);
                        if (start >= index && start < index + topicLength) {
                            // Dropping the entry before the edit runs keeps afterTextChanged from
                            // reporting it, so the listener hears of it once, here.
                            CollectionUtils2.removeAt(mList, i);
                            boolean ret = super.onTextContextMenuItem(id);
                            if (mTopicDelListener != null) {
                                mTopicDelListener.onTopicDeleted(topic);
                            }
                            generateSpannableStr();
                            return ret;
                        }
                    }
                }
            }
        }
        // Runs the action and then recolors, since pasted text may contain topic strings.
        boolean ret = super.onTextContextMenuItem(id);
        generateSpannableStr();
        return ret;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (mRebuilding) {
                return;
            }
            // The iterator's remove lets entries be dropped while looping; each topic missing from
            // the whole text is removed and reported.
            for (Iterator<String> iterator = mList.iterator(); iterator.hasNext(); ) {
                String topic = iterator.next();
                if (StringUtils.isEmpty((CharSequence) topic)) {
                    continue;
                }
                if (!getText().toString().contains(topic)) {
                    iterator.remove();
                    if (mTopicDelListener != null) {
                        mTopicDelListener.onTopicDeleted(topic);
                    }
                }
            }
        } catch (Exception e) {
            UploadLog4Pub.e("TopicEditText", "afterTextChanged" + e.toString());
        }
    }

    /**
     * Collects start/end pairs for each topic, each search starting at the previous match's start,
     * then appends plain gaps at even positions and colored topic text at odd positions, followed
     * by the tail. Example: "hi#a#x" with "#a#" gives pairs [2, 5]: "hi", colored "#a#", then "x".
     */
    public void generateSpannableStr() {
        String str = getText().toString();
        SpannableString span;
        List<Integer> indexAndEndIndex = new ArrayList<>();
        mRebuilding = true;
        // Each append fires afterTextChanged; mRebuilding, set just above, stops the partial text
        // from pruning topics.
        setText("");
        int last = 0;
        for (int i = 0; i < CollectionUtils2.sizeOf((Collection) mList); i++) {
            String topic = CollectionUtils2.get(mList, i);
            if (topic != null) {
                last = str.indexOf(topic, last);
                if (last != -1) {
                    indexAndEndIndex.add(last);
                    indexAndEndIndex.add(last + topic.length());
                }
            }
        }
        if (indexAndEndIndex.size() != 0) {
            int index = 0;
            for (int i = 0; i < indexAndEndIndex.size(); i++) {
                if (i % 2 == 0) {
                    append((str.substring(index, indexAndEndIndex.get(i))));
                } else {
                    span = new SpannableString((str.substring(index, indexAndEndIndex.get(i))));
                    span.setSpan(
                            new ForegroundColorSpan(mSpanColor),
                            0,
                            (str.substring(index, indexAndEndIndex.get(i)).length()),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    append(span);
                }
                index = indexAndEndIndex.get(i);
            }
            append((str.substring(index)));
        } else {
            append(str);
        }
        mRebuilding = false;
        // The cursor always ends up at the end of the rebuilt text.
        setSelection(getText().length());
    }

    public void clearTopic() {
        mList.clear();
    }

    public void setOnTopicDeletedListener(OnTopicDeleteListener l) {
        mTopicDelListener = l;
    }

    /**
     * Called after a topic leaves the list through delete, cut or paste, or pruning in
     * afterTextChanged.
     */
    public interface OnTopicDeleteListener {
        /**
         * Called when a topic is removed from the text.
         * @param topic current topic
         */
        void onTopicDeleted(String topic);
    }

}
