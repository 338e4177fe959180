/*
 * Applies a glitch look to each video frame in three effect passes (wipe, shake, flash), fed by a
 * material image texture and a video source that are both loaded when the output size is set. On
 * each frame, applyFilter runs updateState, a small state machine over the integer states 0–4
 * driven by the frame's intensity and the time spent in the current state. It then runs
 * updateParams, which turns that state and a set of timers into the parameter objects and curve
 * values read by the effects before they draw in a fixed order. These methods share the current
 * state with its start and end times, two trigger limiters that count calls in a 10-second window,
 * and the parameter fields. onUpdate puts the state, timers and limiters back to their starting
 * values; release frees the GL resources and stops the video.
 */
package filter.mtv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;

import app.effect.pipeline.BaseGlFilter;
import app.effect.pipeline.TextureFramebuffer;
import app.log2.Log2;
import mediaplayer.gl.GlUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 故障风格的视频滤镜
 */
public class MtvV1Filter extends BaseVideoFilter {
    public static final String TAG = "QQMTV1Filter";

    public BaseGlFilter renderer;
    
    public static final String MATERIAL_FILE_NAME = "material.png";
    public static final String GLITCH_VIDEO_NAME = "screen_glitch.mp4";
    /**
     * Cutoffs for classifyIntensity: above 0.7 is tier 2, above 0.4 up to 0.7 is tier 1, and 0.4
     * or below is tier 0.
     */
    public static final float THRESHOLD_HIGH = 0.7F;
    public static final float THRESHOLD_LOW = 0.4F;
    
    /**
     * These share the values 0–2 with the MODE_ constants below, and the code uses both sets of
     * names, plus the literal 4, for the same state field.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_STAGE_ONE = 1;
    public static final int STATE_STAGE_TWO = 2;

    public static final int COLOR_DARK_GRAY = 0xFF1D212D;
    public static final int COLOR_ORANGE = 0xFFFFCB26;
    public static final int COLOR_BLUE = 0xFF2549DE;
    public static final int COLOR_INDIGO = 0xFF1F1DE2;
    public static final int COLOR_YELLOW = 0xFFFBF24A;

    /**
     * Added to the state start time by computeDeadline to get stateEndTime, for example 800 for
     * states 1 and 4 and 1300 for state 2.
     */
    public static final int DELAY_MS_800 = 800;
    public static final int DELAY_MS_1300 = 1300;
    public static final int DELAY_MS_500 = 500;
    public static final int DELAY_MS_800_ALT = 800;
    public static final int DELAY_MS_3000 = 3000;

    public static final float SCALE_SMALL = 0.2F;
    public static final float SCALE_LARGE = 0.4F;
    public static final float OFFSET_X_SMALL = 0.09F;
    public static final float OFFSET_Y_SMALL = 0.26F;
    public static final float OFFSET_Y_MID = 0.25F;
    public static final float OFFSET_Y_LARGE = 0.16F;
    public static final float ALPHA_HIGH = 0.7F;
    
    /**
     * Elapsed-time boundaries for the state 2 curve steps in updateCurve.
     */
    public static final float TIME_WINDOW_300 = 300.0f;
    public static final float TIME_WINDOW_600 = 600.0f;
    public static final float TIME_WINDOW_900 = 900.0f;
    public static final float TIME_WINDOW_1300 = 1300.0f;
    public static final float ZERO_VALUE = 0.0f;
    
    public static final float CURVE_SPAN_LOW = 0.3f;
    public static final float CURVE_OFFSET_LOW = 0.09f;
    public static final float CURVE_PEAK = 0.64f;
    public static final float CURVE_BASE = 0.35f;
    public static final float CURVE_LIMIT = 0.74f;
    
    /**
     * Elapsed-time boundaries for the state 3 curve steps in updateCurve, in the same units as
     * timeNow.
     */
    public static final float DISTANCE_120 = 120.0f;
    public static final float DISTANCE_240 = 240.0f;
    public static final float DISTANCE_360 = 360.0f;
    public static final float DISTANCE_500 = 500.0f;
    public static final float CURVE_MID = 0.6f;
    public static final float CURVE_TINY = 0.08f;
    public static final float CURVE_SMALL_A = 0.09f;
    public static final float CURVE_SMALL_B = 0.09f;
    public static final float CURVE_HIGH = 0.65f;
    public static final float CURVE_NEG = -0.35f;
    
    public static final int DURATION_1000 = 1000;
    public static final int DURATION_3000 = 3000;
    public static final int DURATION_1500 = 1500;
    public static final int DURATION_1000_B = 1000;
    public static final int DURATION_1000_C = 1000;
    public static final int DURATION_500 = 500;
    public static final float SCALE_FACTOR_1_5 = 1.5f;
    public static final int DURATION_800_B = 800;
    public static final int DURATION_700 = 700;
    public static final int DURATION_500_B = 500;
    public static final int DURATION_1000_D = 1000;
    public static final int DURATION_900 = 900;
    public static final int DURATION_600 = 600;
    public static final int DURATION_300 = 300;
    public static final int DURATION_1500_B = 1500;
    public static final int DURATION_2000 = 2000;
    public static final int DURATION_1000_E = 1000;
    public static final int DURATION_1000_F = 1000;
    public static final int DURATION_500_C = 500;
    public static final int DURATION_200 = 200;
    public static final float SCALE_FACTOR_1_5_B = 1.5f;
    public static final float OFFSET_NEG_A = -0.1f;
    public static final float OFFSET_NEG_B = -0.1f;
    public static final int DURATION_3000_B = 3000;
    public static final int DURATION_500_D = 500;
    public static final int DURATION_200_B = 200;
    public static final int DURATION_1000_G = 1000;
    public static final int DURATION_500_E = 500;
    public static final int DURATION_200_C = 200;
    public static final int DURATION_1000_H = 1000;
    public static final int DURATION_200_D = 200;
    /**
     * Passed as the first duration to checkTimerWithDelay for glitchTimerA and glitchTimerE while
     * the state is 0 or 4.
     */
    public static final int FRAME_LIMIT_60 = 60;
    public static final int MAX_RETRIES_3 = 3;
    public static final int TIMEOUT_3000 = 3000;
    /**
     * Window and starting count for canTriggerA; the _B pair below configures canTriggerB in the
     * same way.
     */
    public static final long LONG_WINDOW_10S = 10000L;
    public static final int REPEAT_2 = 2;
    
    public static final long LONG_WINDOW_10S_B = 10000L;
    public static final int REPEAT_2_B = 2;

    public static final int MODE_OFF = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    
    /**
     * Arguments are left, top, right, bottom with top greater than bottom, so y grows upward in
     * these normalised coordinates. rectSlotA and rectSlotB place the secondary and primary
     * overlays, and rectSlotC and rectSlotD are the two choices in setParams.
     */
    public final RectF rectSlotA = new RectF(0.81F, 0.525F, 1.0F, 0.06500003F);
    public final RectF rectSlotB = new RectF(0.0F, 0.95F, 0.154F, 0.64F);
    public final RectF rectSlotC = new RectF(0.317F, 0.884F, 1.0F, 0.031F);
    public final RectF rectSlotD = new RectF(0.15F, 1.0F, 1.0F, -0.1F);

    /**
     * Limiter state for canTriggerA and canTriggerB; -1 and 2 are the values resetStates restores.
     */
    public long lastTapTimeA = -1;
    public long tapCountA = 2;
    public long lastTapTimeB = -1;
    public long tapCountB = 2;

    /**
     * Holds one of 0–4; it starts at 1 and is reset to 1 by release, and then updateState
     * immediately moves it to 0 when autoPlay is off.
     */
    public int state = 1; // STATE_STAGE_ONE
    /**
     * Written only by setState. isTimedOut measures from stateStartTime, while updateCurve uses
     * stateEndTime only in state 1 to turn elapsed time into a fraction.
     */
    public long stateStartTime = 0L;
    public long stateEndTime = 0L;

    /**
     * paramsMain is filled by setParams for the wipe pass; paramsPrimary and paramsSecondary are
     * filled in updateParams and handed together to the flash pass.
     */
    public FilterParams paramsMain = new FilterParams();
    public FilterParams paramsPrimary = new FilterParams();
    public FilterParams paramsSecondary = new FilterParams();

    /**
     * Colour handed to the wipe pass with paramsMain, picked per state in updateParams.
     */
    public int currentColor;

    /**
     * One timer per overlay property, queried through checkTimerWithDelay in updateParams and all
     * reset together in resetStates.
     */
    public ResettableTimer glitchTimerA = new ResettableTimer();
    public ResettableTimer glitchTimerB = new ResettableTimer();
    public ResettableTimer glitchTimerC = new ResettableTimer();
    public ResettableTimer glitchTimerD = new ResettableTimer();
    public ResettableTimer glitchTimerE = new ResettableTimer();
    public ResettableTimer glitchTimerF = new ResettableTimer();
    public ResettableTimer glitchTimerG = new ResettableTimer();
    public ResettableTimer glitchTimerH = new ResettableTimer();
    /**
     * Used only by the state 2 colour switch in updateParams; resetSecondary resets it when state
     * 2 ends.
     */
    public ResettableTimer glitchTimerI = new ResettableTimer(false);

    public WipeEffect wipeEffect = new WipeEffect();
    public ShakeEffect shakeEffect = new ShakeEffect();
    public FlashEffect flashEffect = new FlashEffect();

    /**
     * Curve values for the shake pass from CurveCalculator; null once a state's curve has run out
     * and in states 0 and 4.
     */
    public float[] shaderParams;
    /**
     * -1 in states 0, 1 and 4, and 0 or 1 in state 2 depending on glitchTimerI; handed to the
     * shake pass together with shaderParams.
     */
    public int colorMode;

    public VideoPlayer videoPlayer = new VideoPlayer();

    /**
     * Stays -1 while no material is loaded; applyFilter refuses to draw while it is negative.
     */
    public int materialTextureId = -1;
    /**
     * When false, updateState drops state 1 to 0 and resetStates starts in state 0.
     */
    public boolean autoPlay = true;

    public MtvV1Filter(String filterId) {
        super(1017, filterId);
    }

    /**
     * Each effect gets the material texture and the bitmap's own size, is reset, and then gets its
     * source rectangles by index. reset runs before setRect, so the rectangles set here are not
     * cleared by it.
     */
    private void setupLayout(int width, int height) {
        this.shakeEffect.setup(this.materialTextureId, width, height);
        this.shakeEffect.reset();
        this.shakeEffect.setRect(1, new RectF(0.012F, 0.204F, 0.33F, 0.19999999F));
        this.shakeEffect.setRect(0, new RectF(0.012F, 0.16399997F, 0.33F, 0.16000003F));

        this.wipeEffect.setup(this.materialTextureId, width, height);
        this.wipeEffect.reset();
        this.wipeEffect.setRect(0, new RectF(0.373F, 1.0F, 1.0F, 0.0F));

        this.flashEffect.setup(this.materialTextureId, width, height);
        this.flashEffect.reset();
        this.flashEffect.setRect(1, new RectF(0.233463F, 1.0F, 0.337224F, 0.625F));
        this.flashEffect.setRect(0, new RectF(0.0F, 1.0F, 0.199741F, 0.686F));
    }

    /**
     * Called from resize after the renderer exists, because createTexture needs it. The video is
     * prepared only if it is not already prepared, and the image only if no texture is held, so
     * repeated resizes do not reload either one.
     */
    private void loadMaterial(int width, int height) {
        Log2.debug(TAG, "loadMaterial, width:" + width + " height:" + height);
        String resourceDir = this.getResourceDir();
        if (TextUtils.isEmpty(resourceDir)) {
            this.materialTextureId = -1;
            Log2.error(TAG, "loadMaterial path is empty");
        } else {
            // The video is sized to the output dimensions, not the image dimensions.
            if (!this.videoPlayer.isPrepared()) {
                this.videoPlayer.setSize(width, height);
                this.videoPlayer.setSource(resourceDir + GLITCH_VIDEO_NAME);
                this.videoPlayer.prepare();
            }

            // A held id above 0 means the material is already loaded; -1 after an earlier failure
            // lets the next resize try again.
            if (this.materialTextureId <= 0) {
                InputStream fileInputStream = null;
                InputStream bufferedInputStream = null;

                try {
                    fileInputStream = new FileInputStream(resourceDir + MATERIAL_FILE_NAME);
                    bufferedInputStream = new BufferedInputStream(fileInputStream);
                    // 小心OOM
                    Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    // The decoded bitmap is uploaded, then copied by createTexture into a width by
                    // height texture. The copy replaces the upload only when createTexture returns
                    // an id of 0 or more; with no renderer it returns -1 and the uploaded texture
                    // is kept.
                    this.materialTextureId = GlUtils.loadTexture(GLES20.GL_TEXTURE_2D, bitmap);
                    int newTextureId = this.createTexture(this.materialTextureId, width, height);
                    if (newTextureId >= 0) {
                        GlUtils.deleteTexture(this.materialTextureId);
                        this.materialTextureId = newTextureId;
                    }

                    // The layout uses the bitmap's pixel size even when the texture was redrawn at
                    // the output size. A null bitmap makes this call throw, which lands in the
                    // Exception branch and leaves the id at -1.
                    this.setupLayout(bitmap.getWidth(), bitmap.getHeight());
                } catch (Exception e) {
                    Log2.error(TAG, "loadMaterial exception:" + e);
                    this.materialTextureId = -1;
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    Log2.error(TAG, "getBitmap OOM!");
                    this.materialTextureId = -1;
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {}
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {}
                    }
                }
            }
        }

    }

    // 10秒内限制触发次数
    private boolean canTriggerA(long timeNow) {
        // The window opens on the first call that falls 10000 or more after lastTapTimeA. That
        // call sets the count to 2 and returns true, the next call in the window drops it to 1 and
        // returns true, and the one after drops it to 0 and returns false. For example, calls at
        // 20000, 21000 and 22000 give true, true and false, and a call at 30001 opens a new
        // window. Right after a reset, a timeNow below 9999 falls inside the window of the -1
        // start, so the first call only decrements.
        if (timeNow - this.lastTapTimeA < LONG_WINDOW_10S) {
            if (this.tapCountA >= 0L) {
                --this.tapCountA;
            }
            if (this.tapCountA <= 0L) {
                return false;
            }
        } else {
            this.lastTapTimeA = timeNow;
            this.tapCountA = REPEAT_2;
        }
        return true;
    }

    // 10秒内限制触发次数
    private boolean canTriggerB(long timeNow) {
        // Same counting as canTriggerA with its own fields, so the state 2 and state 3 entries are
        // limited separately.
        if (timeNow - this.lastTapTimeB < LONG_WINDOW_10S_B) {
            if (this.tapCountB >= 0L) {
                --this.tapCountB;
            }
            if (this.tapCountB <= 0L) {
                return false;
            }
        } else {
            this.lastTapTimeB = timeNow;
            this.tapCountB = REPEAT_2_B;
        }
        return true;
    }

    /**
     * Runs after updateState each frame, so the parameters always match the state just chosen. The
     * switch sets the wipe colour and paramsMain, plus the curve in states 1–3. The block below
     * sets both overlay slots from the timers.
     */
    private void updateParams(long timeNow) {
        switch (state) {
            case MODE_OFF:
            case MODE_FOUR:
                currentColor = COLOR_DARK_GRAY;
                this.shaderParams = null;
                this.setParams(false, false, 0, false);
                this.colorMode = -1;
                break;
            case MODE_ONE:
                this.currentColor = COLOR_DARK_GRAY;
                this.setParams(false, false, 0, false);
                this.colorMode = -1;
                this.updateCurve(timeNow);
                break;
            case MODE_TWO:
                // While checkTimer on glitchTimerI returns true, this uses orange with indigo and
                // colorMode 0; otherwise it uses the state 3 look of blue with yellow and
                // colorMode 1.
                if (this.checkTimer(this.glitchTimerI, timeNow, DURATION_300, DURATION_300)) {
                    this.colorMode = 0;
                    this.currentColor = COLOR_ORANGE;
                    this.setParams(true, true, COLOR_INDIGO, false);
                } else {
                    this.currentColor = COLOR_BLUE;
                    this.setParams(true, true, COLOR_YELLOW, false);
                    this.colorMode = 1;
                }
                this.updateCurve(timeNow);
                break;
            case MODE_THREE:
                this.currentColor = COLOR_BLUE;
                this.setParams(true, true, COLOR_YELLOW, false);
                this.colorMode = 1;
                this.updateCurve(timeNow);
                break;
        }

        // States 1–3 use the longer timer windows and may enlarge the overlay rectangles and tint
        // them. States 0 and 4 use short windows and fixed rectangles with no tint.
        if (this.state != 0 && this.state != 4) {
            this.paramsPrimary.active = this.checkTimerWithDelay(this.glitchTimerA, timeNow,
                    DURATION_1500, DURATION_3000, DURATION_1000);

            if (this.checkTimerWithDelay(this.glitchTimerB, timeNow, DURATION_500, DURATION_700, DURATION_800_B)) {
                // A texture of -1 means no video frame in that slot; the play or prepare decision
                // at the end of this method tests exactly this.
                this.paramsPrimary.texture = videoPlayer.getTextureId();
            } else {
                this.paramsPrimary.texture = -1;
            }

            if (this.checkTimerWithDelay(this.glitchTimerC, timeNow, DURATION_500, DURATION_1000, DURATION_1000)) {
                // Grows rectSlotB by 1.5 from its left and top edges, giving right 0.231 and
                // bottom 0.485.
                this.paramsPrimary.rect = transformRect(this.rectSlotB, SCALE_FACTOR_1_5, ZERO_VALUE, ZERO_VALUE);
            } else {
                this.paramsPrimary.rect = this.rectSlotB;
            }

            this.paramsPrimary.colored = this.checkTimerWithDelay(this.glitchTimerD, timeNow,
                    DURATION_600, DURATION_900, DURATION_1000);

            // color is written only when the slot is coloured, so an uncoloured slot keeps its
            // last colour value.
            if (this.paramsPrimary.colored) {
                this.paramsPrimary.color = COLOR_INDIGO;
            }

            // The secondary slot is evaluated only when the primary is inactive. After this method
            // the two are therefore never active together, and while the primary is active the
            // secondary keeps its last rect, texture and colour.
            if (this.paramsPrimary.active) {
                this.paramsSecondary.active = false;
            } else {
                this.paramsSecondary.active = this.checkTimerWithDelay(this.glitchTimerE, timeNow,
                        DURATION_1000, DURATION_2000, DURATION_1500);

                if (this.checkTimerWithDelay(this.glitchTimerF, timeNow, DURATION_200, DURATION_500, DURATION_1000)) {
                    // Scaling rectSlotA by 1.5 gives right 1.095 and bottom -0.165; the offsets of
                    // -0.1 then give left 0.71, right 0.995, top 0.625 and bottom -0.065.
                    this.paramsSecondary.rect = transformRect(this.rectSlotA, SCALE_FACTOR_1_5_B, OFFSET_NEG_A, OFFSET_NEG_B);
                } else {
                    this.paramsSecondary.rect = this.rectSlotA;
                }

                if (this.checkTimerWithDelay(this.glitchTimerG, timeNow, DURATION_200, DURATION_500, DURATION_3000_B)) {
                    this.paramsSecondary.texture = videoPlayer.getTextureId();
                } else {
                    this.paramsSecondary.texture = -1;
                }

                this.paramsSecondary.colored = this.checkTimerWithDelay(this.glitchTimerH, timeNow,
                        DURATION_200, DURATION_500, DURATION_1000);

                if (this.paramsSecondary.colored) {
                    this.paramsSecondary.color = COLOR_INDIGO;
                }
            }
        } else {
            this.paramsPrimary.active = this.checkTimerWithDelay(this.glitchTimerA, timeNow,
                    FRAME_LIMIT_60, DURATION_200, DURATION_1000);

            if (this.checkTimerWithDelay(this.glitchTimerB, timeNow, DURATION_500, DURATION_700, DURATION_800_B)) {
                this.paramsPrimary.texture = videoPlayer.getTextureId();
            } else {
                this.paramsPrimary.texture = -1;
            }

            this.paramsPrimary.rect = this.rectSlotB;
            this.paramsPrimary.colored = false;

            if (this.paramsPrimary.active) {
                this.paramsSecondary.active = false;
            } else {
                this.paramsSecondary.active = this.checkTimerWithDelay(this.glitchTimerE, timeNow,
                        FRAME_LIMIT_60, DURATION_200, DURATION_1000);

                this.paramsSecondary.rect = this.rectSlotA;

                if (this.checkTimerWithDelay(this.glitchTimerG, timeNow, DURATION_200, DURATION_500, DURATION_3000_B)) {
                    this.paramsSecondary.texture = videoPlayer.getTextureId();
                } else {
                    this.paramsSecondary.texture = -1;
                }

                this.paramsSecondary.colored = false;
            }
        }

        // The video plays while either slot shows it and goes back to prepare otherwise.
        if (this.paramsSecondary.texture >= 0 || this.paramsPrimary.texture >= 0) {
            if (this.videoPlayer != null) {
                this.videoPlayer.play();
            }
        } else if (this.videoPlayer != null) {
            this.videoPlayer.prepare();
        }

    }

    /**
     * Fills shaderParams from the time spent in states 1, 2 and 3 and leaves it unchanged in any
     * other state.
     */
    private void updateCurve(long timeNow) {
        float header;

        if (this.state == MODE_ONE) {
            // A fraction of the state's span: computeDeadline puts stateEndTime 800 away from the
            // start in state 1, so the divisor is never 0. At 400 elapsed the fraction is 0.5,
            // which gives calculate(0.1, 0.2, 0). From 560 elapsed onward the fixed shift is used.
            header = Math.abs(timeNow - this.stateStartTime) * 1.0F / Math.abs(this.stateEndTime - this.stateStartTime);
            if (header < THRESHOLD_HIGH) {
                this.shaderParams = CurveCalculator.calculate(
                        Math.abs(timeNow - this.stateStartTime) * SCALE_SMALL / Math.abs(this.stateEndTime - this.stateStartTime),
                        Math.abs(timeNow - this.stateStartTime) * SCALE_LARGE / Math.abs(this.stateEndTime - this.stateStartTime),
                        ZERO_VALUE);
            } else {
                this.shaderParams = CurveCalculator.calculateWithShift(OFFSET_X_SMALL, OFFSET_Y_SMALL, OFFSET_Y_LARGE, OFFSET_Y_MID, -1.0F);
            }
        } else if (this.state == MODE_TWO) {
            header = Math.abs(timeNow - this.stateStartTime);
            // Comparing against a boxed Float unboxes it, so these are plain float comparisons on
            // the elapsed time.
            if (header < Float.valueOf(TIME_WINDOW_300)) {
                this.shaderParams = CurveCalculator.calculateWithShift(OFFSET_X_SMALL, OFFSET_Y_SMALL, OFFSET_Y_LARGE, OFFSET_Y_MID, -1.0F);
            } else if (header < Float.valueOf(TIME_WINDOW_600)) {
                this.shaderParams = CurveCalculator.calculate(ZERO_VALUE, CURVE_SPAN_LOW, ZERO_VALUE);
            } else if (header < Float.valueOf(TIME_WINDOW_900)) {
                this.shaderParams = CurveCalculator.calculateWithShift(CURVE_OFFSET_LOW, OFFSET_Y_SMALL, OFFSET_Y_LARGE, OFFSET_Y_MID, -1.0F);
            } else if (header < Float.valueOf(TIME_WINDOW_1300)) {
                // The second argument rises linearly from 0.35 at 900 elapsed to 0.74 at 1300. At
                // 1100 it is 0.35 + 0.5 × 0.39 = 0.545.
                this.shaderParams = CurveCalculator.calculateWithShift(CURVE_OFFSET_LOW,
                        CURVE_BASE + (Math.abs(timeNow - this.stateStartTime) - Float.valueOf(TIME_WINDOW_900)) * 1.0F / (Float.valueOf(TIME_WINDOW_1300) - Float.valueOf(TIME_WINDOW_900)) * (CURVE_LIMIT - CURVE_BASE), OFFSET_Y_LARGE, -1.0F, CURVE_PEAK);
            } else {
                this.shaderParams = null;
            }
        } else if (this.state == 3) {
            // The literal 3 here is the same state as MODE_THREE.
            header = Math.abs(timeNow - this.stateStartTime);
            if (header < DISTANCE_120) {
                this.shaderParams = CurveCalculator.calculateWithShift(CURVE_SMALL_B, CURVE_HIGH, ZERO_VALUE, CURVE_NEG, -1.0F);
            } else if (header < DISTANCE_240) {
                this.shaderParams = CurveCalculator.calculate(CURVE_SMALL_A, CURVE_MID, ZERO_VALUE);
            } else if (header < DISTANCE_360) {
                this.shaderParams = CurveCalculator.calculate(ZERO_VALUE, CURVE_MID, CURVE_TINY);
            } else if (header < DISTANCE_500) {
                this.shaderParams = CurveCalculator.calculateWithShift(CURVE_SMALL_B, OFFSET_Y_SMALL, OFFSET_Y_LARGE, OFFSET_Y_MID, -1.0F);
            } else {
                this.shaderParams = null;
            }
        }

    }

    /**
     * Run from onUpdate. The state restarts at 1 or 0 according to autoPlay, the inherited timer
     * and all nine glitch timers are reset, and both trigger limiters get their starting values
     * back.
     */
    private void resetStates(long timeNow) {
        if (autoPlay) {
            this.setState(STATE_STAGE_ONE, timeNow);
        } else {
            this.setState(STATE_NONE, timeNow);
        }

        this.timer.reset();

        this.glitchTimerB.reset();
        this.glitchTimerA.reset();
        this.glitchTimerC.reset();
        this.glitchTimerD.reset();
        this.glitchTimerH.reset();
        this.glitchTimerF.reset();
        this.glitchTimerE.reset();
        this.glitchTimerG.reset();
        this.glitchTimerI.reset();

        this.lastTapTimeA = -1L;
        this.tapCountA = 2L;
        this.lastTapTimeB = -1L;
        this.tapCountB = 2L;
    }

    /**
     * Returns false without drawing when no material is loaded or the play mode is 0; otherwise it
     * returns true if any of the three passes reported true.
     */
    @Override
    public boolean applyFilter(TextureFramebuffer output, int inputTextureId, long timeNow,
                               float intensity, float[] positionCoords, float[] textureCoords) {
        super.applyFilter(output, inputTextureId, timeNow, intensity, positionCoords, textureCoords);

        if (this.materialTextureId < 0) {
            Log2.error(TAG, "MTV1 material image load error");
            return false;
        }

        // The state must be updated before the parameters, because updateParams reads the state
        // and its start time as set here.
        this.updateState(timeNow, intensity);
        this.updateParams(timeNow);

        if (this.getPlayMode() == MODE_OFF) {
            Log2.error(TAG, "MTV1 playmode is none, return");
            return false;
        } else {
            boolean result = false;
            this.wipeEffect.setColorParams(this.currentColor, this.paramsMain);
            // The passes run in a fixed order, wipe, shake and then flash, each drawing into
            // output through drawPass. The shake pass is given null position coordinates.
            result |= this.drawPass(output, this.wipeEffect.apply(output, inputTextureId, positionCoords, textureCoords));

            this.shakeEffect.setShaderParams(this.shaderParams, this.colorMode);
            result |= this.drawPass(output, this.shakeEffect.apply(output, inputTextureId, null, textureCoords));

            this.flashEffect.setParams(this.paramsPrimary, this.paramsSecondary);
            result |= this.drawPass(output, this.flashEffect.apply(output, inputTextureId, positionCoords, textureCoords));

            // Runs after all three passes have read the video texture id for this frame.
            this.videoPlayer.update();
            return result;
        }
    }

    /**
     * Frees the material texture, the three effects and the renderer, stops the video, and returns
     * the state fields to their initial values. The glitch timers and trigger limiters are not
     * touched here; resetStates handles those.
     */
    @Override
    public void release() {
        super.release();

        if (this.materialTextureId > 0) {
            GlUtils.deleteTexture(this.materialTextureId);
            this.materialTextureId = -1;
        }

        this.wipeEffect.release();
        this.flashEffect.release();
        this.shakeEffect.release();

        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

        this.videoPlayer.stop();
        this.state = STATE_STAGE_ONE;
        this.stateStartTime = 0L;
        this.stateEndTime = 0L;
        this.shaderParams = null;
    }

    /**
     * Compares the time since stateStartTime with a fixed length per state: 3000 for 0, 800 for 1,
     * 1300 for 2, 500 for 3 and 800 for 4. Math.abs makes a clock going backwards count as elapsed
     * time. Any other state keeps -1, so every check is true.
     */
    private boolean isTimedOut(int state, long timeNow) {
        int duration = -1;

        switch (state) {
            case MODE_OFF:
                duration = TIMEOUT_3000;
                break;
            case MODE_ONE:
                duration = DURATION_800_B;
                break;
            case MODE_TWO:
                duration = DELAY_MS_1300;
                break;
            case MODE_THREE:
                duration = DURATION_500;
                break;
            case MODE_FOUR:
                duration = DELAY_MS_800_ALT;
        }

        return Math.abs(timeNow - this.stateStartTime) > (long) duration;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * A change happens only when the state has timed out or is 0. State 0 with tier 0 calls no
     * setState, so its start time is kept and it times out 3000 later. Each refused trigger calls
     * setState(0), which restarts that 3000 count. For example, intensity 0.8 in state 0 with a
     * fresh limiter moves to state 2; if intensity is still 0.8 when state 2 times out 1300 later,
     * it moves to state 4 without consulting a limiter.
     */
    private void updateState(long timeNow, float intensity) {
        if (!autoPlay && this.state == STATE_STAGE_ONE) {
            this.setState(STATE_NONE, timeNow);
        }

        boolean isTimedOut = this.isTimedOut(this.state, timeNow);

        if (isTimedOut || this.state == STATE_NONE) {
            // Called with the state being left, before the switch picks the next one.
            this.resetSecondary(this.state);
            int tier;

            switch (this.state) {
                case STATE_NONE:
                    // A timed-out state 0 ignores intensity and tries only the canTriggerB limiter
                    // to enter state 3.
                    if (isTimedOut) {
                        if (this.canTriggerB(timeNow)) {
                            this.setState(MODE_THREE, timeNow);
                        } else {
                            this.setState(STATE_NONE, timeNow);
                        }
                    } else {
                        tier = this.classifyIntensity(intensity);
                        if (tier == 2) {
                            if (this.canTriggerA(timeNow)) {
                                this.setState(MODE_TWO, timeNow);
                            } else {
                                this.setState(STATE_NONE, timeNow);
                            }
                        } else if (tier == 1) {
                            if (this.canTriggerB(timeNow)) {
                                this.setState(MODE_THREE, timeNow);
                            } else {
                                this.setState(STATE_NONE, timeNow);
                            }
                        }
                    }
                    break;
                case STATE_STAGE_ONE:
                    tier = this.classifyIntensity(intensity);
                    if (tier == 2) {
                        if (this.canTriggerA(timeNow)) {
                            this.setState(MODE_TWO, timeNow);
                        } else {
                            this.setState(STATE_NONE, timeNow);
                        }
                    } else if (tier == 1) {
                        if (this.canTriggerB(timeNow)) {
                            this.setState(MODE_THREE, timeNow);
                        } else {
                            this.setState(STATE_NONE, timeNow);
                        }
                    } else {
                        this.setState(STATE_NONE, timeNow);
                    }
                    break;
                case STATE_STAGE_TWO:
                    tier = this.classifyIntensity(intensity);
                    if (tier == 2) {
                        // From state 2, tier 2 goes to state 4 without a limiter check; from
                        // states 3 and 4, tier 1 does the same.
                        this.setState(4, timeNow);
                    } else if (tier == 1) {
                        if (this.canTriggerB(timeNow)) {
                            this.setState(MODE_THREE, timeNow);
                        } else {
                            this.setState(STATE_NONE, timeNow);
                        }
                    } else {
                        this.setState(STATE_NONE, timeNow);
                    }
                    break;
                case MODE_THREE:
                    tier = this.classifyIntensity(intensity);
                    if (tier == 2) {
                        if (this.canTriggerA(timeNow)) {
                            this.setState(MODE_TWO, timeNow);
                        } else {
                            this.setState(STATE_NONE, timeNow);
                        }
                    } else if (tier == 1) {
                        this.setState(4, timeNow);
                    } else {
                        this.setState(STATE_NONE, timeNow);
                    }
                    break;
                case MODE_FOUR:
                    tier = this.classifyIntensity(intensity);
                    if (tier == 2) {
                        if (this.canTriggerA(timeNow)) {
                            this.setState(MODE_TWO, timeNow);
                        } else {
                            this.setState(STATE_NONE, timeNow);
                        }
                    } else if (tier == 1) {
                        this.setState(4, timeNow);
                    } else {
                        this.setState(STATE_NONE, timeNow);
                    }
            }
        }

    }

    @Override
    public void onUpdate(long timeNow) {
        // Every update restarts the whole state machine, the glitch timers and the trigger
        // limiters.
        this.resetStates(timeNow);
    }

    // 仅在状态2时重置计时器
    private void resetSecondary(int state) {
        // Only the last test matters, so the condition reduces to state equal to 2.
        if (state != STATE_STAGE_ONE && state != STATE_NONE && state == STATE_STAGE_TWO) {
            this.glitchTimerI.reset();
        }
    }

    /**
     * Every call in updateParams passes false as the last argument, so paramsMain.rect is always
     * rectSlotC in this code.
     */
    private void setParams(boolean active, boolean colored, int color, boolean param2) {
        this.paramsMain.active = active;
        this.paramsMain.colored = colored;
        this.paramsMain.color = color;
        this.paramsMain.altRect = param2;
        if (this.paramsMain.altRect) {
            this.paramsMain.rect = this.rectSlotD;
        } else {
            this.paramsMain.rect = this.rectSlotC;
        }

    }

    /**
     * Scales width and height about the left and top edges, then shifts the rectangle. y grows
     * upward here, so subtracting offsetY raises it when offsetY is negative. The copy keeps
     * source unchanged, which matters because the rectSlot fields are reused every frame.
     */
    public static RectF transformRect(RectF source, float scale, float offsetX, float offsetY) {
        RectF transformed = new RectF(source);
        transformed.right = (transformed.right - transformed.left) * scale + transformed.left;
        transformed.bottom = transformed.top - (transformed.top - transformed.bottom) * scale;

        transformed.left += offsetX;
        transformed.right += offsetX;
        transformed.top -= offsetY;
        transformed.bottom -= offsetY;

        return transformed;
    }

    /**
     * The state and start time must be stored before computeDeadline runs, because it receives
     * both. Play mode 2 makes the deadline fall before the start, for example start - 1300 for
     * state 2.
     */
    private void setState(int newState, long timeNow) {
        this.stateStartTime = timeNow;
        this.state = newState;

        int playMode = this.getPlayMode();

        long duration = computeDeadline(this.state, this.stateStartTime, playMode == MODE_TWO);

        this.stateEndTime = duration;
    }

    /**
     * A zero width or height leaves the effects, renderer and material untouched.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        if (width != 0 && height != 0) {
            this.wipeEffect.resize(width, height);
            this.flashEffect.resize(width, height);
            this.shakeEffect.resize(width, height);

            if (this.renderer != null) {
                this.renderer.resize(width, height);
            } else {
                // The renderer is created once and kept only if init leaves it ready; while it is
                // null, createTexture returns -1 and the uploaded material texture is used as it
                // is.
                this.renderer = new BaseGlFilter();
                this.renderer.init();
                if (this.renderer.isReady()) {
                    this.renderer.resize(width, height);
                } else {
                    this.renderer = null;
                }
            }

            this.loadMaterial(width, height);
        }

    }

    // 将素材纹理垂直翻转绘制到新纹理中
    private int createTexture(int inputTextureId, int width, int height) {
        if (this.renderer == null) {
            return -1;
        } else {
            // Generating and allocating on unit 0 before the framebuffer is attached gives the
            // copy a width by height RGBA target with no initial contents.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            int newTextureId = GlUtils.generateTexture(GLES20.GL_TEXTURE_2D);
            if (newTextureId < 0) {
                return -1;
            } else {
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                        width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

                TextureFramebuffer framebuffer = new TextureFramebuffer(width, height, GLES20.GL_TEXTURE0);
                framebuffer.setTextureId(newTextureId);
                framebuffer.attach();

                // Read column-major, this matrix keeps s and maps t to 1 - t, so a coordinate at
                // (0.25, 0.1) samples from (0.25, 0.9).
                float[] textureMatrix = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F,
                        0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F};

                this.renderer.draw(inputTextureId, textureMatrix, null);
                // Unbinding, restoring the texture binding and releasing the framebuffer leave
                // only the new texture; the caller owns it and deletes the source.
                framebuffer.unbind();
                framebuffer.restoreTexture();
                framebuffer.release();
                return newTextureId;
            }
        }
    }

    /**
     * 0.7 gives tier 1 because the test is strictly greater, and 0.4 gives tier 0.
     */
    private int classifyIntensity(float intensity) {
        if (intensity > (double) THRESHOLD_HIGH) {
            return 2;
        } else {
            return intensity <= (double) THRESHOLD_LOW ? 0 : 1;
        }
    }

    /**
     * Returns start moved by a state's length: 500 for 3, 1300 for 2, 800 for 1 and 4, and 3000
     * for 0. reverse subtracts the length instead. Any other state returns start unchanged.
     */
    private long computeDeadline(int state, long start, boolean reverse) {
        long multiplier = reverse ? -1L : 1L;
        switch (state) {
            case MODE_THREE:
                start += multiplier * (long) DELAY_MS_500;
                break;
            case MODE_TWO:
                start += multiplier * (long) DELAY_MS_1300;
                break;
            case STATE_STAGE_ONE:
            case MODE_FOUR:
                start += multiplier * (long) DELAY_MS_800;
                break;
            case MODE_OFF:
                start += multiplier * (long) DELAY_MS_3000;
        }
        return start;
    }
}
