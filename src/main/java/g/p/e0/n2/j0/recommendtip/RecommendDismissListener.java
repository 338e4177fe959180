/*
 * Callback the tip dialog runs after an allow or refuse choice.
 */
package g.p.e0.n2.j0.recommendtip;

public interface RecommendDismissListener {
    void onDismiss();
}
