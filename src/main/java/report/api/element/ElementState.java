package report.api.element;

/**
 * The report state of a view element: whether it is bound, was exposed and was clicked.
 */
public class ElementState {
    public boolean bound;
    public boolean exposed;
    public boolean clicked;
    public boolean reportable = true;

    public boolean isBound() {
        return bound;
    }

    public boolean isExposed() {
        return exposed;
    }

    public boolean isReportable() {
        return reportable;
    }
}
