/*
 * Renders a three-part comparison row from a JSON object stored in the item's bstract field: a
 * header number, the item title, and a signed footer value with an optional title. Each part is
 * wrapped in an HTML font tag of a configurable color. onBindData checks that the item and its
 * JSON exist; bindJsonContent then parses the JSON, fills numView, descView and contrastView in
 * that order, and finally tints the footer background. Any exception is printed and stops the
 * remaining steps, so views filled before the failure keep their new text.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.BaseViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import org.json.JSONObject;

public class ContrastViewHolder extends BaseViewHolder<ItemHolderData> {

    public TextView numView;
    public TextView descView;
    public TextView contrastView;

    /**
     * Hex color without the '#', since each font tag adds its own '#'.
     */
    public String defaultColor = "000000";


    public ContrastViewHolder(View itemView) {
        super(itemView);
        if (itemView == null) return;
        numView = (TextView) itemView.findViewById(R.id.tv_num);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        contrastView = (TextView) itemView.findViewById(R.id.tv_contrast);
    }

    @Override
    public void onApplyTheme(Context context, ItemHolderData itemHolderData, ThemeManager themeManager) {

    }

    @Override
    public void onBindData(ItemHolderData itemHolderData) {
        Item item = itemHolderData.getItem();
        if (item == null) return;
        String json = item.bstract;
        if (StringUtils.isEmpty(json)) return;
        bindJsonContent(item);
    }

    private void bindJsonContent(Item item) {
        if (item == null) return;

        try {
            String json = item.bstract;
            JSONObject jsonObject = new JSONObject(json);


            if (jsonObject.has("header_text")) {
                Object headerValue = jsonObject.opt("header_text");
                String header = "";
                // Only integer or string values are shown; any other type, such as a decimal or
                // JSON null, yields an empty header.
                if (headerValue instanceof Integer || headerValue instanceof String) {
                    header = String.valueOf(headerValue);
                }

                String colorValue = defaultColor;
                if (jsonObject.has("header_color")) {
                    colorValue = jsonObject.optString("header_color");
                }
                // Example: header_text 3 with no header_color gives <font color=#000000>3</font>.
                String headerText = "<font color=#" + colorValue + ">" + header + "</font>";
                setHtmlText(numView, headerText);
            }

            if (!StringUtils.isEmpty(item.title)) {
                String title = item.title;

                String colorValue = defaultColor;
                if (jsonObject.has("middle_color")) {
                    colorValue = jsonObject.optString("middle_color");
                }
                String middleText = "<font color=#" + colorValue + ">" + title + "</font>";
                setHtmlText(descView, middleText);
            }

            if (jsonObject.has("footer_text")) {
                Object footerValue = jsonObject.opt("footer_text");
                String footer = "";
                if (footerValue instanceof Integer || footerValue instanceof String) {
                    footer = String.valueOf(footerValue);
                }

                // An empty footer hides contrastView and returns, which also skips footer_bgcolor
                // below.
                if (StringUtils.isEmpty(footer)) {
                    contrastView.setVisibility(View.GONE);
                    return;
                }
                contrastView.setVisibility(View.VISIBLE);

                // A leading '-' is stripped and put back as the prefix; any other value gets '+',
                // so 5 becomes +5 and -5 stays -5.
                String prefix = "-";
                if (footer.startsWith(prefix)) {
                    footer = footer.substring(1, footer.length());
                } else {
                    prefix = "+";
                }

                String colorValue = defaultColor;
                if (jsonObject.has("footer_color")) {
                    colorValue = jsonObject.optString("footer_color");
                }
                String footerText = "<font color=#" + colorValue + ">" + prefix + footer + "</font>";

                String footerTitle = "";
                if (jsonObject.has("footer_title")) {
                    footerTitle = jsonObject.optString("footer_title");
                    String titleColor = defaultColor;
                    if (jsonObject.has("footer_title_color")) {
                        titleColor = jsonObject.optString("footer_title_color");
                    }
                    if (!StringUtils.isEmpty(footerTitle)) {
                        footerTitle = "<font color=#" + titleColor + ">" + footerTitle + "</font>";
                    }
                }

                // The colored footer title, when non-empty, goes before the signed value in the
                // same view.
                if (!StringUtils.isEmpty(footerTitle)) {
                    footerText = footerTitle + footerText;
                }

                setHtmlText(contrastView, footerText);
            }

            if (jsonObject.has("footer_bgcolor")) {
                String bgcolor = jsonObject.optString("footer_bgcolor");

                // The cast expects contrastView's background to be a GradientDrawable; any other
                // type throws a ClassCastException that the catch below prints.
                GradientDrawable drawable = (GradientDrawable) contrastView.getBackground();
                String colorValue;
                // A missing '#' is added so Color.parseColor gets a form such as #RRGGBB; an
                // unparsable color throws and is caught below.
                if (bgcolor.startsWith("#")) {
                    colorValue = bgcolor;
                } else {
                    colorValue = "#" + bgcolor;
                }

                drawable.setColor(Color.parseColor(colorValue));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHtmlText(TextView textView, String msg) {
        // Empty messages leave the view's previous text; Html.fromHtml turns the font tags into
        // colored spans.
        if (StringUtils.isEmpty(msg)) return;
        try {
            textView.setText(Html.fromHtml(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
