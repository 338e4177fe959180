/*
 * The three recommendation state strings; with source retention, the annotation is gone after
 * compilation.
 */
package g.p.e0.n2.j0.recommendtip;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecommendState {
    String UNCHOOSE = "unchoose";
    String OPEN = "open";
    String CLOSE = "close";
}
