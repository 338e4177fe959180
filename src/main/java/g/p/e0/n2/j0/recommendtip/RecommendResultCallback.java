/*
 * Result of a recommendation-switch request: failure or success.
 */
package g.p.e0.n2.j0.recommendtip;

public interface RecommendResultCallback {

    void onFailure();

    void onSuccess();

}
