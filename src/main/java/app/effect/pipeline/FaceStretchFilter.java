/*
 * Turns a per-frame vertical position into the "y0" shader uniform, and turns a scaled ratio into
 * "strecthRatio". Each sample comes from two landmark points or from a direct value and is written
 * into an 8-slot ring buffer. The buffer mean goes through smooth, which can latch onto a held
 * value, and is then clamped to 0..1 and stored in outputY. When input is missing and nothing is
 * latched, the last sample is reused for up to staleTimeout; otherwise 1.0 is used. Both update
 * paths share the ring buffer, the timestamps and the flatState latch, so mixing the two paths
 * feeds one history.
 */
package app.effect.pipeline;

import android.graphics.PointF;

import com.tencent.filter.BaseFilter;

import app.filter.shader.FaceStretchState;
import app.render.core.ShaderParams.FloatParam;
import app.render.core.ShaderParams.IntParam;
import app.effect.core.base.filter.EffectFilter;

import java.util.List;

public class FaceStretchFilter extends EffectFilter {
    /**
     * Ring buffer length used by nextIndex, the constructor fill and the reset inside smooth.
     */
    public final int WINDOW_SIZE = 8;
    /**
     * Fragment shader body, passed through BaseFilter.nativeDecrypt in the constructor before it
     * reaches the superclass.
     */
    public static final String ENCODED_SHADER_BODY =
            "mee1164x1667592816x1869181801x1768431726x544237671x1634692198x537541492x2037539190x543649385x845374838x2019914784x1701999988x1919905603x1634625892x171664756x1768846624x1836216166x1835103008x1919249520x1763722290x1953853550x1734438217x2019906661x1701999988x537541426x1718185589x544043631x1634692198x813244532x1965034043x1868982638x1713401202x1952542572x1920234272x1752458085x1769234770x537541487x1718185589x544043631x544501353x2003789939x1802658125x1965034043x1868982638x1763732850x1965061230x1969644915x537541484x1684631414x1767992608x170469486x537557792x538976288x673212009x1717924725x1025535093x691019837x537557792x538976288x538976288x1180658791x1130848626x1919904879x1948269856x1970567269x1144153458x1886284072x1833530485x1415931745x1970567269x741500274x2019914784x1701999988x1919905603x1634625892x992568692x538976266x538976288x1701978144x1852994932x538970683x2099257376x538970634x1713381408x1952542572x1917810976x1852401513x1948269856x1970567269x1866687858x1768190575x1702125934x171669806x538976288x1869375008x2032170081x997680462x538970634x1763713056x2032672870x1734963791x1008758377x691042592x537557792x538976288x538976288x2003127929x2032155936x1734963791x171667049x538976288x1696628000x543519596x537528955x538976288x538976288x1634692198x544481396x1333338173x1768384882x539828334x171651193x538976288x538976288x1869375008x1948284001x540876850x808333608x2032151840x706750768x774973472x539697200x1701999731x1382577251x1869182049x537541417x538976288x538976288x1634692198x829694068x1948269856x539631666x993144368x538976266x538976288x1818632224x544498031x1025520248x808333600x2032151840x537541424x538976288x538976288x1634692198x813047924x824196384x171651118x538976288x538976288x1869375008x1981838433x540876849x540178472x813047853x808333871x691106858x673197856x757084788x791770144x691023410x538970683x538976288x1713381408x1952542572x1025532192x829827104x1981820192x790636848x993096736x538976266x538976288x1818632224x544498031x537541496x538976288x538976288x673212009x540811380x539570548x538970747x538976288x538976288x2015371296x1981824288x539631664x539697268x540356144x543236138x544481322x997466154x538976266x538976288x545071136x1702063205x537557792x538976288x538976288x538976288x540876920x540356144x1982341162x539697200x539570550x829693994x1981819680x539631665x757101608x691106848x538970683x538976288x2099257376x538976266x538976288x1316560928x1025537893x540047648x997728299x538970634x2099257376x538970634x1730158624x1917214572x1866688353x544370540x1702109245x1920300152x675557989x1970302569x1634552180x1700029799x1920300152x539767397x845374838x2019914792x1701999988x1919905603x1634625892x2016306548x1316560940x690583397x168430139x538976288x543582496x1869116200x1918979447x1027416171x539570464x538970747x538976288x1763713056x2032672870x1734963791x1042312809x540047648x774905901x540094512x2032150054x1734963791x1008758377x540047648x774905899x691089456x537557792x538976288x538976288x538976288x1180658791x1130848626x1919904879x1981824288x674521957x741355057x808333344x774905900x824192048x992555054x538976266x538976288x175972384x538976288x168459552x168459552x";

    /**
     * Shader header, given to the superclass as the first constructor argument after the same
     * nativeDecrypt step.
     */
    public static final String ENCODED_SHADER_HEADER =
            "mee200x1920234593x1953849961x1702240357x1881158755x1953067887x997093225x1952522250x1651077748x543519861x878929270x1886284064x1700033653x1920300152x1869562725x1852400754x996504673x1981811210x1769566817x1981835118x540173157x1954047348x1130721909x1685221231x1952542313x168442725x1768912416x1634541668x690515561x175841290x538976288x1600939808x1769172816x1852795252x1881160992x1953067887x997093225x538976266x1702109216x1920300152x1869562725x1852400754x543519841x1852383293x1416918384x1970567269x1866687858x1768190575x1702125934x997816366x175972362x";

    /**
     * Holds the last WINDOW_SIZE raw samples and starts filled with 1.0; frameIndex is the next
     * slot to write.
     */
    public float[] history;
    public int frameIndex;
    /**
     * Holds the last raw sample that was not missing, and it is reused when a later frame has no
     * input.
     */
    public float smoothedValue;
    public boolean started = false;
    /**
     * While not latched, minValue and maxValue span the samples seen since the last change; while
     * latched, they are the band around the held value.
     */
    public float minValue = 1.0F;
    public float maxValue = 1.0F;
    public float flatThreshold = 0.1F;
    public long staleTimeout = 2000L;
    public long holdDuration = 3000L;
    public long lockTimeout = 3000L;
    /**
     * lastChangeTime starts the holdDuration countdown to latching, lastStableTime starts the
     * lockTimeout countdown to release, and lastInputTime bounds the staleTimeout reuse window.
     */
    public long lastChangeTime = System.currentTimeMillis();
    public long lastStableTime = System.currentTimeMillis();
    public long lastInputTime = System.currentTimeMillis();
    public boolean flatState = false;

    public float outputY = 0.0F;
    public float outputStretch = 0.0F;

    // Holds the output steady once the input stays within flatThreshold for holdDuration,
    // and releases it after the input has left that band for lockTimeout.
    private float smooth(float currentValue) {
        // Until the first real sample arrives, the result is 1.0 whatever the history holds.
        if (!this.started) {
            return 1.0F;
        } else {
            long now = System.currentTimeMillis();
            float mid;
            if (this.flatState) {
                // This is the held value: a band of 0.35..0.45 gives 0.40, and an input of 0.48
                // still counts as stable because it is within 0.1 of 0.40.
                mid = (this.minValue + this.maxValue) / 2.0F;
                if (Math.abs(mid - currentValue) < this.flatThreshold) {
                    this.lastStableTime = now;
                } else if (now - this.lastStableTime >= this.lockTimeout) {
                    this.flatState = false;
                    this.lastChangeTime = now;
                    this.minValue = currentValue;
                    this.maxValue = currentValue;

                    for (int i = 0; i < WINDOW_SIZE; ++i) {
                        this.history[i] = mid;
                    }
                }

                return mid;
            } else {
                // Widens the running span so that it includes this input.
                this.minValue = this.minValue < currentValue ? this.minValue : currentValue;
                this.maxValue = this.maxValue > currentValue ? this.maxValue : currentValue;
                // A span wider than flatThreshold restarts tracking: with min 0.30 and input 0.42
                // the span is 0.12, so both ends become 0.42 and the hold timer restarts.
                if (this.maxValue - this.minValue > this.flatThreshold) {
                    this.minValue = this.maxValue = currentValue;
                    this.lastChangeTime = now;
                } else if (now - this.lastChangeTime >= this.holdDuration) {
                    this.flatState = true;
                    // Latches with a band of width flatThreshold centered on this input, so 0.40
                    // gives 0.35..0.45 and the midpoint returned later equals 0.40.
                    this.minValue = currentValue - this.flatThreshold / 2.0F;
                    this.maxValue = currentValue + this.flatThreshold / 2.0F;
                    this.lastStableTime = now;
                }

                return currentValue;
            }
        }
    }

    /**
     * Clamps to 0..1, then sets the uniform and records the value for getState.
     */
    private void applyOutputY(float value) {
        if (value > 1.0F) {
            value = 1.0F;
        }

        if (value < 0.0F) {
            value = 0.0F;
        }

        this.addParam(new FloatParam("y0", value));
        this.outputY = value;
    }

    private float averageHistory() {
        float sum = 0.0F;

        for(int i = 0; i < WINDOW_SIZE; ++i) {
            sum += this.history[i];
        }
        // Averages every slot, including the initial 1.0 fill, so a first sample of 0.4 gives (0.4
        // + 7 × 1.0) / 8 = 0.925.
        return sum / 8.0F;
    }

    public FaceStretchFilter() {
        // initParams only registers uniform defaults, so it can run before history is allocated.
        super(BaseFilter.nativeDecrypt(ENCODED_SHADER_HEADER), BaseFilter.nativeDecrypt(ENCODED_SHADER_BODY));
        this.initParams();
        // The 1.0 fill pulls early averages toward 1.0 until WINDOW_SIZE samples have replaced it.
        this.history = new float[WINDOW_SIZE];

        for(int i = 0; i < WINDOW_SIZE; ++i) {
            this.history[i] = 1.0F;
        }

    }

    @Override
    public void initParams() {
        // These defaults hold until the first update call or the first setStretchRatio call.
        this.addParam(new FloatParam("y0", 0.5F));
        this.addParam(new FloatParam("strecthRatio", 0.0F));
        this.addParam(new IntParam("showMark", 0));
        this.addParam(new IntParam("useful", 1));
    }

    public void setStretchRatio(float ratio) {
        // Scales the input without clamping, so a ratio of 1.0 sends 0.16 both to the uniform and
        // to outputStretch.
        float stretch = ratio * 0.16F;
        this.addParam(new FloatParam("strecthRatio", stretch));
        this.outputStretch = stretch;
    }

    public void updateWithValue(float value) {
        this.updateValue(value, true);
    }

    // Ring-buffer position in history
    private int nextIndex() {
        // Callers increment frameIndex after each write and it is reset here on reaching
        // WINDOW_SIZE, so writes cycle through slots 0..7.
        if (this.frameIndex >= WINDOW_SIZE) {
            this.frameIndex = 0;
        }

        return this.frameIndex;
    }

    public void updateFromLandmarks(List<PointF> landmarks, int divisor, boolean useSmoothing) {
        if (useSmoothing) {
            long now = System.currentTimeMillis();
            float raw;
            // A non-empty list must hold at least 44 points, because indexes 15 and 43 are read,
            // and a divisor of 0 gives a non-finite sample.
            if (landmarks != null && !landmarks.isEmpty()) {
                // Mean y of landmarks 15 and 43, normalized by divisor
                raw = (landmarks.get(15).y + landmarks.get(43).y) / 2.0F / (float)divisor;
                this.smoothedValue = raw;
                this.lastInputTime = now;
                if (!this.started) {
                    this.started = true;
                    // The hold timer starts at the first real sample, so latching needs
                    // holdDuration of actual input.
                    this.lastChangeTime = System.currentTimeMillis();
                }
            } else {
                raw = 1.0F;
                // For a missing frame that is not latched and falls within staleTimeout, the last
                // sample is repeated and lastChangeTime is pushed forward so the gap cannot
                // trigger a latch; otherwise 1.0 is written.
                if (!this.flatState && now - this.lastInputTime < this.staleTimeout) {
                    raw = this.smoothedValue;
                    this.lastChangeTime = System.currentTimeMillis();
                }
            }

            this.history[this.nextIndex()] = raw;
            ++this.frameIndex;
            this.applyOutputY(this.smooth(this.averageHistory()));
        } else {
            // Without smoothing, the history, the timestamps and smoothedValue stay untouched, and
            // a missing frame leaves y0 as it was.
            if (landmarks != null && !landmarks.isEmpty()) {
                this.applyOutputY((landmarks.get(15).y + landmarks.get(43).y) / 2.0F / (float)divisor);
            }

        }
    }

    public void updateFromLandmarks(List<PointF> landmarks, int divisor) {
        this.updateFromLandmarks(landmarks, divisor, true);
    }

    public void updateValue(float value, boolean useSmoothing) {
        long now = System.currentTimeMillis();
        float raw;
        // A negative value marks a frame with no input and follows the same reuse-or-1.0 rule as
        // missing landmarks.
        if (value < 0.0F) {
            if (this.flatState || now - this.lastInputTime >= this.staleTimeout) {
                raw = 1.0F;
            } else {
                raw = this.smoothedValue;
                this.lastChangeTime = System.currentTimeMillis();
            }
        } else {
            raw = value;
            this.smoothedValue = value;
            this.lastInputTime = now;
            if (!this.started) {
                this.started = true;
                this.lastChangeTime = System.currentTimeMillis();
            }
        }

        this.history[this.nextIndex()] = raw;
        ++this.frameIndex;
        // History is written even when smoothing is off. This path also updates outputY, so
        // getState reflects it.
        if (useSmoothing) {
            // Without smoothing, the raw sample is used directly instead of the buffer mean.
            raw = this.smooth(this.averageHistory());
        }

        if (raw > 1.0F) {
            raw = 1.0F;
        }

        if (raw < 0.0F) {
            raw = 0.0F;
        }

        this.addParam(new FloatParam("y0", raw));
        this.outputY = raw;
    }

    public FaceStretchState getState() {
        return new FaceStretchState(this.outputY, this.outputStretch);
    }

    public void setState(FaceStretchState state) {
        // Only the uniforms change here: outputY and outputStretch keep their values, so a later
        // getState still returns the earlier values.
        this.addParam(new FloatParam("y0", state.outputY));
        this.addParam(new FloatParam("strecthRatio", state.outputStretch));
    }
}
