/*
 * Turns bracketed emoji tags such as "[smile]" inside text into image spans and switches their
 * animation on and off. parseEmojiTags finds the tags, notifyEmojiSpans resolves each tag to an
 * emoji id through the available emoji list and drops the rest, and shouldSkipEmojiGif decides
 * whether animated drawables are allowed. The two builders then attach an animated EmojiSpan, an
 * ImageSpan or a CachedEmojiSpan to each tag, and the animated ones repaint their views through
 * listeners. Views have their spans started or cancelled one at a time or recursively through a
 * ViewGroup. The remaining helpers page the emoji keyboard grid, measure or strip tags, suggest
 * emojis for trailing words and read the emoji feature switches.
 */
package emoji.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.fresco.imageutils.BitmapUtil;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.model.EmojiItem;
import com.tencent.news.ui.emojiinput.view.EmojiTextView;
import com.tencent.news.ui.view.ContentClickableTextView;
import com.tencent.news.ui.view.TextLayoutView;

import app.article.meta.RemoteConfigHelper;
import app.emoji.config2.EmojiCache;
import app.emoji.drawable.AnimatedEmojiDrawable;
import app.emoji.drawable.EmojiSpan;
import app.emoji.gifcache.BitmapCache;
import app.media.player.TextLayoutHolder;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import emoji.resource.EmojiFileUtils;
import emoji.span.AsyncImageSpan;
import emoji.span.CachedEmojiSpan;
import emoji.span.EmojiSpanData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中表情的转换处理
 */
public class EmojiTextHelper {

    /**
     * Matches a "[" and the nearest following "]" with no whitespace between them, lazily, so
     * "[a][b]" gives two matches and "[a b]" gives none; group 0 keeps the brackets.
     */
    public static Pattern emojiTagPattern = Pattern.compile("\\[(\\S*?)\\]");

    /**
     * 表情控件当前是否可见在屏幕上
     */

    public static boolean isOnScreen(View v)
    {
        // Delegates to isVisibleOnScreen; the animated-emoji listeners use it to skip invalidating
        // views that are hidden or off screen.
        return isVisibleOnScreen(v);
    }

    /**
     * 根据屏宽计算当前单行表情数量
     */

    public static int getEmojiColumnCount()
    {
        // The column count fits n buttons and n-1 gaps into the screen width minus padding on both
        // sides, which is why one spacing is added before dividing; for example width 1080, size
        // 120, spacing 12 and padding 6 give (1080 + 12 - 12) / 132 = 8 columns after integer
        // division.
        int btnWidth = EmojiCache.emojiSize;
        int btnSpace = EmojiCache.smallSpacing;
        int padding = EmojiCache.tinySpacing;
        int columns = (DeviceConfig.getScreenWidth() + btnSpace - padding * 2) / (btnWidth + btnSpace);
        return columns;
    }

    /**
     * Each page has three rows of getEmojiColumnCount slots, and the last slot is reserved (see
     * getEmojiPage), so a page holds columns*3-1 emojis; with 8 columns and 50 emojis that is
     * ceil(50 / 23.0) = 3 pages, and a null or empty list gives 0.
     */
    public static int getEmojiPageCount(List<EmojiItem> emojiList) {
        if (CollectionUtils2.isEmpty(emojiList))
        {
            return 0;
        }
        int columns = getEmojiColumnCount();
        return (int) Math.ceil(emojiList.size() / (columns * 3 - 1d));
    }

    /**
     * 过滤表情列表，跳过空项以及 isEmojiEnabled 为 true 的表情
     */
    public static List<EmojiItem> filterValidEmojis(List<EmojiItem> emojiList) {
        // Returns null rather than an empty list for null or empty input; otherwise order is kept
        // and null entries are dropped, as are items for which isEmojiEnabled is true, meaning a
        // null id or both image and gif files present.
        if (CollectionUtils2.isEmpty(emojiList)) {
            return null;
        }
        if (CollectionUtils2.isEmpty(emojiList)) {
            return null;
        }
        List<EmojiItem> ret = new ArrayList<>();
        for (EmojiItem emoji : emojiList) {
            if (emoji == null) {
                continue;
            }
            if (isEmojiEnabled(emoji)) {
                continue;
            }
            ret.add(emoji);
        }
        return ret;
    }

    /**
     * 文字是否改变，同 isTextChanged
     */
    public static boolean shouldUpdateText(TextView textView, String newText) {
        return isTextChanged(textView, newText);
    }

    /**
     * 获取可用表情，过滤没有图片资源的表情
     */
    public static List<EmojiItem> getAvailableEmojis()
    {
        List<EmojiItem> emojiList = new ArrayList<>();
        for (Iterator<EmojiItem> iter = emojiList.iterator(); iter.hasNext(); ) {
            EmojiItem emoji = iter.next();
            if (!EmojiFileUtils.hasImageFile(emoji)) {
                iter.remove();
            }
        }
        return emojiList;
    }

    /**
     * 转换嵌入表情
     */
    public static SpannableString buildEmojiSpannable(TextView textView, boolean animate, Context context) {
        if (textView == null) {
            return null;
        }
        // Uses the view's own text and text size, with the emoji box hairlineSpacing larger than
        // the text, and keeps the text's non-emoji spans because create is true.
        return buildSizedEmojiSpannable(textView, textView.getText(), animate,
                (int) textView.getTextSize(), (int) textView.getTextSize() + EmojiCache.hairlineSpacing, context, true);
    }

    /**
     * 文字是否改变
     */
    public static boolean isTextChanged(TextView textView, String newText) {
        // A null view or null text counts as unchanged; the comparison is on plain string content,
        // so spans are ignored.
        if (textView == null || newText == null) {
            return false;
        }
        String origin = textView.getText().toString();
        return !newText.equals(origin);
    }

    /**
     * 停止 EmojiSpan 的 gif 播放
     *
     * @param text 文字
     */
    public static void resetEmojiSpans(CharSequence text)
    {
        // Cancels updates on every EmojiSpan in the text; other span types are untouched, and null
        // or non-Spanned text is a no-op. notifyEmojiSpansOf is the counterpart that starts them.
        if (text == null)
        {
            return;
        }
        if (!(text instanceof Spanned))
        {
            return;
        }
        Spanned spanned = (Spanned) text;
        EmojiSpan[] spans = spanned.getSpans(0, spanned.length(), EmojiSpan.class);
        if (CollectionUtils2.isEmpty(spans))
        {
            return;
        }
        for (int i = 0, len = spans.length; i < len; i++)
        {
            EmojiSpan span = spans[i];
            if (span != null)
            {
                span.cancelUpdates();
            }
        }
    }

    /**
     * 解析表情标记对应的表情名，移除无法解析的标记
     */
    public static void notifyEmojiSpans(List<EmojiSpanData> parsedTags)
    {
        // Mutates the list in place: each tag whose bracketed text equals the display name of an
        // available emoji gets that emoji's id as altText, and every other tag is removed, so
        // callers see only resolved tags afterwards. Null entries are left where they are.
        if (CollectionUtils2.isEmpty((Collection<?>)parsedTags))
        {
            return;
        }
        List<EmojiItem> emojiList = getAvailableEmojis();
        if (CollectionUtils2.isEmpty((Collection<?>)emojiList))
        {
            // With no available emojis nothing can resolve, so every tag is dropped.
            parsedTags.clear();
            return;
        }
        Iterator<EmojiSpanData> iter = parsedTags.iterator();
        while (iter.hasNext())
        {
            EmojiSpanData data = iter.next();
            if (data == null)
            {
                continue;
            }
            String emojiName = getEmojiNameByTag(data.emojiId, emojiList);
            if (!StringUtils.isEmpty(emojiName))
            {
                data.altText = emojiName;
            }
            else
            {
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                iter.remove();
            }
        }
    }

    /**
     * 获取一页表情
     */
    public static List<EmojiItem> getEmojiPage(List<EmojiItem> emojiList,int page) {
        // Page n covers items [n*(slots-1), (n+1)*(slots-1)) where slots = columns*3; with 8
        // columns and 50 emojis, page 2 takes items 46 to 49.
        int size = getEmojiColumnCount();
        List<EmojiItem> items = new ArrayList<>();
        int itemsPerPage = size * 3;
        if (emojiList != null && emojiList.size() > page * (itemsPerPage - 1)) {
            int start = page * (itemsPerPage - 1);
            int end = Math.min(emojiList.size(), (page + 1) * (itemsPerPage - 1));
            List<EmojiItem> subList = emojiList.subList(start, end);
            items.addAll(subList);
        }
        // Pads the page to exactly columns*3 entries: EmojiItem(1) fillers, and an EmojiItem(2) in
        // the very last slot. Page 2 above therefore gets 4 emojis, 19 fillers and one
        // EmojiItem(2), and a page past the end is all fillers plus that final item.
        for (int i = items.size(); i < itemsPerPage; i++) {
            if (i == itemsPerPage - 1) {
                items.add(new EmojiItem(2));
            } else {
                items.add(new EmojiItem(1));
            }
        }
        return items;
    }

    /**
     * 关闭表情
     * <p>
     * 将 textView 上的所有表情暂停
     */
    public static void disableEmojiSpans(TextView textView)
    {
        // Clears the attached flag on the two view types that carry one, then cancels the
        // EmojiSpans in the current text; enableEmojiSpans reverses both steps.
        if (textView == null)
        {
            return;
        }
        if (textView instanceof EmojiTextView)
        {
            ((EmojiTextView) textView).attached = false;
        }
        else if (textView instanceof ContentClickableTextView)
        {
            ((ContentClickableTextView) textView).isAttached = false;
        }
        resetEmojiSpans(textView.getText());
    }

    /**
     * 找出与其它可用表情一致的表情
     */
    public static List<EmojiItem> getMatchingEmojis(List<EmojiItem> emojiList, List<EmojiItem> matchSet)
    {
        // Returns null when either list is null or empty; otherwise it keeps, in matchSet order,
        // the non-null items that isEmojiEnabled does not exclude and whose id also appears in
        // emojiList.
        if (CollectionUtils2.isEmpty((Collection<?>)emojiList) || CollectionUtils2.isEmpty((Collection<?>)matchSet))
        {
            return null;
        }
        List<EmojiItem> ret = new ArrayList<>();
        for (EmojiItem emoji : matchSet)
        {
            if (emoji == null)
            {
                continue;
            }
            if (isEmojiEnabled(emoji))
            {
                continue;
            }
            if (!containsEmoji(emojiList, emoji.getId()))
            {
                continue;
            }
            ret.add(emoji);
        }
        return ret;
    }

    /**
     * 停用布局上的表情
     */
    public static void disableLayoutEmojis(TextLayoutView textView)
    {
        if (textView == null)
        {
            return;
        }
        // Performs the same two steps as disableEmojiSpans, but takes the text from the view's
        // Layout; enableLayoutEmojis reverses them.
        textView.attached = false;
        resetLayoutEmojis(textView.getLayout());
    }

    /**
     * 表情为空或同时具有图片和 gif 资源时返回 true
     */

    public static boolean isEmojiEnabled(EmojiItem emoji) {
        // A null item or null id returns true, so the callers that skip true items skip these as
        // well; otherwise the result is true only when both the image file and the gif file exist.
        if (emoji == null || emoji.getId() == null) {
            return true;
        }
        return EmojiFileUtils.hasImageFile(emoji) && EmojiFileUtils.hasGifFile(emoji);
    }

    /**
     * A null layout is a no-op; otherwise this cancels the EmojiSpans in the layout's text.
     */
    public static void resetLayoutEmojis(Layout textLayout)
    {
        if (textLayout == null)
        {
            return;
        }
        resetEmojiSpans(textLayout.getText());
    }

    /**
     * 停用组内所有的表情
     */
    public static void disableGroupEmojis(ViewGroup container)
    {
        // Walks depth-first: nested ViewGroups are recursed into, and each TextView or
        // TextLayoutView child is disabled. Null children are skipped.
        if (container == null)
        {
            return;
        }
        for (int i = 0, len = container.getChildCount(); i < len; i++)
        {
            View v = container.getChildAt(i);
            if (v == null)
            {
                continue;
            }
            if (v instanceof ViewGroup)
            {
                disableGroupEmojis((ViewGroup) v);
            }
            else if (v instanceof TextView)
            {
                disableEmojiSpans((TextView) v);
            }
            else if (v instanceof TextLayoutView)
            {
                disableLayoutEmojis((TextLayoutView) v);
            }
        }
    }

    /**
     * Scans linearly by id; null list entries are skipped, and a null or empty list gives false.
     */
    public static boolean containsEmoji(List<EmojiItem> emojiList, String emojiId)
    {
        if (CollectionUtils2.isEmpty((Collection<?>)emojiList))
        {
            return false;
        }
        for (EmojiItem emoji : emojiList)
        {
            if (emoji == null)
            {
                continue;
            }
            if (emoji.getId().equals(emojiId))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据 "[xxx]" 转换表情
     */
    public static void setEmojiText(TextView textView, boolean animate, Context context) {
        // Passes cursor position 0, so an EditText has its selection moved to the start after
        // conversion.
        if (textView == null) {
            return;
        }
        setEmojiTextAt(textView, animate, 0, context);
    }

    /**
     * 转换并设置新的文字
     *
     * @param newText  光标位置
     */
    public static void setEmojiTextAt(TextView textView, boolean animate, int newText, Context context) {
        if (textView == null) {
            return;
        }
        // Uses the same size defaults as buildEmojiSpannable: the emoji box is the text size plus
        // hairlineSpacing.
        setEmojiTextSized(textView, animate, newText, (int) textView.getTextSize(), (int) textView.getTextSize() + EmojiCache.hairlineSpacing, context);
    }

    /**
     * 转换并直接设置新的文字
     *
     * @param newText 光标位置
     */
    public static void setEmojiTextWithFlag(TextView textView, boolean animate, int newText, Context context, boolean create) {
        if (textView == null) {
            return;
        }
        // Works like setEmojiTextSized but lets the caller choose create; false rebuilds from the
        // plain string and drops every existing span.
        textView.setText(buildSizedEmojiSpannable(textView, textView.getText(), animate, (int) textView.getTextSize(), (int) textView.getTextSize() + EmojiCache.hairlineSpacing,
                context, create));
        // A negative position leaves the selection alone, and only an EditText has its cursor
        // moved.
        if (newText >= 0 && textView instanceof EditText) {
            EditText editText = (EditText) textView;
            editText.setSelection(newText);
        }
    }

    /**
     * 启动 EmojiSpan 的 gif 播放
     */
    public static void notifyEmojiSpansOf(CharSequence text) {
        // Starts updates on each EmojiSpan in Spanned text; null or non-Spanned text is a no-op.
        if (text == null) {
            return;
        }
        if (!(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        EmojiSpan[] spans = spanned.getSpans(0, spanned.length(), EmojiSpan.class);
        if (CollectionUtils2.isEmpty(spans)) {
            return;
        }
        for (int i = 0, len = spans.length; i < len; i++) {
            EmojiSpan span = spans[i];
            if (span != null) {
                span.startUpdates();
            }
        }
    }

    /**
     * 转换嵌入表情并设置新文字
     *
     * @param newText    光标位置
     * @param textSize   文字尺寸
     * @param emojiSize  表情尺寸
     */
    public static void setEmojiTextSized(TextView textView, boolean animate, int newText, int textSize, int emojiSize, Context context) {
        if (textView == null) {
            return;
        }
        // Rebuilds from the view's current text, keeping its non-emoji spans, and sets the result
        // back on the view.
        textView.setText(buildSizedEmojiSpannable(textView, textView.getText(), animate, textSize, emojiSize, context, true));
        if (newText >= 0 && textView instanceof EditText) {
            EditText editText = (EditText) textView;
            editText.setSelection(newText);
        }
    }

    /**
     * 根据指定文字转换嵌入表情
     */
    public static SpannableString buildEmojiSpannableFor(TextView textView, CharSequence text, boolean animate, Context context) {
        // Works like buildEmojiSpannable but converts the given text instead of the view's; the
        // view still supplies the size and receives the repaint callbacks.
        if (textView == null) {
            return null;
        }
        return buildSizedEmojiSpannable(textView, text, animate,
                (int) textView.getTextSize(), (int) textView.getTextSize() + EmojiCache.hairlineSpacing, context, true);
    }

    /**
     * 复制一份文字并清除原有表情，
     * 将 "[xxx]" 替换为图片，并使 gif 表情跟随 TextView 不停的刷新
     *
     * @param textSize  文字尺寸
     * @param emojiSize 表情尺寸
     * @param create    为 true 时保留原有的 span
     */
    public static SpannableString buildSizedEmojiSpannable(TextView textView, CharSequence text, boolean animate,
                                                           int textSize, int emojiSize, Context context, boolean create) {
        // A null view returns null. The text must be non-null, since both branches below read it.
        if (textView == null) {
            return null;
        }
        SpannableString spannable;
        // valueOf returns the same object when the text is already a SpannableString, so the steps
        // below then edit the caller's text in place; otherwise it copies the characters together
        // with their spans.
        if (create) {
            spannable = SpannableString.valueOf(text);
        } else {
            spannable = new SpannableString(text.toString());
        }
        // Old EmojiSpans are cancelled and removed first, so a repeated conversion leaves no stale
        // animation and never stacks two spans on one tag.
        removeEmojiSpans(spannable);
        // 解析要嵌入的 emoji
        List<EmojiSpanData> parsedTags = parseEmojiTags(spannable);
        // Text without tags comes back unchanged apart from the removal above.
        if (CollectionUtils2.isEmpty((Collection<?>) parsedTags)) {
            return spannable;
        }
        // After this call, only tags that resolved to an emoji id remain, each with the id in
        // altText.
        notifyEmojiSpans(parsedTags);
        // 跳过 gif 播放
        boolean skipGif = shouldSkipEmojiGif(parsedTags);
        // 开启表情动画
        boolean updates = !skipGif && animate;

        // Tags arrive in text order; isLast marks the final one for its drawable.
        for (int i = 0; i < parsedTags.size(); i++) {
            boolean isLast = (i == parsedTags.size() - 1);
            EmojiSpanData tag = parsedTags.get(i);
            // 起始位置
            int start = tag.width;
            // 结束位置
            int end = tag.height;
            // 表情名
            String name = tag.altText;
            // Skips empty ranges and tags with no resolved name.
            if (end <= start || StringUtils.isEmpty(name)) {
                continue;
            }

            // The animated path needs both the updates flag and a gif file for this emoji; every
            // other case falls back to a static image.
            if (updates && EmojiFileUtils.hasGifFile(new EmojiItem(name))) {

                // animated gif emoji
                final TextView view = textView;
                // The frame callback repaints the view only while isVisibleOnScreen holds;
                // postInvalidate may be called from a non-UI thread.
                AnimatedEmojiDrawable.FrameUpdateListener updateListener = () -> {
                    if (isOnScreen(view)) {
                        view.postInvalidate();
                    }
                };
                // TextRestorer holds the view and this spannable, so a loaded frame can set the
                // text again (see RestoreTask).
                TextRestorer m_handler = new TextRestorer(textView, spannable);
                AnimatedEmojiDrawable drawable = new AnimatedEmojiDrawable(name, updateListener, textSize,
                        emojiSize, m_handler, isLast);
                EmojiSpan span = new EmojiSpan(drawable);
                // INCLUSIVE_EXCLUSIVE lets characters inserted at the tag's start join the span,
                // while the static spans below use EXCLUSIVE_EXCLUSIVE.
                spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // static image emoji
                String path = EmojiFileUtils.getImagePath(name);
                // A tag whose image path is empty or whose image file is missing gets no span and
                // stays as plain bracket text.
                if (StringUtils.isEmpty(path)) {
                    continue;
                }
                if (!EmojiFileUtils.hasImageFile(new EmojiItem(name))) {
                    continue;
                }
                // An EditText gets a plain ImageSpan built from a bitmap cached by emoji id. On a
                // cache miss the bitmap is decoded from the path and stored, so later conversions
                // of the same id reuse it.
                if ((textView instanceof EditText)) {
                    Bitmap bitmap = BitmapCache.getInstance().getBitmap(name);
                    if (bitmap == null) {
                        bitmap = BitmapUtil.getBitmapFromPath(path);
                        BitmapCache.getInstance().putBitmap(name, bitmap);
                    }
                    BitmapDrawable drawable1 = new BitmapDrawable(Application.getInstance().getResources(),
                            bitmap);
                    // Square bounds of emojiSize set the size the span draws at; a
                    // BitmapDrawable's bounds start out empty.
                    drawable1.setBounds(0, 0, emojiSize, emojiSize);
                    ImageSpan imageSpan = new ImageSpan(drawable1);
                    spannable.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // When the span reports an update, the same spannable is set on the view again
                    // to redraw it; an EmojiTextView goes through setTextPure instead of setText.
                    AsyncImageSpan.UpdateListener updateListener = new AsyncImageSpan.UpdateListener() {
                        @Override
                        public void update() {
                            if (textView instanceof EmojiTextView) {
                                ((EmojiTextView) textView).setTextPure(spannable);
                            } else {
                                textView.setText(spannable);
                            }
                        }
                    };
                    // Other views get a CachedEmojiSpan, built from the emoji id and emojiSize,
                    // which reports through the listener above.
                    CachedEmojiSpan span = new CachedEmojiSpan(Application.getInstance(),
                            name, emojiSize, updateListener);
                    spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The returned object may be the caller's own SpannableString (see valueOf above).
        return spannable;
    }

    // layout
    public static SpannableString buildEmojiSpannableWithCallback(CharSequence text, int emojiSize, boolean animate, TextLayoutHolder holder, Context context) {
        // Variant for text drawn through a shared Layout. There is no single view to hold, so
        // repaints go to every TextLayoutView that EmojiCache.layoutViews maps to holder.layout.
        SpannableString spannable = SpannableString.valueOf(text);
        // Unlike buildSizedEmojiSpannable, old EmojiSpans here only have their updates cancelled
        // and stay on the text.
        resetEmojiSpans(spannable);
        // 解析要嵌入的 emoji
        List<EmojiSpanData> parsedTags = parseEmojiTags(spannable);
        if (CollectionUtils2.isEmpty(parsedTags)) {
            return spannable;
        }
        notifyEmojiSpans(parsedTags);
        // 跳过 gif 播放
        boolean skipGif = shouldSkipEmojiGif(parsedTags);
        // 开启表情动画
        boolean updates = !skipGif && animate;
        for (int i = 0; i < parsedTags.size(); i++) {
            boolean isLast = (i == parsedTags.size() - 1);
            EmojiSpanData tag = parsedTags.get(i);
            // 起始位置
            int start = tag.width;
            // 结束位置
            int end = tag.height;
            // 表情名
            String name = tag.altText;
            if (end <= start || StringUtils.isEmpty(name)) {
                continue;
            }
            // Here emojiSize is passed as the text size and emojiSize + hairlineSpacing as the
            // drawable size, so both kinds of span use the larger box.
            if (updates && EmojiFileUtils.hasGifFile(new EmojiItem(name))) {
                // animated gif emoji
                AnimatedEmojiDrawable.FrameUpdateListener updateListener = () -> {
                    // holder and holder.layout are read when a frame arrives, not when the span is
                    // built, so a cleared holder turns the callback into a no-op.
                    if (holder == null || holder.layout == null) {
                        return;
                    }
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup runs on the UI thread through runOnUIThread, and only
                            // registered views currently on screen are invalidated.
                            List<TextLayoutView> layoutViews = EmojiCache.layoutViews.get(holder.layout);
                            if (layoutViews != null) {
                                Iterator<TextLayoutView> iter = layoutViews.iterator();
                                while (iter.hasNext()) {
                                    TextLayoutView view = iter.next();
                                    if (isOnScreen(view)) {
                                        view.postInvalidate();
                                    }
                                }
                            }
                        }
                    });
                };
                // The frame-loaded callback does nothing here, unlike the TextView path, where
                // TextRestorer sets the text again.
                AnimatedEmojiDrawable.OnFrameLoadedListener lifecycle = new AnimatedEmojiDrawable.OnFrameLoadedListener() {
                    @Override
                    public void onTick() {
                    }
                };
                AnimatedEmojiDrawable drawable = new AnimatedEmojiDrawable(name, updateListener, emojiSize,
                        emojiSize + EmojiCache.hairlineSpacing, lifecycle, isLast);
                EmojiSpan span = new EmojiSpan(drawable);
                spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // static image emoji
                String path = EmojiFileUtils.getImagePath(name);
                if (StringUtils.isEmpty(path)) {
                    continue;
                }
                if (!EmojiFileUtils.hasImageFile(new EmojiItem(name))) {
                    continue;
                }
                AsyncImageSpan.UpdateListener updateListener = new AsyncImageSpan.UpdateListener() {
                    @Override
                    public void update() {
                        if (holder == null || holder.layout == null) {
                            return;
                        }
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                List<TextLayoutView> layoutViews = EmojiCache.layoutViews.get(holder.layout);
                                if (layoutViews != null) {
                                    Iterator<TextLayoutView> iter = layoutViews.iterator();
                                    while (iter.hasNext()) {
                                        TextLayoutView view = iter.next();
                                        if (isOnScreen(view)) {
                                            view.postInvalidate();
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                // The static image is sized emojiSize + hairlineSpacing, and its update callback
                // refreshes the registered views in the same way as the gif callback.
                CachedEmojiSpan span = new CachedEmojiSpan(Application.getInstance(), name,
                        emojiSize + EmojiCache.hairlineSpacing, updateListener);
                spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 解析文字中所有的 "[xxx]" 标记
     */
    public static List<EmojiSpanData> parseEmojiTags(SpannableString text) {
        List<EmojiSpanData> tags = new ArrayList<>();
        if (text == null) {
            return tags;
        }
        // Offsets come from the matcher run on the same SpannableString the spans are later set
        // on, so they hold only while that text is not edited in between; for example "hi[smile]"
        // gives one tag "[smile]" spanning 2 to 9.
        Matcher matcher = emojiTagPattern.matcher(text);
        while (matcher.find()) {
            String tag = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            if (end - start > 0) {
                tags.add(new EmojiSpanData(tag, start, end, ""));
            }
        }
        return tags;
    }

    /**
     * 根据 emojiId 获取表情名
     */
    public static String getEmojiNameByTag(String emojiId, List<EmojiItem> emojiList) {
        if (CollectionUtils2.isEmpty((Collection<?>) emojiList)) {
            return null;
        }
        for (EmojiItem emoji : emojiList) {
            if (emoji == null) {
                continue;
            }
            // The whole tag, brackets included, must equal the display name exactly; the id of the
            // first match is returned, or null if none matches.
            if (emoji.getDisplayName().equals(emojiId)) {
                return emoji.getId();
            }
        }
        return null;
    }

    /**
     * 根据 emojiId 查找表情
     */
    public static EmojiItem findEmojiByName(List<EmojiItem> emojiList, String emojiId) {
        if (CollectionUtils2.isEmpty((Collection<?>) emojiList)) {
            return null;
        }
        for (EmojiItem emoji : emojiList) {
            if (emoji == null) {
                continue;
            }
            // Items are matched by id, whatever the parameter name says; the first match wins, and
            // the result is null when nothing matches or the list is empty.
            if (emoji.getId().equals(emojiId)) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * 根据关键词提示可追加的表情
     */
    public static List<String> getSuggestedEmojiNames(String text) {
        Set<String> relatedEmojis = new LinkedHashSet<>();
        List<String> ret = new ArrayList<>();

        List<EmojiItem> emojiList = getAvailableEmojis();
        if (StringUtils.isEmpty(text) || CollectionUtils2.isEmpty((Collection<?>) emojiList)) {
            return ret;
        }

        // Tries the text's last 1 to 5 characters, shortest first; for example "so happy" tries
        // "y", "py", "ppy", "appy" and "happy", and any emoji whose related words contain one of
        // those suffixes is suggested.
        int maxSub = Math.min(5, text.length());

        for (int subLength = 1; subLength <= maxSub; subLength++) {
            int subStart = text.length() - subLength;
            int subEnd = text.length();
            String endingText = text.substring(subStart, subEnd);

            for (EmojiItem emoji : emojiList) {
                if (emoji == null) {
                    continue;
                }
                if (CollectionUtils2.isEmpty((Collection<?>) emoji.getRelatedWords())) {
                    continue;
                }
                if (emoji.getRelatedWords().contains(endingText)) {
                    relatedEmojis.add(emoji.getId());
                }
            }
        }
        // The LinkedHashSet drops repeated ids but keeps the order in which they were first found,
        // so matches on shorter suffixes come first.
        ret.addAll(relatedEmojis);
        return ret;
    }


    /**
     * 全局表情开关是否打开
     */
    public static boolean isEmojiSwitchOn(Item item)
    {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        // All three switches must equal 1; the local value defaults to 1 when unset, and a null
        // item counts as switched on.
        final boolean globalOn = CommonValuesHelper.get("emojiSwitch", 1) == 1;
        final boolean itemOn = item == null || item.emojiSwitch == 1;
        final boolean configOn = config.getEmojiGlobalSwitch() == 1;
        return globalOn && itemOn && configOn;
    }

    /**
     * view是否可见
     */
    public static boolean isVisibleOnScreen(View view)
    {
        // Hidden views, views whose location lookup throws, and views whose screen x and y are
        // both 0 or less count as not visible; x > 0 or y > 0 is enough to count as visible.
        if (view == null || view.getVisibility() != View.VISIBLE)
        {
            return false;
        }
        int[] pos = new int[2];
        try
        {
            view.getLocationOnScreen(pos);
        }
        catch (Exception e)
        {
            return false;
        }

        return pos[0] > 0 || pos[1] > 0;
    }

    /**
     * 获取文字区域所占的宽度，每个表情按文字尺寸加间距计算
     */
    public static float measureEmojiText(String template, Paint paint)
    {
        if (paint == null)
        {
            return 0f;
        }
        List<EmojiSpanData> tags = new ArrayList<>();
        // Measures the text with resolved tags removed, then adds one square of text size +
        // hairlineSpacing per removed tag; for example "ab[x]" with [x] resolved measures "ab"
        // plus one such square. A null paint gives 0.
        return paint.measureText(stripEmojiTags(template, tags)) + tags.size() * (paint.getTextSize() + EmojiCache.hairlineSpacing);
    }

    /**
     * 获取尾部字符数量，结尾是表情时返回表情标记的长度
     */
    public static int getTrailingEmojiLength(String text)
    {
        if (StringUtils.isEmpty(text))
        {
            return 0;
        }
        List<EmojiSpanData> tags = parseEmojiTags(new SpannableString(text));
        notifyEmojiSpans(tags);
        // Only resolved tags remain after notifyEmojiSpans, so a trailing unknown tag counts as
        // ordinary text.
        if (tags.size() > 0)
        {
            EmojiSpanData last = tags.get(tags.size() - 1);
            // A resolved tag that ends exactly at the end of the text returns its full length, for
            // example 7 for "hi[smile]"; otherwise the count is 1, for the last character.
            if (last.height == text.length())
            {
                return last.height - last.width;
            }
        }
        return 1;
    }

    /**
     * 去除表情标记并输出所有被删除的标记
     */
    public static String stripEmojiTags(String template, List<EmojiSpanData> stripped)
    {
        if (StringUtils.isEmpty(template))
        {
            return "";
        }
        // Appends to the caller's list, which should start empty, because every entry in it, old
        // or new, is resolved and then cut from the template.
        stripped.addAll(parseEmojiTags(new SpannableString(template)));
        notifyEmojiSpans(stripped);

        if (!CollectionUtils2.isEmpty((Collection<?>) stripped))
        {
            int delta = 0;
            for (EmojiSpanData tag : stripped)
            {
                // Tags are in ascending order, and each cut shifts later offsets left by the
                // removed length, which delta tracks; "a[x]b[y]" cuts 1 to 4, giving "ab[y]" with
                // delta 3, then cuts 5-3 to 8-3, giving "ab".
                template = template.substring(0, tag.width - delta) + template.substring(tag.height - delta, template.length());
                delta += (tag.height - tag.width);
            }
        }
        return template;
    }

    /**
     * 减去 span 中的表情
     *
     * @param text span
     */
    public static void removeEmojiSpans(CharSequence text)
    {
        if (text == null)
        {
            return;
        }
        if (!(text instanceof Spannable))
        {
            return;
        }
        Spannable spanned = (Spannable) text;
        // A Spannable is needed so spans can be removed; Spanned text that is not Spannable, and
        // plain strings, are left as they are.
        EmojiSpan[] spans = spanned.getSpans(0, spanned.length(), EmojiSpan.class);
        if (CollectionUtils2.isEmpty(spans))
        {
            return;
        }
        for (int i = 0, len = spans.length; i < len; i++)
        {
            EmojiSpan span = spans[i];
            if (span != null)
            {
                span.cancelUpdates();// 停止运行
                // Updates are cancelled before removal so the detached span's animation stops.
                spanned.removeSpan(span);// 移除
            }
        }
    }

    /**
     * 启用表情动效
     */
    public static void enableEmojiSpans(TextView textView)
    {
        if (textView == null)
        {
            return;
        }
        // Sets the attached flag before starting the spans, mirroring disableEmojiSpans.
        if (textView instanceof EmojiTextView)
        {
            ((EmojiTextView) textView).attached = true;
        }
        else if (textView instanceof ContentClickableTextView)
        {
            ((ContentClickableTextView) textView).isAttached = true;
        }
        notifyEmojiSpansOf(textView.getText());
    }

    /**
     * 启用布局上的表情
     */
    public static void enableLayoutEmojis(TextLayoutView textView)
    {
        if (textView == null)
        {
            return;
        }
        // Counterpart of disableLayoutEmojis: marks the view attached and starts the EmojiSpans in
        // its layout's text.
        textView.attached = true;
        refreshLayoutEmojis(textView.getLayout());
    }

    public static void refreshLayoutEmojis(Layout textLayout)
    {
        if (textLayout == null)
        {
            return;
        }
        // A null layout is a no-op.
        notifyEmojiSpansOf(textLayout.getText());
    }
    /**
     * 启用组内所有的表情
     */
    public static void enableGroupEmojis(ViewGroup container)
    {
        if (container == null)
        {
            return;
        }
        for (int i = 0, len = container.getChildCount(); i < len; i++)
        {
            View v = container.getChildAt(i);
            if (v == null)
            {
                continue;
            }
            // Uses the same depth-first walk as disableGroupEmojis, enabling each view instead of
            // disabling it.
            if (v instanceof ViewGroup)
            {
                enableGroupEmojis((ViewGroup) v);
            }
            else if (v instanceof TextView)
            {
                enableEmojiSpans((TextView) v);
            }
            else if (v instanceof TextLayoutView)
            {
                enableLayoutEmojis((TextLayoutView) v);
            }
        }
    }

    /**
     * 全局表情tag映射开关是否打开
     */
    public static boolean isEmojiRelatedOn(Item item) {
        // Both switches must equal 1; an unset local value counts as 1, and a null item counts as
        // on.
        final boolean globalOn = CommonValuesHelper.get("emojiRelatedSwitch", 1) == 1;
        final boolean itemOn = item == null || item.emojiRelatedSwitch == 1;
        return globalOn && itemOn;
    }

    /**
     * 是否跳过表情 gif 动画
     */
    public static boolean shouldSkipEmojiGif(List<EmojiSpanData> parsedTags)
    {
        if (CollectionUtils2.isEmpty((Collection<?>) parsedTags))
        {
            return true;
        }
        // Returns true, meaning no animation, when there are no tags, when the local gif switch is
        // off, or when more than 6 distinct emoji names appear. Ten tags using two emojis still
        // animate; seven different emojis do not. Null entries and unnamed tags are not counted.
        final boolean globalOn = CommonValuesHelper.get("emojiGifSwitch", 1) == 1;
        if (globalOn)
        {
            Set<String> uniqueEmojis = new HashSet<>();
            for (EmojiSpanData data : parsedTags)
            {
                if (data == null || StringUtils.isEmpty(data.altText))
                {
                    continue;
                }
                uniqueEmojis.add(data.altText);
            }
            boolean multiDistinct = uniqueEmojis.size() > 6;
            return multiDistinct;
        }
        return true;
    }

    /**
     * 截取表情文字区间内容
     */
    public static CharSequence subEmojiSequence(CharSequence text, int start, int end)
    {
        if (text == null)
        {
            return text;
        }
        // Null text is returned as null. A SpannableString's subSequence keeps the spans inside
        // the range, and start and end must lie within the text.
        if (text instanceof SpannableString)
        {
            return ((SpannableString) text).subSequence(start, end);
        }
        return text.subSequence(start, end);
    }

    /**
     * 串联表情文字
     */
    public static CharSequence concatEmojiSequence(CharSequence left, CharSequence right)
    {
        if (left == null || right == null)
        {
            // If either side is null, left is returned as is, so concatenating onto null yields
            // null.
            return left;
        }
        if (left instanceof SpannableString)
        {
            // A SpannableString on the left yields a builder that keeps the spans of both sides;
            // otherwise the result is a plain String and any spans are lost.
            return new SpannableStringBuilder(left).append(right);
        }
        return left.toString() + right;
    }

    /**
     * Stops the emoji animations of the views in container while the page is not shown.
     */
    public static void onPause(ViewGroup container) {
        // Stops every emoji animation below container; onResume restarts them through
        // enableGroupEmojis.
        disableGroupEmojis(container);
    }

    public static void onResume(ViewGroup container) {
        enableGroupEmojis(container);
    }
}
