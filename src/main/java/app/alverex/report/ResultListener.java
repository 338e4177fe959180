/*
 * Callback that tells the caller whether one fetcher run obtained its entries.
 */
package app.alverex.report;

public interface ResultListener {
	void onFinished(boolean ok);
}
