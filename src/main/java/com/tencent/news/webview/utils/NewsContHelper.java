/*
 * Builds the HTML of a news article page as plain strings, with every value inserted verbatim and
 * no escaping. getHead returns the doctype, meta tags, theme stylesheet and inline style; getBody
 * returns the body with the content and bottom divs; getTail returns the script that sets page
 * variables and loads news.js, and it closes the html element. Joined in the order head, body,
 * tail, these form a full document. getPreloadHtmlTpl returns a complete page with fixed values
 * and an empty content div.
 */
package com.tencent.news.webview.utils;

import com.tencent.news.webview.NewsWebView;

import app.manager.AssetsManager;

public class NewsContHelper {

    public static String getBody(String width, String height, String fontsizePx, String className, String userHtmlTop,
                                 String content, String bottomContent) {
        // Opens body with width and height as data attributes and the font size as inline style;
        // className goes on both body and the bottom div, and userHtmlTop comes before the content
        // div. Only </body> is closed here, and getTail closes </html>.
        StringBuilder builder = new StringBuilder(256);
        // Example: width "1080", height "1635", fontsizePx "16", className "font1" gives <body
        // data-webview-width="1080" data-webview-height="1635" style="font-size:16px"
        // class="font1">.
        builder.append("<body data-webview-width=\"").append(width).append("\" data-webview-height=\"").append(height)
                .append("\" style=\"font-size:").append(fontsizePx).append("px\" class=\"").append(className)
                .append("\">\n").append(userHtmlTop).append("\n");
        builder.append("<div id=\"content\" class=\"main\">\n\t").append(content).append("\n</div>\n");
        builder.append("<div class=\"bottom top-space debug-div ").append(className).append("\">\n\t").append
        (bottomContent).append("\n</div>\n");
        builder.append("</body>");
        return builder.toString();
    }

    /**
     * head标签
     *
     * @param theme      主题名
     * @param styleStr   样式字符串
     * @param customHead 定制的head字符串
     */
    public final static String getHead(String theme, String styleStr, String customHead) {
        // Covers the doctype through </head> and does not open body, so getBody has to follow. The
        // stylesheet name is theme prefixed to newscont.css: an empty theme loads newscont.css,
        // and "night_" loads night_newscont.css, both under
        // NewsWebView.GET_ASSET_IMAGE_SCHEME/css/. customHead comes after the inline style block,
        // at the end of head.
        StringBuilder builder = new StringBuilder(256);
        builder.append("<!DOCTYPE HTML>\n")
                .append("<html>\n")
                .append("<head>\n")
                .append("<meta charset=\"utf-8\">\n")
                .append("<meta name=\"viewport\" " +
                        "content=" + "\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n")
                .append("<meta content=\"telephone=no\" name=\"format-detection\">\n")
                .append("<meta name=\"format-detection\" content=\"email=no\">\n")
                .append("<title>网页标题</title>\n")
                .append("<link href=\"" + NewsWebView.GET_ASSET_IMAGE_SCHEME + "/css/")
                .append(theme + "newscont.css")
                .append("?news_update_css=true")
                .append("\" type=\"text/css\" rel=\"stylesheet\">\n")
                .append("<style type=\"text/css\">")
                .append(styleStr)
                .append("</style>\n")
                .append(customHead)
                .append("</head>");
        return builder.toString();
    }

    public static String getJs() {
        // Returns the news content script path from AssetsManager unchanged.
        String s = AssetsManager.getInstance().getNewsContentJsPath();
        return s;
    }

    public static String getPreloadHtmlTpl() {
        // All values are fixed: width 1080, height 1635, 16px font, class font1, text mode 0,
        // default theme 1, wifi 1, a fixed news id and zero preloaded images. Unlike getHead, the
        // stylesheet and script use relative ./css and ./js paths, so they resolve against the
        // page's base URL.
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>\n");
        sb.append("<meta charset=\"utf-8\">\n");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        sb.append("<meta content=\"telephone=no\" name=\"format-detection\">\n");
        sb.append("<meta name=\"format-detection\" content=\"email=no\">\n");
        sb.append("<meta name=\"x5-pagetype\" content=\"webapp\">\n");
        sb.append("<title>网页标题</title>\n");
        sb.append("<link href=\"" + "./css/")
                .append("newscont.css")
                .append("?news_update_css=true")
                .append("\" type=\"text/css\" rel=\"stylesheet\">\n");
        // Justified text for paragraphs and .text elements, in place of the caller-supplied style
        // that getHead takes.
        sb.append("<style type=\"text/css\">").append(".text, p {text-align:justify;}").append("</style>\n");
        sb.append("</head><body data-webview-width=\"" + 1080 + "\" data-webview-height=\"" + 1635 + "\" style=\"font-size" +
                ":" + 16 + "px\" class=\"" + "font1" + "\">\n");
        sb.append("<div id=\"content\" class=\"main\">\n");
        sb.append("</div>\n");
        // news.js is included with a static async script tag, whereas getTail injects it from
        // script.
        sb.append("<script type=\"text/javascript\" async=\"\" src=\"").append("./js/")
                .append("news.js").append("\"></script>");
        sb.append("<script language=\"JavaScript\" type=\"text/javascript\">\n");
        sb.append("var isTextMode = '" + 0 + "';\n");
        sb.append("var isDefaultTheme = '" + 1 + "';\n");
        sb.append("var isWifi = '" + 1 + "';\n");
        sb.append("var currentNewsId = '" + "NEW2017031701683100" + "';\n");
        sb.append("var preLoadImageCount = '" + 0 + "';\n");
        sb.append("var preLoadImageLoadedCount = 0;\n");
        sb.append("var isScriptLoaded = false;\n");
        sb.append("</script>\n");

        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Each value is written inside single quotes, so textLever "1" becomes var isTextMode = '1';
     * which is a JavaScript string and not a number. A quote inside a value would end the literal
     * early, so callers pass plain values.
     */
    public static String getTail(String textLever, String theme, String wifi, String newsId, String preLoadImageCount,
                                 String customTail) {
        StringBuilder sb = new StringBuilder();
        sb.append("<script language=\"JavaScript\" type=\"text/javascript\">\n");
        sb.append("var isTextMode = '").append(textLever).append("';\n");
        sb.append("var isDefaultTheme = '").append(theme).append("';\n");
        sb.append("var isWifi = '").append(wifi).append("';\n");
        sb.append("var currentNewsId = '").append(newsId).append("';\n");
        sb.append("var preLoadImageCount = '").append(preLoadImageCount).append("';\n");
        sb.append("var preLoadImageLoadedCount = 0;\n");
        sb.append("var isScriptLoaded = false;\n");
        // loadScript creates an async script element for ./js/news.js with onScriptLoad as its
        // load handler and inserts it before the first script element in the document; setTimeout
        // calls it after 10 ms.
        sb.append("function loadScript() {\n");
        sb.append("var ga = document.createElement('script');\n");
        sb.append("ga.type = 'text/javascript';\n");
        sb.append("ga.async = true;\n");
        sb.append("ga.src = './js/news.js';\n");
        sb.append("ga.onload = onScriptLoad;\n");
        sb.append("var s = document.getElementsByTagName('script')[0];\n");
        sb.append("s.parentNode.insertBefore(ga, s);\n");
        sb.append("};setTimeout(loadScript, 10);");
        sb.append("</script>\n");
        // customTail goes after the variable script and before the closing html tag.
        sb.append(customTail);
        sb.append("\n</html>");
        return sb.toString();
    }
}
