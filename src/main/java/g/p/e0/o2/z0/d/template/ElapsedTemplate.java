/*
 * Fills a placeholder in text with the time elapsed since a timestamp, measured in the configured
 * unit.
 */
package g.p.e0.o2.z0.d.template;

public class ElapsedTemplate {

    public String placeholder; // 占位符
    public int unit = 1; // 1:秒 60:分钟，60*60:小时, 60*60*24:天

    /**
     * Leaves placeholder null, so it must be set before containsPlaceholder or render is called.
     */
    public ElapsedTemplate() {
    }

    public boolean containsPlaceholder(String input) {
        return input.contains(placeholder);
    }

    public ElapsedTemplate(String placeholder, int unit) {
        this.placeholder = placeholder;
        this.unit = unit;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public int getUnit() {
        return unit;
    }

    public String render(String template, long timestampSeconds) {
        long unit = getUnit();
        // Integer division truncates: with unit 60 and a timestamp 150 seconds ago, every
        // placeholder becomes 2; unit must not be zero.
        long seconds = (System.currentTimeMillis()/1000 - timestampSeconds)/unit;
        template = template.replace(placeholder, ""+seconds);
        return template;
    }
}
