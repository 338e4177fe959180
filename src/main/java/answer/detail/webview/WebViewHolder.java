/*
 * Holds one NewsWebView reference in a public field, set through the constructor or directly.
 */
package answer.detail.webview;

import com.tencent.news.webview.NewsWebView;

public class WebViewHolder {
  public NewsWebView webView;

  public WebViewHolder() {
  }

  public WebViewHolder(NewsWebView webView) {
    this.webView = webView;
  }
}
