/*
 * Handles WebView file upload requests from both the onShowFileChooser path, which uses a
 * multi-URI callback, and the openFileChooser overloads, which use a single-URI callback. Each
 * request first asks for permission. On denial the waiting callback gets null. On grant, or when
 * the request call returns true, the request goes to a ChromeFileChooserCompat, which opens a
 * picker and later answers the callback. That compat object is built on the first request and
 * reused afterwards with only its callbacks replaced. mContext is read here but not assigned in
 * this class.
 */
package com.tencent.news.webview.webchromeclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.news.webview.webchromeclient.filechooser.ChromeFileChooserCompat;

import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import report.api.WebPageMonitor;

public class BaseWebChromeClient extends WebChromeClient {


    /**
     * Used both for the permission request and as the chooser's context when the compat object is
     * first built.
     */
    public Context mContext;
    public static final int FILE_CHOOSER_RESULT_CODE = 10010;
    /**
     * Built on the first open and then kept, so the context and media type of later requests are
     * not applied.
     */
    public ChromeFileChooserCompat mFileChooserCompat;


    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebPageMonitor.getInstance().onProgress(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        StringBuilder mediaTypeBuilder = new StringBuilder();
        if (fileChooserParams != null && Build.VERSION.SDK_INT >= 21){
            String[] acceptTypes = fileChooserParams.getAcceptTypes();

            if(acceptTypes != null && acceptTypes.length > 0){
                for (int i = 0 ; i < acceptTypes.length; i ++){
                    mediaTypeBuilder.append(acceptTypes[i]);

                    if(i!= acceptTypes.length -1){
                        mediaTypeBuilder.append(";");
                    }
                }
            }

        }



        // With an empty type, setMediaType leaves mediaTypes null and isRequestMedia is false, so
        // a first request without accept types opens the system picker.
        checkPermissionAndOpen(filePathCallback, null, mediaTypeBuilder.toString());




        // True tells the WebView that this client will answer filePathCallback itself.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Default accept type when the page gives none.
        openFileChooser(uploadMsg, "image/*;video/*");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

      checkPermissionAndOpen(null,uploadMsg,acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture hint is dropped; only the accept type is passed on.
        openFileChooser(uploadMsg, acceptType);
    }




    private void checkPermissionAndOpen(final ValueCallback<Uri[]> filePathCallback,
                                        final ValueCallback<Uri> uploadMsg,final String mediaType){
        // A true return opens the chooser at once; otherwise the callback below decides.
        if (PermissionRequests.request(mContext, PermissionPrompts.DOWNLOAD_PIC_PROMPT, new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionDenied(int i) {
                // Answers with null so the page's pending upload ends instead of waiting. Only one
                // of the two callbacks is non-null on each request path.
                if (filePathCallback != null) {

                    filePathCallback.onReceiveValue(null);
                }
                if (uploadMsg != null) {
                    uploadMsg.onReceiveValue(null);
                }
            }

            @Override
            public void onPermissionGrant(int i) {
               doOpen(filePathCallback,uploadMsg,mediaType);
            }
        })) {
            doOpen(filePathCallback,uploadMsg,mediaType);
        }
    }

    private void doOpen(ValueCallback<Uri[]> filePathCallback,
                        ValueCallback<Uri> uploadMsg,String mediaType){

        // Must come before the null check below, since it creates the compat object on the first
        // call.
        makeFileChooseCompat(filePathCallback,uploadMsg,mediaType);

        if (mFileChooserCompat != null){
            mFileChooserCompat.openFileChooser();
        }
    }




    private void makeFileChooseCompat(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadMsg , String mediaType){
        // On reuse only the callbacks change, so a later request with other accept types still
        // uses the first request's media type.
        if (mFileChooserCompat != null){
            mFileChooserCompat.updateCallback(filePathCallback, uploadMsg);
            return;
        }

        mFileChooserCompat = new ChromeFileChooserCompat.Builder()
                .setContext(mContext)
                .setMultiFilePathCallback(filePathCallback)
                .setSingleFilePathCallback(uploadMsg)
                .setMediaType(mediaType)
                .build();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
