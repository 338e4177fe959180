/*
 * Turns per-frame landmark points into body-shape shader parameters. These are a midline x, a
 * waist width and three y bands kept in order y0 ≤ y1 ≤ y2, plus a strength clamped to 0..1.
 * FaceSlimBegin drives each frame: it scales the points by image size, and updateShape derives the
 * values into current through the clamping setters. The result is stored in a two-slot history
 * ring, and updateAverage sends the mean of the valid slots to the shader. Frames without points
 * keep the last averaged state for up to holdTimeout milliseconds, after which the filter switches
 * itself off until setEnabled(true) is called.
 */
package app.effect.pipeline;

import android.graphics.PointF;

import com.tencent.filter.BaseFilter;

import app.effect.core.base.filter.EffectFilter;
import app.render.core.ShaderParams.FloatParam;
import app.render.core.ShaderParams.IntParam;

import java.util.List;

/**
 * 形体处理滤镜
 * 根据关键点计算 y0/y1/y2、中线和腰宽参数，并传给着色器
 */
public class FaceSlimFilter extends EffectFilter {

    public static final String TAG = "r3";

    public static final String ENCRYPTED_B = "mee3069x1701998624x1769171299x1746955887x1885890409x1869375008x171668577x1918989856x1735289209x1667593760x1702109234x1920300152x1869562725x1852400754x996504673x1853169674x1919903337x1634934893x1701605485x541340274x1970302569x1634552180x1700029799x1920300152x537541477x1718185589x544043631x1634692198x1768759412x1701602404x1701734732x1965034043x1868982638x1713401202x1952542572x993032480x1853169674x1919903337x1818632301x544498031x171651449x1768846624x1836216166x1869375008x2032170081x537541426x1718185589x544043631x544501353x2003789939x1802658125x1965034043x1868982638x1713401202x1952542572x1767995168x1767339123x996701284x1853169674x1919903337x1818632301x544498031x1701999731x1752459118x1965034043x1868982638x1713401202x1952542572x1667327520x997355380x1870012426x1830839401x678324577x2065697321x538976266x1818632224x544498031x1769099128x544106855x1702109245x1920300152x1869562725x1852400754x778400865x537541496x538976288x1634692198x1333338228x1768384882x540876910x1954047348x1130721909x1685221231x1952542313x997797477x538976266x1818632224x544498031x1484219758x2015378720x1734963791x171667049x538976288x538970656x169877536x538976288x1869375008x1948284001x1025519664x1767995168x1767339123x711488612x892350000x538970683x1713381408x1952542572x808482848x1948269856x171651120x538976288x1869375008x1948284001x1025519920x1767995168x1767339123x711488612x993603120x538976266x1818632224x544498031x1295069304x1025538145x1767995168x1767339123x711488612x993013297x538976266x1818632224x544498031x1769234802x537541487x538976288x1634692198x1886724212x1383228784x1869182049x807419168x171652142x538976288x1869375008x1830843489x1818518633x1952535141x1025535849x942551072x538970683x1713381408x1952542572x2003790880x1632793189x544172404x774905917x537541430x538976288x538976266x1718165536x1333340192x1768384882x540811374x2066296953x538976266x538976288x1634869280x544172404x1886724157x1383228784x1869182049x538970683x2099257376x538976266x1818566688x1763730803x2032672870x1734963791x1008758377x691108128x537557792x538976288x538976288x1769234802x540876911x1869573491x1953720436x2032693349x2032151600x2032151601x1734963791x539586153x824713258x757084206x1886418208x1632793189x695167348x1965042464x1919250544x1769234770x537541487x538976288x538970749x1696604192x543519596x673212009x1769099129x544106855x846798908x175841321x538976288x538976288x1952543264x1025535849x1869443872x1936225391x678454644x539767161x539767417x1769099129x695101799x673196576x1684302189x1632789868x544172404x774971437x723527984x808333600x538970683x2099257376x538976266x1818566688x2065720691x538976266x538976288x1634869280x544172404x1836261437x1752461167x1885697139x741505320x808333600x1333338156x1768384882x706750830x1869359136x1383228791x1869182049x1830825248x1818518633x1952535141x539586409x1768759339x1701602404x1769234770x537541487x538976288x538970749x169877536x538976288x1869375008x2015392865x1632448816x1953718136x1735288178x1025534068x1920234272x1952935525x539631720x1295069304x723548257x774973472x539828272x1701999731x1752459118x539631657x993079412x538976266x537534496x538976288x1634692198x1768169588x1114592371x1684960623x1830829344x1831366249x1818518633x1852394597x812920165x824192049x1831677998x1818518633x1852394597x812920165x171649329x538976288x1869375008x1646294113x1684960623x1769234770x540876911x1869573491x1953720436x757624933x842018352x1634082860x1919906915x1679830048x1867805545x1853189954x171649380x538976288x538970656x2015371296x1632448816x1953718136x1735288178x1025534068x825260064x1601724749x1701999731x1752459118x1646275104x1684960623x1769234770x539697263x540094580x824713258x757084206x1970233888x1632789614x695167348x538970683x169877536x538976288x1869375008x2015392865x1025519920x1952543264x706768745x825260064x1601724749x1701999731x1752459118x673196832x540028465x1634869293x695167348x1948264992x171651376x538976288x538970656x1713381408x1952542572x1025537056x1935827232x1917810728x1852401513x1830825248x1818518633x1852394597x171649381x538976288x1869375008x2015392865x538970683x1763713056x1948786790x1948269600x539570224x538970747x538976288x2015371296x1948269856x538970683x2099257376x538976266x1818566688x1763730803x1948786790x1948269600x539570480x538970747x538976288x1713381408x1952542572x1025534752x813180960x539828273x691023992x673197856x540094580x812916781x171649328x538976288x538976288x1025538080x808482848x1797270304x673196576x539828340x691023988x538970683x2099257376x538976266x1818566688x2065720691x538976266x538976288x1818632224x544498031x2019642740x2015378720x1734963791x1042312809x1684630816x1281715300x543518313x774971455x539828272x1684302189x1766614380x975201646x1684630816x1281715300x996503145x538976266x538976288x544743456x1299456061x757102689x1299458080x757102689x539587616x1948786730x544760141x813178925x790636849x1299458080x757102689x825259040x537541417x538976288x538970749x1847599136x542668645x1333272637x1768384882x540942446x1684302189x1766614380x1059087726x1684630816x1281715300x543518313x544743467x1768759354x1701602404x1701734732x2015374624x538970683x169877536x538976288x538970656x1730158624x1917214572x1866688353x544370540x1702109245x1920300152x675557989x1970302569x1634552180x1700029799x1920300152x1981820005x674390885x1484219758x1333338156x1768384882x992553326x538976266x537534496x538976288x538976266x1718165536x1752377376x1632466799x1025534834x691085373x537557792x538976288x538976288x673212009x678650465x1684302189x1766614380x757097838x1917810720x1852401513x540811305x808463920x2065705265x538976266x538976288x538976288x1818697760x1634879071x1819231079x1025536623x1667593760x774973492x807414832x539766830x741355056x808333600x537541417x538976288x538976288x538970749x538976288x1763713056x1630019686x2032694114x539828272x1769099129x695101799x807418912x825241646x175841321x538976288x538976288x538976288x543582496x1935827240x1917810728x1852401513x1830825248x1818518633x1852394597x1008740709x808481824x175841321x538976288x538976288x538976288x538976288x1600939808x1734439494x1869377347x540876914x878929270x808333352x774905900x824192048x539766830x691023409x538970683x538976288x538976288x2099257376x538976266x538976288x538976288x1818566688x2065720691x538976266x538976288x538976288x538976288x1818697760x1634879071x1819231079x1025536623x1667593760x774907956x824192048x539766830x741355056x808333600x537541417x538976288x538976288x538976288x538970749x538976288x538976288x169877536x538976288x538976288x537558304x538976288x538976288x673212009x678650465x757084537x1917810976x1852401513x540811305x808463920x2065705265x538976266x538976288x538976288x1718165536x1650534432x1333274739x1768384882x539828334x1684302189x1766614380x539583854x1635196988x1467249513x1752458345x892219434x175841321x538976288x538976288x538976288x538976288x1600939808x1734439494x1869377347x540876914x878929270x808333352x774905900x824192048x539766830x691023409x538970683x538976288x538976288x2099257376x538976266x538976288x538976288x1818566688x2065720691x538976266x538976288x538976288x538976288x1818697760x1634879071x1819231079x1025536623x1667593760x774907956x824192048x539766830x741355056x808333600x537541417x538976288x538976288x538976288x538970749x538976288x2099257376x538976266x538976288x537534496x538976288x538976288x673212009x678650465x757084793x1917810976x1852401513x540811305x808463920x2065705265x538976266x538976288x538976288x1818697760x1634879071x1819231079x1025536623x1667593760x774907956x824192048x539766830x741355056x808333600x537541417x538976288x538976288x538970749x538976288x169877536x538976288x538976288x543582496x1935827240x1684630824x1281715300x543518313x812916781x539828273x1769099128x695101799x807418912x825241646x175841321x538976288x538976288x538976288x1600939808x1734439494x1869377347x540876914x878929270x808333608x774905900x807414832x539766830x691023409x538970683x538976288x2099257376x538976266x538976288x537534496x538976288x538976288x673212009x678650465x1684302189x1766614380x723543406x825259040x2015374624x1734963791x539586153x774905916x691089456x537557792x538976288x538976288x538976288x1180658791x1130848626x1919904879x1981824288x674521957x741355057x808333344x774905900x824192048x992555054x538976266x538976288x175972384x538976288x169877536x538976288x537558304x538976288x175972362x10x";

    public static final String ENCRYPTED_A = "mee194x1920234593x1953849961x1702240357x1881158755x1953067887x997093225x1953784074x1969383794x1981834612x540304229x1970302569x2019906676x1701999988x1919905603x1634625892x171664756x1918989834x1735289209x1667593760x1702109234x1920300152x1869562725x1852400754x996504673x1768912394x1634541668x690515561x537557770x1730158624x1867538284x1769236851x1025535599x1936683040x1869182057x537541486x1948262432x1970567269x1866687858x1768190575x1702125934x1763720480x1953853550x1954047316x1130721909x1685221231x1952542313x2037919333x2097809979x2570x";

    // 关键点数量
    public static final int POINT_COUNT = 61;
    /** 左侧关键点索引 */
    public static final int[] LEFT_INDICES = {13, 14, 15, 16, 17};
    /** 右侧关键点索引 */
    public static final int[] RIGHT_INDICES = {45, 44, 43, 42, 41};

    /** 无关键点时恢复用的上次状态 */
    public ShapeState prevState;

    /** 强度 0.0-1.0 */
    public float strength;

    /** 上次检测到关键点的时间 */
    public long lastTime;

    // 调试标记
    public boolean showMark;

    // 状态控制
    public boolean enabled;

    /** 归一化后的关键点 */
    public PointF[] landmarks;

    /** 历史数据缓存数量 */
    public int bufferSize;
    /** 缓存位置索引 */
    public int bufferIndex;

    /** 无关键点时保持上次状态的时长（毫秒） */
    public long holdTimeout;

    /**
     * Set to true by the first frame with points and not cleared anywhere in this class; a frame
     * without points can use the hold window only once this is true.
     */
    public boolean hasFace;

    // 历史数据缓存
    public boolean[] validFlags;
    /**
     * The setters clamp and write into this object; after any frame with points it is the same
     * object as average and prevState, so setter calls change the averaged state directly.
     */
    public ShapeState current;
    /**
     * Two-slot ring of snapshots sized by bufferSize; a slot counts toward the average only while
     * its validFlags entry is true.
     */
    public ShapeState[] history;
    public ShapeState average;

    /**
     * Builds the 61 landmark points, the two-slot history and zeroed states; showMark is assigned
     * before initParams so the first showMark param is 0, and enabled starts false, so
     * FaceSlimBegin returns false until setEnabled(true).
     */
    public FaceSlimFilter() {
        // Both encoded strings go through the native decrypt call before reaching the EffectFilter
        // constructor; nothing else in this class reads them.
        super(BaseFilter.nativeDecrypt(ENCRYPTED_A), BaseFilter.nativeDecrypt(ENCRYPTED_B));
        this.showMark = false;
        this.enabled = false;
        this.landmarks = new PointF[POINT_COUNT];
        initParams();
        for (int i = 0; i < this.landmarks.length; i++) {
            this.landmarks[i] = new PointF();
        }
        // bufferSize must be set before the null checks below, which size validFlags and history
        // from it; a value of 3 would let the mean cover up to three frames.
        this.bufferSize = 2;
        this.bufferIndex = 0;
        this.holdTimeout = 2000L;
        this.hasFace = false;
        if (this.validFlags == null) {
            this.validFlags = new boolean[this.bufferSize];
            for (int i = 0; i < this.bufferSize; i++) {
                this.validFlags[i] = false;
            }
        }
        if (this.current == null) {
            this.current = new ShapeState();
        }
        if (this.history == null) {
            this.history = new ShapeState[this.bufferSize];
            for (int i = 0; i < this.bufferSize; i++) {
                this.history[i] = new ShapeState();
            }
        }
        if (this.average == null) {
            this.average = new ShapeState();
        }
        // At construction every validFlags entry has just been set to false, so this loop adds
        // nothing and average stays all zeros. FaceSlimBegin recomputes average on each frame with
        // landmarks.
        this.average.reset();

        // 对有效的历史状态求平均
        int validCount = 0;
        for (int i = 0; i < this.bufferSize; i++) {
            if (this.validFlags[i]) {
                validCount++;
                ShapeState state = this.history[i];
                this.average.y0 += state.y0;
                this.average.y1 += state.y1;
                this.average.y2 += state.y2;
                this.average.middleLine += state.middleLine;
                this.average.waistWidth += state.waistWidth;
            }
        }
        if (validCount > 0) {
            float count = validCount;
            this.average.y0 = this.average.y0 / count;
            this.average.y1 /= count;
            this.average.y2 /= count;
            this.average.middleLine /= count;
            this.average.waistWidth /= count;
        }
    }

    /**
     * Registers every shader parameter with a starting value; y0 0.25, y1 0.5 and y2 0.7 are
     * already ordered, but the matching fields of current start at zero, so the first setter calls
     * clamp against zeros, not these defaults.
     */
    @Override
    public void initParams() {
        addParam(new IntParam("showMark", this.showMark ? 1 : 0));
        addParam(new FloatParam("y0", 0.25F));
        addParam(new FloatParam("y1", 0.5F));
        addParam(new FloatParam("y2", 0.7F));
        addParam(new FloatParam("middleLine", 0.0F));
        addParam(new FloatParam("waistWidth", 0.0F));
        addParam(new FloatParam("strength", 0.0F));
        addParam(new FloatParam("factor", 0.16F));
    }

    /**
     * Clamps to the range 0.1..0.9 before storing and sending: 0.05 becomes 0.1 and 0.95 becomes
     * 0.9.
     */
    public void setMiddleLine(float value) {
        this.current.middleLine = !(value < 0.1F) ? value : 0.1F;
        this.current.middleLine = this.current.middleLine > 0.9F ? 0.9F : this.current.middleLine;
        addParam(new FloatParam("middleLine", this.current.middleLine));
    }

    /**
     * 设置强度
     *
     * @param strength 强度值(0.0-1.0)
     */
    public void FaceSlimStrength(float strength) {
        // Clamped to 0..1 and sent with the same value: 1.4 gives 1.0 and -0.2 gives 0.0.
        this.strength = !(strength > 1.0F) ? strength : 1.0F;
        this.strength = this.strength < 0.0F ? 0.0F : this.strength;
        addParam(new FloatParam("strength", this.strength));
    }

    /**
     * Clamps to 0..1; a negative width, which updateShape yields when right points lie left of
     * their partners, is sent as 0.
     */
    public void setWaistWidth(float value) {
        this.current.waistWidth = !(value < 0.0F) ? value : 0.0F;
        this.current.waistWidth = this.current.waistWidth > 1.0F ? 1.0F : this.current.waistWidth;
        addParam(new FloatParam("waistWidth", this.current.waistWidth));
    }

    /**
     * Lower bound 0, upper bound the current y1, so y0 cannot pass y1; while current is still all
     * zeros, any top value ends as 0.
     */
    public void setY0(float value) {
        this.current.y0 = !(value < 0.0F) ? value : 0.0F;
        ShapeState state = this.current;
        float upper = state.y1;
        state.y0 = state.y0 > upper ? upper : state.y0;
        addParam(new FloatParam("y0", this.current.y0));
    }

    /**
     * Capped by the current y2 first, then raised to at least the current y0; if y0 exceeds y2 the
     * lower bound wins and y1 equals y0.
     */
    public void setY1(float value) {
        ShapeState state = this.current;
        float upper = state.y2;
        state.y1 = !(value > upper) ? value : upper;
        float lower = state.y0;
        state.y1 = state.y1 < lower ? lower : state.y1;
        addParam(new FloatParam("y1", this.current.y1));
    }

    /**
     * Caps at 1, then raises to at least the current y1: 1.2 becomes 1.0, and 0.3 with y1 at 0.5
     * becomes 0.5.
     */
    public void setY2(float value) {
        this.current.y2 = !(value > 1.0F) ? value : 1.0F;
        ShapeState state = this.current;
        float lower = state.y1;
        state.y2 = state.y2 < lower ? lower : state.y2;
        addParam(new FloatParam("y2", this.current.y2));
    }

    /**
     * 根据左右关键点对计算中线、腰宽和 y0/y1/y2
     */
    private void updateShape() {
        // Points are paired by position in the two index arrays (13 with 45, 14 with 44, up to 17
        // with 41), so both arrays must keep the same length.
        int count = LEFT_INDICES.length;
        float centerXSum = 0.0F;
        float centerYSum = 0.0F;
        float widthSum = 0.0F;
        for (int i = 0; i < count; i++) {
            PointF leftPoint = this.landmarks[LEFT_INDICES[i]];
            PointF rightPoint = this.landmarks[RIGHT_INDICES[i]];
            float leftX = leftPoint.x;
            float rightX = rightPoint.x;
            centerXSum += (leftX + rightX) / 2.0F;
            centerYSum += (leftPoint.y + rightPoint.y) / 2.0F;
            widthSum += rightX - leftX;
        }
        // The top band is the mean y of points 0 and 58, so landmarks must hold at least 59
        // points.
        float top = (this.landmarks[0].y + this.landmarks[58].y) / 2.0F;
        float countF = count;
        float averageY = centerYSum / countF;
        float averageWidth = widthSum / countF;
        // Setter order matters: setY0 clamps against the previous y1, setY1 against the previous
        // y2 and the new y0, and setY2 against the new y1. Example: averageY 0.5, averageWidth
        // 0.3, top 0.2, previous y1 0.45 and y2 0.6. Then y0 stays 0.2, y1 is 0.5, and y2 is 0.5 +
        // 0.12 = 0.62.
        setMiddleLine(centerXSum / countF);
        setY0(top);
        // With a width factor of 0, y1 is simply the mean centre y; y2 lies 0.4 mean widths below
        // it.
        setY1(averageY - 0.0F * averageWidth);
        setY2(averageY + 0.4F * averageWidth);
        setWaistWidth(averageWidth);
    }

    /**
     * Averages each field over the valid history slots and sends the result; with no valid slot
     * every sent value is 0. Slots with middleLine 0.4 and 0.6 give 0.5. The extra field is not
     * averaged.
     */
    private void updateAverage() {
        this.average.reset();
        int validCount = 0;
        for (int i = 0; i < this.bufferSize; i++) {
            if (this.validFlags[i]) {
                validCount++;
                ShapeState state = this.history[i];
                this.average.y0 += state.y0;
                this.average.y1 += state.y1;
                this.average.y2 += state.y2;
                this.average.middleLine += state.middleLine;
                this.average.waistWidth += state.waistWidth;
            }
        }
        if (validCount > 0) {
            float count = validCount;
            this.average.y0 /= count;
            this.average.y1 /= count;
            this.average.y2 /= count;
            this.average.middleLine /= count;
            this.average.waistWidth /= count;
        }
        addParam(new FloatParam("y0", this.average.y0));
        addParam(new FloatParam("y1", this.average.y1));
        addParam(new FloatParam("y2", this.average.y2));
        addParam(new FloatParam("middleLine", this.average.middleLine));
        addParam(new FloatParam("waistWidth", this.average.waistWidth));
    }

    /**
     * 主要处理函数
     * 接收关键点数据并更新着色器参数
     *
     * @param faces 关键点数据
     * @param imageWidth 图像宽度
     * @param imageHeight 图像高度
     * @return 是否仍处于生效状态
     */
    public boolean FaceSlimBegin(List<PointF> faces, int imageWidth, int imageHeight) {
        // The return value is also stored in enabled, so one false return disables the filter and
        // later calls keep returning false until setEnabled(true).
        boolean result = true;
        if (this.enabled) {
            // The index advances before use, so with two slots the first frame writes slot 1, the
            // next slot 0, and they alternate; a frame without points clears the slot it lands on,
            // so that old shape drops out of the mean.
            this.bufferIndex++;
            if (this.bufferIndex >= this.bufferSize) {
                this.bufferIndex = 0;
            }
            // A non-null empty list still takes this branch; normalizeLandmarks then leaves the
            // points unchanged, so the previous points are reused.
            if (faces != null) {
                this.hasFace = true;
                normalizeLandmarks(faces, imageWidth, imageHeight);
                updateShape();
                this.validFlags[this.bufferIndex] = true;
                // A copy is stored because current becomes the shared average object on the next
                // line and is rewritten by later frames; storing current itself would make the
                // slot follow those writes.
                this.history[this.bufferIndex] = this.current.copy();
                updateAverage();
                // From here current, prevState and average are one object, so the next frame's
                // setters write into it before updateAverage resets it; only the history copies
                // stay separate.
                this.prevState = this.current = this.average;
                this.lastTime = System.currentTimeMillis();
            } else {
                this.validFlags[this.bufferIndex] = false;
                // Within holdTimeout (2000 ms) of the last frame with points the filter stays on
                // with prevState, and no params are resent, so the shader keeps the last averaged
                // values. Points last seen 1500 ms ago keep the effect on; 2500 ms ago turns it
                // off.
                if (this.hasFace && System.currentTimeMillis() - this.lastTime < this.holdTimeout) {
                    this.current = this.prevState;
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        this.enabled = result;
        return this.enabled;
    }

    /**
     * Sets the flag directly; this is how the filter is switched back on after FaceSlimBegin has
     * returned false.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sends the int param only when the flag changes, so repeated calls with the same value add
     * nothing.
     */
    public void setShowMark(boolean showMark) {
        if (this.showMark != showMark) {
            this.showMark = showMark;
            addParam(new IntParam("showMark", showMark ? 1 : 0));
        }
    }

    // 坐标转换：按图像宽高归一化
    private void normalizeLandmarks(List<PointF> faces, int imageWidth, int imageHeight) {
        // Divides by image size in float, so a point inside the image maps into 0..1; x 360 in a
        // 720-wide frame becomes 0.5. Entries past faces.size() keep their earlier values.
        if (faces != null && faces.size() != 0) {
            for (int index = 0; index < faces.size(); index++) {
                this.landmarks[index].x = faces.get(index).x / imageWidth;
                this.landmarks[index].y = faces.get(index).y / imageHeight;
            }
        }
    }

    /**
     * Reports the flag last written by setEnabled or FaceSlimBegin.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 内部类：形状状态
     * 存储传给着色器的形状参数
     */
    public class ShapeState {
        /**
         * The extra field is carried by copy and the full constructor but is never reset, averaged
         * or sent to the shader in this class.
         */
        public float waistWidth;
        public float middleLine;
        public float extra;
        public float y0;
        public float y1;
        public float y2;

        public ShapeState() {}

        /**
         * Field-by-field snapshot for the history ring, so later writes to current leave stored
         * frames unchanged.
         */
        public ShapeState copy() {
            return new ShapeState(waistWidth, middleLine, extra, y0, y1, y2);
        }

        /**
         * Zeros the five averaged fields so updateAverage can sum into this object; extra is left
         * as it was.
         */
        public void reset() {
            y0 = 0.0F;
            y1 = 0.0F;
            y2 = 0.0F;
            middleLine = 0.0F;
            waistWidth = 0.0F;
        }

        public ShapeState(float waistWidth, float middleLine, float extra, float y0, float y1, float y2) {
            this.waistWidth = waistWidth;
            this.middleLine = middleLine;
            this.extra = extra;
            this.y0 = y0;
            this.y1 = y1;
            this.y2 = y2;
        }
    }
}
