/*
 * Drives a hit-rating overlay on a host view: four corner labels around a region plus three text
 * layers (typefaceText, mongolianText, backgroundText) that flash a rating of type 0 to 3. Callers
 * queue rating types with addMessage, and update, called repeatedly, retires the current
 * HitMessage once its three animation sets have ended, then promotes the newest pending message if
 * it outranks the current one. Promotion starts the text animations, notifies the ScoreListener,
 * shakes the corners for types 2 and 3 and plays a sound. setBounds must run before that, because
 * it lays out the corners and builds the corner translations and the corner list that later steps
 * use. HitMessage objects are pooled through obtainMessage and recycleMessage, and each one
 * listens to its own animation sets to track when they end.
 */
package app.game.gl.recognize.region;

import android.graphics.RectF;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.recognize.region.DebugLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ExposureHelper {

    /**
     * addMessage drops any type below 0, so STATE_NONE is never queued; only STATE_ZERO to
     * STATE_THREE get a sound in playSoundForType and a name in typeName.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_ZERO = 0, STATE_ONE = 1;

    public static final int STATE_TWO = 2, STATE_THREE = 3;

    /**
     * bounds keeps the last rect given to setBounds, after hostView.scaleToScreen has been applied
     * to it in place; its center is the start point of the four corner translations.
     */
    public  RectF bounds = new RectF(), pendingBounds = new RectF();


    public AutoPlayBase hostView;

    /**
     * Guards attachAnimations so the corner translations are attached once; only reset clears it,
     * so translations rebuilt by a later setBounds are attached only after a reset.
     */
    public boolean animationsAttached = false;


    public ScoreListener listener;
    /**
     * Rebuilt by initCornerAnimations whenever setBounds receives a rect that differs from bounds.
     */
    public TranslateAnimation topLeftAnim, bottomLeftAnim, topRightAnim, bottomRightAnim;

    /**
     * Rebuilt for every promoted type 2 message, with one shake per corner.
     */
    public List<Animation> enterAnims;

    /**
     * Rebuilt for every promoted type 3 message, with two shakes per corner.
     */
    public List<Animation> exitAnims;


    public PermissionPromptDialog typefaceText,  mongolianText, backgroundText;

    public CornerLabel topLeftCorner, bottomLeftCorner, topRightCorner, bottomRightCorner;

    /**
     * Filled by addMessage and emptied on every update that finds it non-empty; only its last
     * element is ever considered.
     */
    public LinkedList<HitMessage> pendingMessages = new LinkedList<>();

    /**
     * Null while no rating is showing; it is replaced only by a pending message of strictly higher
     * type.
     */
    public HitMessage currentMessage;

    /**
     * Order is top-left, bottom-left, top-right, bottom-right, and applyAnimations pairs
     * animations with corners by this index; the list stays null until the first setBounds.
     */
    public List<CornerLabel> corners;


    /**
     * Finished or pre-empted messages are parked here and handed out again by obtainMessage.
     */
    public ArrayList<HitMessage> messagePool = new ArrayList<>();

    /**
     * Filled by layoutLines and picked by applyLineBounds for states 1 to 3.
     */
    public RectF line1Rect = new RectF(), line2Rect = new RectF(), line3Rect = new RectF();

    /**
     * Calling reset here only sets the starting queue state; the corner animations and the corners
     * list stay null until setBounds.
     */
    public ExposureHelper(AutoPlayBase hostView, String dir)  {
        this.hostView = hostView;
        topLeftCorner = new CornerLabel(hostView, dir);
        bottomLeftCorner = new CornerLabel(hostView, dir);
        topRightCorner = new CornerLabel(hostView, dir);
        bottomRightCorner = new CornerLabel(hostView, dir);
        typefaceText = new PermissionPromptDialog(hostView, dir);
        mongolianText = new PermissionPromptDialog(hostView, dir);
        backgroundText = new PermissionPromptDialog(hostView, dir);
        reset();
    }

    /**
     * All four translations last 200 ms and share one linear interpolator, and each starts at the
     * center of bounds and ends at the top-left of its corner's target rect.
     */
    private void initCornerAnimations() {
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        long duration = 200L;
        LinearInterpolator intp = new LinearInterpolator();
        RectF targetRect = topLeftCorner.getTargetRect();
        //从中央点位移到目标位置
        topLeftAnim = new TranslateAnimation(centerX, targetRect.left, centerY, targetRect.top);
        topLeftAnim.setDuration(duration);
        topLeftAnim.setInterpolator(intp);

        targetRect = bottomLeftCorner.getTargetRect();
        bottomLeftAnim = new TranslateAnimation(centerX, targetRect.left, centerY, targetRect.top);
        bottomLeftAnim.setDuration(duration);
        bottomLeftAnim.setInterpolator(intp);


        targetRect = topRightCorner.getTargetRect();
        topRightAnim = new TranslateAnimation(centerX, targetRect.left, centerY, targetRect.top);
        topRightAnim.setDuration(duration);
        topRightAnim.setInterpolator(intp);

        targetRect = bottomRightCorner.getTargetRect();
        // 生成变换动画
        bottomRightAnim = new TranslateAnimation(centerX, targetRect.left, centerY, targetRect.top);
        bottomRightAnim.setDuration(duration);
        bottomRightAnim.setInterpolator(intp);
        // Building the corners list here is what later lets buildEnterAnimations,
        // buildExitAnimations and applyAnimations iterate the corners.
        collectCorners();
    }

    /**
     * Each step lasts 75 ms and one shake has four steps, so every corner shakes for 300 ms.
     */
    private void buildEnterAnimations() {
        List<Animation> list = new ArrayList<Animation>();
        int dur = 75;
        for (int i = 0; i < corners.size(); i++)
            list.add(createCornerAnimation(corners.get(i), dur, 1));
        this.enterAnims = list;
    }

    /**
     * Two shakes of four 75 ms steps give every corner a 600 ms shake.
     */
    private void buildExitAnimations() {
        List<Animation> list = new ArrayList<Animation>();
        int duration = 75;
        for (int i = 0; i < corners.size(); i++)
            list.add(createCornerAnimation(corners.get(i), duration, 2));
        exitAnims = list;
    }

    private void hideTexts() {
        typefaceText.setVisible(false);
        backgroundText.setVisible(false);
        mongolianText.setVisible(false);
    }

    private void collectCorners() {
        List<CornerLabel> list = new ArrayList<CornerLabel>();
        list.add(topLeftCorner);
        list.add(bottomLeftCorner);
        list.add(topRightCorner);
        list.add(bottomRightCorner);
        corners = list;
    }

    public void recycleMessage(HitMessage msg) {
        messagePool.add(msg);
    }

    public void setTopLeftText(String text) {
        topLeftCorner.setText(text);
    }

    /**
     * Takes the oldest pooled message, or allocates one when the pool is empty. resetStops clears
     * the done flags and animation references but not type, which addMessage sets next.
     */
    public HitMessage obtainMessage() {
        HitMessage msg;
        if (messagePool.size() > 0) {
            msg = messagePool.remove(0);
        } else {
            msg = new HitMessage();
        }
        msg.resetStops();
        return msg;
    }

    public void setTopRightText(String text) {
        topRightCorner.setText(text);
    }

    public void setBottomLeftText(String text) {
        bottomLeftCorner.setText(text);
    }

    /**
     * A corner square has side s = Dimens.toPx(82). For example, with s = 100 and rect
     * (0,0,400,300), the squares are top-left (0,0,100,100), bottom-left (0,200,100,300),
     * top-right (300,0,400,100) and bottom-right (300,200,400,300).
     */
    public void setBounds(RectF rect) {
        if (bounds.equals(rect))
            return;
        bounds.set(rect);
        float dimen = Dimens.toPx(82.0F);
        // One RectF is refilled for each corner and passed to each corner's setBounds and
        // setBackgroundBounds in turn.
        RectF newRect = new RectF();
        newRect.left = rect.left;
        newRect.top = rect.top;
        newRect.right = rect.left + dimen;
        newRect.bottom = rect.top + dimen;
        topLeftCorner.setBounds(newRect);
        topLeftCorner.setBackgroundBounds(newRect);

        newRect.left = rect.left;
        newRect.top = rect.bottom - dimen;
        newRect.right = rect.left + dimen;
        newRect.bottom = rect.bottom;
        bottomLeftCorner.setBounds(newRect);
        bottomLeftCorner.setBackgroundBounds(newRect);


        newRect.left = rect.right - dimen;
        newRect.top = rect.top;
        newRect.right = rect.right;
        newRect.bottom = rect.top + dimen;
        topRightCorner.setBounds(newRect);
        topRightCorner.setBackgroundBounds(newRect);


        newRect.left = rect.right - dimen;
        newRect.top = rect.bottom - dimen;
        newRect.right = rect.right;
        newRect.bottom = rect.bottom;
        bottomRightCorner.setBounds(newRect);
        bottomRightCorner.setBackgroundBounds(newRect);


        // Scaling runs before initCornerAnimations, so the translations start from the scaled
        // center rather than the center of rect.
        hostView.scaleToScreen(bounds);

        initCornerAnimations();
    }

    /**
     * Uses the translations built by the last setBounds; before any setBounds they are still null.
     */
    public void attachAnimations() {
        if (!animationsAttached) {
            topLeftCorner.setAnimation(topLeftAnim);
            bottomLeftCorner.setAnimation(bottomLeftAnim);
            topRightCorner.setAnimation(topRightAnim);
            bottomRightCorner.setAnimation(bottomRightAnim);
            animationsAttached = true;
        }
    }

    /**
     * A list whose size differs from the corner count is ignored without error. Otherwise each
     * corner is cleared and then given the animation at its own index.
     */
    public void applyAnimations(List<Animation> animations) {
        if (corners.size() != animations.size()) {
            return;
        }
        for (int i = 0; i < corners.size(); i++) {
            GLItem corner = corners.get(i);
            corner.clear();
            corner.setAnimation(animations.get(i));
        }
    }

    public void setBottomRightText(String text) {
        bottomRightCorner.setText(text);
    }

    /**
     * Centers each line horizontally in the host's base width, all at the same y. For example,
     * base width 1080 and a line width of 600 px give x = 240 and a rect from 240 to 840. Integer
     * division puts an odd leftover on the right: 1081 and 600 give 240 to 841.
     */
    public void layoutLines(int y) {
        int baseW = hostView.getBaseRect().width();
        CommentVoteGuard line1 = typefaceText.getLine(1);
        int x1 = (baseW - Dimens.toPx(line1.widthDp())) / 2;
        line1Rect.set(x1, y, baseW - x1, y + Dimens.toPx(line1.heightDp()));

        CommentVoteGuard line2 = typefaceText.getLine(2);
        int x2 = (baseW - Dimens.toPx(line2.widthDp())) / 2;
        line2Rect.set(x2, y, baseW - x2, y + Dimens.toPx(line2.heightDp()));

        CommentVoteGuard line3 = typefaceText.getLine(3);
        int x3 = (baseW - Dimens.toPx(line3.widthDp())) / 2;
        line3Rect.set(x3, y, baseW - x3, y + Dimens.toPx(line3.heightDp()));

    }

    /**
     * mongolianText and backgroundText are shown for every state, while typefaceText is hidden for
     * STATE_ZERO. applyLineBounds runs last so typefaceText is moved only after its type is set.
     */
    private void startLineAnimations(int state) {
        mongolianText.setType(state);
        mongolianText.setVisible(true);
        mongolianText.update();

        backgroundText.setType(state);
        backgroundText.setVisible(true);
        backgroundText.update();

        if (state == STATE_ZERO) {
            typefaceText.setVisible(false);
            typefaceText.update();
        } else {
            typefaceText.setType(state);
            typefaceText.setVisible(true);
            typefaceText.update();
        }
        applyLineBounds(state);
    }

    /**
     * 创建碰触动画
     * @param textView 区域
     * @param duration 动画时长
     * @param echos 震荡个数
     * @return 组合动画
     */
    public AnimationSet createCornerAnimation(GLItem textView, int duration, int echos) {
        // The corner's current left and top are the start of the first step, and every offset is
        // multiplied by the host's UI scale.
        RectF rect = textView.rect;
        float centerX = rect.left;
        float y = rect.top;
        float uiScale = textView.host.getUiScale();
        // 设置动画组合形式
        AnimationSet  set = new AnimationSet(true);
        Animation smallerAnim, expandAnim, shrinkAnim, largerAnim;

        // Each shake occupies 4 * duration. With duration 75 and two shakes the steps start at 0,
        // 75, 150, 225, 300, 375, 450 and 525 ms, ending at 600 ms.
        for (int i = 0; i < echos; i++) {
            if (i == 0) {
                // Only the first step of the first shake starts from the absolute corner position;
                // later shakes start from zero offsets.
                smallerAnim = new TranslateAnimation(centerX, centerX - 10 * uiScale, y, y - 18 * uiScale);
            } else {
                smallerAnim = new TranslateAnimation(0, -10 * uiScale, 0, -18 * uiScale);
            }

            smallerAnim.setDuration(duration);
            // Fill-after keeps each step's end offset once it finishes, and fill-before off leaves
            // it without effect before its start offset, so the steps add up within the set.
            int start = i * duration * 4;
            smallerAnim.setStartOffset(start);
            smallerAnim.setFillEnabled(true);
            smallerAnim.setFillBefore(false);
            smallerAnim.setFillAfter(true);
            set.addAnimation(smallerAnim);

            // The four steps of one shake sum to zero: x gives -10 + 20 + 0 - 10 = 0 and y gives
            // -18 + 36 - 23 + 5 = 0, times uiScale, so each shake ends where the first step began.
            expandAnim = new TranslateAnimation(0, 20 * uiScale, 0, 36 * uiScale);

            expandAnim.setStartOffset(start + 1 * duration);
            expandAnim.setDuration(duration);
            expandAnim.setFillEnabled(true);
            expandAnim.setFillBefore(false);
            expandAnim.setFillAfter(true);
            set.addAnimation(expandAnim);

            shrinkAnim = new TranslateAnimation(0, 0, 0, -23 * uiScale);

            shrinkAnim.setStartOffset(start + 2 * duration);
            shrinkAnim.setDuration(duration);
            shrinkAnim.setFillEnabled(true);
            shrinkAnim.setFillBefore(false);
            shrinkAnim.setFillAfter(true);
            set.addAnimation(shrinkAnim);

            largerAnim = new TranslateAnimation(0, -10 * uiScale, 0, 5 * uiScale);

            largerAnim.setStartOffset(start + 3 * duration);
            largerAnim.setDuration(duration);
            largerAnim.setFillEnabled(true);
            largerAnim.setFillBefore(false);
            largerAnim.setFillAfter(true);
            set.addAnimation(largerAnim);
        }
        return set;
    }

    /**
     * Puts the four strings into typefaceText, selects index 0, lays it out and hides it until a
     * message shows it.
     */
    public void setLineTexts(String line1, String line2, String line3, String line4) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, line1);
        list.add(1, line2);
        list.add(2, line3);
        list.add(3, line4);
        typefaceText.setTexts(list);
        typefaceText.setSelected(0);
        typefaceText.layout();
        typefaceText.setVisible(false);
    }

    public void setMongolianBounds(RectF rectF) {
        mongolianText.setBounds(rectF);
        mongolianText.setBackgroundBounds(rectF);
    }

    private void applyLineBounds(int state) {
        RectF rect = null;
        switch (state) {
            case STATE_THREE:
                rect = line3Rect;
                break;
            case STATE_TWO:
                rect = line2Rect;
                break;
            case STATE_ONE:
                rect = line1Rect;
                break;
        }

        if (rect != null) {
            typefaceText.setBounds(rect);
            typefaceText.setBackgroundBounds(rect);
        }
    }

    public void setBackgroundBounds(RectF rectF) {
        backgroundText.setBounds(rectF);
        backgroundText.setBackgroundBounds(rectF);
    }

    /*
    取最新的待处理消息，若其等级高于当前消息则替换并播放对应动画
     */
    public void update() {
        // Attaching the corner translations happens at most once until reset. The corners are
        // applied on every call, even when no message changes.
        attachAnimations();

        topLeftCorner.apply();
        bottomLeftCorner.apply();
        topRightCorner.apply();
        bottomRightCorner.apply();


        // A message counts as finished only when all three done flags are set; it then goes back
        // to the pool and the texts are hidden.
        if (currentMessage != null && currentMessage.isFinished()) {
            recycleMessage(currentMessage);
            currentMessage = null;
            hideTexts();
        }
        if (pendingMessages.isEmpty()) {
            if (currentMessage == null) {
                hideTexts();
            }
        } else {
            // Only the newest pending message competes. For example, with GREAT (2) current, a
            // pending list of [GOOD, PERFECT] promotes PERFECT, while [PERFECT, GOOD] compares
            // GOOD and keeps GREAT.
            HitMessage msg = pendingMessages.removeLast();
            boolean okay = false;
            if (currentMessage != null) {
                if (msg.type > currentMessage.type) {
                    okay = true;
                    // The pre-empted message is marked finished before pooling, so its done flags
                    // no longer matter.
                    currentMessage.markAllStopped();
                    recycleMessage(currentMessage);
                    currentMessage = msg;
                }
            } else {
                okay = true;
                currentMessage = msg;
            }

            // The older pending messages are discarded on every pass, whether or not the newest
            // one won.
            pendingMessages.clear();


            // The text types and visibility are set before their animations are attached, so each
            // apply call below sees both together.
            if (okay) {
                startLineAnimations(currentMessage.type);
                if (listener != null) {
                    listener.onScore(currentMessage.type);
                }
                // The fade set always exists, so mongolianText always gets an animation, while the
                // background and typeface sets can be null and are then skipped.
                AnimationSet set2 = currentMessage.prepareFadeAnimation();
                mongolianText.setAnimation(set2);
                AnimationSet set3 = currentMessage.prepareBackgroundAnimation();
                if (set3 != null)
                    backgroundText.setAnimation(set3);
                AnimationSet set1 = HitMessage.takeTypefaceAnimation(currentMessage);
                if (set1 != null)
                    typefaceText.setAnimation(set1);
                // Types 2 and 3 rebuild and apply the corner shakes; this needs the corners list
                // from an earlier setBounds.
                if (currentMessage.type == 2) {
                    buildEnterAnimations();
                    applyAnimations(enterAnims);
                }
                if (currentMessage.type == 3) {
                    buildExitAnimations();
                    applyAnimations(exitAnims);
                }

                playSoundForType(currentMessage.type);

            } else {
                // Reached when the newest pending message does not outrank the current one; it
                // logs both type names and the current message's done flags.
                DebugLog.log("GLRecognizeRegionView", "newMessageItem=false  mCurrentMessage=" + currentMessage.typeName() + " topMessage=" + msg.typeName() + currentMessage.describeStops());
            }
        }
        // Each text layer is applied on every call, whether or not a message was promoted.
        mongolianText.apply();
        backgroundText.apply();
        typefaceText.apply();

    }

    public void setCornersVisible(boolean value) {
        topLeftCorner.setVisible(value);
        bottomLeftCorner.setVisible(value);
        topRightCorner.setVisible(value);
        bottomRightCorner.setVisible(value);

    }

    public void setPendingBounds(RectF pendingBounds) {
        this.pendingBounds.set(pendingBounds);
    }

    /**
     * Negative types are dropped, so STATE_NONE never reaches the queue; a duplicate type is
     * queued again.
     */
    public void addMessage(int type) {
        if (type > -1) {
            HitMessage msg = obtainMessage();
            msg.type = type;
            pendingMessages.add(msg);
        }
    }

    /**
     * Fills backgroundText with the four strings, selects index 0, lays it out and hides it.
     */
    public void setTypefaceTexts(String line1, String line2, String line3, String line4) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, line1);
        list.add(1, line2);
        list.add(2, line3);
        list.add(3, line4);
        backgroundText.setTexts(list);
        backgroundText.setSelected(0);
        backgroundText.layout();
        backgroundText.setVisible(false);

    }

    /**
     * Empties the queue, forgets the current message and re-arms attachAnimations; the dropped
     * messages are not added to the pool and the texts are not hidden here.
     */
    public void reset() {
        pendingMessages.clear();
        currentMessage = null;
        animationsAttached = false;
    }

    public void setListener(ScoreListener listener2) {
        this.listener = listener2;
    }

    /**
     * Fills mongolianText with the four strings, selects index 0, lays it out and hides it.
     */
    public void setBackgroundTexts(String ogLayer, String regionRect, String fgLayer, String edLayer) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, ogLayer);
        list.add(1, regionRect);
        list.add(2, fgLayer);
        list.add(3, edLayer);
        mongolianText.setTexts(list);
        mongolianText.setSelected(0);
        mongolianText.layout();
        mongolianText.setVisible(false);

    }

    /**
     * Looks up the sound for states 0 to 3 in the device filter config on each call; any other
     * type plays nothing.
     */
    public void playSoundForType(int type) {
        DeviceConfig.FilterConfig filterConfig = DeviceConfig.get().filterConfig;
        switch (type) {
            case STATE_TWO:
                hostView.play(filterConfig.greatSound);
                break;
            case STATE_THREE:
                hostView.play(filterConfig.perfectSound);
                break;
            case STATE_ONE:
                hostView.play(filterConfig.goodSound);
                break;
            case STATE_ZERO:
                hostView.play(filterConfig.missSound);
                break;
        }
    }

    /**
     * update calls onScore once for each message that becomes current, passing its type.
     */
    public interface ScoreListener {
        void onScore(int state);
    }

    /**
     * Holds one rating's type, its three animation sets and one done flag per set. It registers
     * itself as listener on every set it builds, so isFinished turns true once all three have
     * ended or were never needed.
     */
    public static class HitMessage implements Animation.AnimationListener {
        /**
         * fadeDone tracks the mongolianText set, backgroundDone the backgroundText set and
         * typefaceDone the typefaceText set.
         */
        public boolean fadeDone, backgroundDone, typefaceDone;
        public int type;
        public AnimationSet typefaceAnim;
        public AnimationSet fadeAnim;
        public AnimationSet backgroundAnim;

        public static AnimationSet takeTypefaceAnimation(HitMessage msg) {
            return msg.createTypefaceAnimation();
        }



        /**
         * Children keep their own timing: it fades in over 100 ms while scaling from 3x to 1.5x
         * around the center, holds, then at 500 ms fades out and scales to 0 over 100 ms.
         * Fill-after holds the vanished state after the 600 ms end.
         */
        private AnimationSet createHitAnimation() {
            AnimationSet set = new AnimationSet(false);

            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(100);
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            set.addAnimation(anim);

            anim = new ScaleAnimation(3, 1.5f, 3, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(100);
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            set.addAnimation(anim);

            anim = new AlphaAnimation(1, 0);
            anim.setDuration(100);
            anim.setStartOffset(500);
            anim.setFillEnabled(true);
            anim.setFillBefore(false);
            set.addAnimation(anim);

            anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(100);
            anim.setStartOffset(500);
            anim.setFillEnabled(true);
            anim.setFillBefore(false);
            set.addAnimation(anim);

            set.setFillEnabled(true);
            set.setFillAfter(true);


            set.setAnimationListener(this);
            return set;
        }

        /**
         * It follows the same 600 ms timeline as createHitAnimation, but the entry lasts 150 ms
         * and scales down to 1x.
         */
        private   AnimationSet createStartAnimation() {
            AnimationSet set = new AnimationSet(false);

            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(150);
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            set.addAnimation(anim);

            anim = new ScaleAnimation(3, 1, 3, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(150);
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            set.addAnimation(anim);

            anim = new AlphaAnimation(1, 0);
            anim.setDuration(100);
            anim.setStartOffset(500);
            anim.setFillEnabled(true);
            anim.setFillBefore(false);
            set.addAnimation(anim);

            anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(100);
            anim.setStartOffset(500);
            anim.setFillEnabled(true);
            anim.setFillBefore(false);
            set.addAnimation(anim);

            set.setFillEnabled(true);
            set.setFillAfter(true);


            set.setAnimationListener(this);
            return set;
        }

        /**
         * The entry matches createHitAnimation, but the exit at 500 ms stretches x from 1.5 to 2.5
         * and squashes y from 1.5 to 0.05 while fading out.
         */
        private AnimationSet createMissAnimation() {
            AnimationSet set = new AnimationSet(false);

            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(100);
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            set.addAnimation(anim);

            anim = new ScaleAnimation(3, 1.5f, 3, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(100);
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            set.addAnimation(anim);

            anim = new AlphaAnimation(1, 0);
            anim.setDuration(100);
            anim.setStartOffset(500);
            anim.setFillEnabled(true);
            anim.setFillBefore(false);
            set.addAnimation(anim);

            anim = new ScaleAnimation(1.5f, 2.5f, 1.5f, 0.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(100);
            anim.setStartOffset(500);
            anim.setFillEnabled(true);
            anim.setFillBefore(false);
            set.addAnimation(anim);

            set.setFillEnabled(true);
            set.setFillAfter(true);


            set.setAnimationListener(this);
            return set;
        }

        /**
         * Types 1 and 2 get the hit set and type 3 the miss set. Type 0 and unknown types get
         * none, so typefaceDone is set at once and isFinished does not wait for a set that will
         * never run.
         */
        private  AnimationSet createTypefaceAnimation() {
            typefaceAnim = null;
            switch (type) {
                case STATE_ZERO:
                    typefaceAnim = null;
                    break;
                case STATE_ONE:
                    typefaceAnim = createHitAnimation();
                    break;
                case STATE_TWO:
                    typefaceAnim = createHitAnimation();
                    break;
                case STATE_THREE:
                    typefaceAnim = createMissAnimation();
                    break;
            }
            if (typefaceAnim == null) {
                typefaceDone = true;
            }
            return typefaceAnim;

        }

        @Override
        public void onAnimationStart(Animation animation) {


        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (fadeAnim == animation) {
                fadeDone = true;
            } else if (backgroundAnim == animation) {
                backgroundDone = true;
            } else if (typefaceAnim == animation) {
                typefaceDone = true;
            }


        }

        @Override
        public void onAnimationRepeat(Animation animation) {


        }

        public String describeStops() {
            String build = "";


            build += " haveMongolianStop=" + fadeDone + " haveBackgroundStop=" + backgroundDone + " haveTypefaceStop="
                    + typefaceDone;
            return build;

        }

        /**
         * Type 0 gets the start set and types 1 to 3 the plain fade. Any other type gets none and
         * counts as already done.
         */
        public AnimationSet prepareBackgroundAnimation() {
            backgroundAnim = null;
            switch (type) {
                case STATE_ZERO:
                    backgroundAnim = createStartAnimation();
                    break;
                case STATE_ONE:
                    backgroundAnim = createFadeAnimation();
                    break;
                case STATE_TWO:
                    backgroundAnim = createFadeAnimation();
                    break;
                case STATE_THREE:
                    backgroundAnim = createFadeAnimation();
                    break;
            }
            if (backgroundAnim == null)
                backgroundDone = true;
            return backgroundAnim;

        }

        public String typeName() {
            String s = "unKnown";
            switch (type) {
                case STATE_ZERO:
                    s = "MISS";
                    break;
                case STATE_ONE:
                    s = "GOOD";
                    break;
                case STATE_TWO:
                    s = "GREAT";
                    break;
                case STATE_THREE:
                    s = "PERFECT";
                    break;
            }
            return s;
        }

        /**
         * Stores the new set in fadeAnim so onAnimationEnd can recognize it; update calls this for
         * every promoted message.
         */
        public AnimationSet prepareFadeAnimation() {
            fadeAnim = createFadeAnimation();
            return fadeAnim;
        }

        /**
         * Fades in over 150 ms, stays visible, then fades out over 100 ms from 500 ms, and
         * fill-after keeps it invisible after 600 ms.
         */
        public  AnimationSet createFadeAnimation() {
            AnimationSet set = new AnimationSet(false);

            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(150);
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            set.addAnimation(anim);

            anim = new AlphaAnimation(1, 0);
            anim.setDuration(100);
            anim.setStartOffset(500);
            anim.setFillEnabled(true);
            anim.setFillBefore(false);
            set.addAnimation(anim);

            set.setFillEnabled(true);
            set.setFillAfter(true);

            set.setAnimationListener(this);
            return set;
        }

        public HitMessage() {
            resetStops();
        }

        /**
         * Clearing the stored sets as well as the flags keeps a pooled message from matching end
         * callbacks of the sets it held before.
         */
        public void resetStops() {
            fadeAnim = null;
            backgroundAnim = null;
            typefaceAnim = null;
            fadeDone = false;
            backgroundDone = false;
            typefaceDone = false;
        }

        /**
         * Forces isFinished to true; update uses it on a message that is being pre-empted.
         */
        public void markAllStopped() {
            fadeDone = backgroundDone = typefaceDone = true;
        }

        public boolean isFinished() {
            return fadeDone && backgroundDone && typefaceDone;
        }
    }


}
