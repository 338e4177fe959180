package report.api.element;

import android.view.View;

import java.util.Map;

/**
 * Fills the parameters of a view element when it is reported.
 */
public interface ElementBinder {

    void bindElement(View element, Map<String, Object> params);
}
