/*
 * Builds an Intent that opens CustomWebBrowserForItemActivity, with the page options in an extras
 * Bundle. Builder holds the options with defaults set in its constructor, and its chained setters
 * change them. build passes the builder to the constructor, which copies each option under a fixed
 * key. The item and the strings are added only when set, while all seven booleans are always
 * written.
 */
package com.tencent.news.webview.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

public class WebBrowserIntent extends Intent {

    /**
     * Defaults from the constructor: share, back text, close text and refresh are on;
     * disableGestureQuit, isBackToMain and fromOffline are false; the item and the strings are
     * null.
     */
    public static class Builder {

        public boolean showBackText;
        public String child;
        public boolean shareSupported;
        public boolean fromOffline;
        public String titleBarTitle;
        public Context context;
        public Item item;
        public String schemeFrom;
        public boolean needRefresh;
        public boolean disableGestureQuit;
        public boolean showCloseText;
        public boolean isBackToMain;

        /**
         * context is used only at build time, as the package context for setClass.
         */
        public Builder(Context context){
            shareSupported = true;
            showBackText = true;
            showCloseText = true;
            this.context = context;
            this.needRefresh = true;
            this.disableGestureQuit = false;
            this.isBackToMain = false;
        }

        public Builder child(String child){
            this.child = child;
            return this;
        }

        public Builder disableGestureQuit(boolean removeGestureDelegate) {
            this.disableGestureQuit = removeGestureDelegate;
            return this;
        }

        public Builder fromOffline(boolean value){
            this.fromOffline = value;
            return this;
        }

        public Builder isBackToMain(boolean value){
            this.isBackToMain = value;
            return this;
        }

        public Builder item(Item item){
            this.item = item;
            return this;
        }

        public Builder url(String url){
            // A null or empty url is ignored. Otherwise the url is set on the current Item, or on
            // a new one, so a later item(...) call replaces it and drops the url, while calling
            // url after item changes that same Item.
            if(!TextUtils.isEmpty(url)){
                if(this.item == null){
                    this.item = new Item();
                }
                this.item.setUrl(url);
                item(item);
            }
            return this;
        }

        public Builder shareSupported(boolean value) {
            this.shareSupported = value;
            return this;
        }

        public Builder titleBarTitle(String ss) {
            this.titleBarTitle = ss;
            return this;
        }

        public Builder schemeFrom(String from) {
            this.schemeFrom = from;
            return this;
        }

        public WebBrowserIntent build(){
            return new WebBrowserIntent(this);
        }

        public Builder needRefresh(boolean value) {
            this.needRefresh = value;
            return this;
        }

        public Builder showBackText(boolean show) {
            this.showBackText = show;
            return this;
        }

        public Builder showCloseText(boolean show) {
            this.showCloseText = show;
            return this;
        }
    }

    public WebBrowserIntent(Builder builder){
        // A null builder gives an Intent with no target class and no extras, the same as the
        // no-argument constructor.
        if(builder!=null) {
            setClass(builder.context, CustomWebBrowserForItemActivity.class);
            Bundle bundle = new Bundle();
            if (builder.item != null) {
                // The item is stored as a Parcelable under the detail key; without it the key is
                // absent.
                bundle.putParcelable("com.tencent.news.detail", builder.item);
            }
            // Empty strings are skipped, so the receiver finds no key rather than "".
            if (!TextUtils.isEmpty(builder.titleBarTitle)) {
                bundle.putString("com.tencent.news.newsdetail", builder.titleBarTitle);
            }
            if (!TextUtils.isEmpty(builder.child)) {
                bundle.putString("com.tencent_news_detail_chlid", builder.child);
            }
            if (!TextUtils.isEmpty(builder.schemeFrom)) {
                bundle.putString("scheme_from", builder.schemeFrom);
            }
            // The booleans are written even at their default values, so the receiver always reads
            // an explicit value.
            bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", builder.fromOffline);
            bundle.putBoolean("is_share_support", builder.shareSupported);
            bundle.putBoolean("com.tencent.news.webbrowser.refresh", builder.needRefresh);
            bundle.putBoolean("disable_gesture_quit", builder.disableGestureQuit);
            bundle.putBoolean("show_back_text", builder.showBackText);
            bundle.putBoolean("show_close_text", builder.showCloseText);
            bundle.putBoolean("is_back_to_main", builder.isBackToMain);
            putExtras(bundle);
        }
    }

    /**
     * Creates an empty Intent with no target class, unlike the Builder path.
     */
    public WebBrowserIntent(){
    }

}
