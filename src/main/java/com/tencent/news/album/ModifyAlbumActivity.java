/*
 * Screen for adding, changing or deleting an album name. onCreate must read the extras before the
 * layout is built, because initView shows titleText and albumNameText. The presenter must exist
 * before initListener, because the confirm click calls presenter.submit. That click trims the
 * input, warns if it is empty and otherwise submits the id, name, callback key and action type.
 * quitAvtivity hides the keyboard and leaves 200 ms later.
 */
package com.tencent.news.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.album.view.ModifyAlbumTitle;
import com.tencent.news.ui.BaseActivity;

import app.album.edit.EditResultHandler;
import app.album.edit.AlbumCallbacks.QuitCallback;
import app.search.slide.SlideSearchPageHelper;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import report.api.click.ClickReporter;

public class ModifyAlbumActivity extends BaseActivity implements QuitCallback {

    public ModifyAlbumTitle titleBar;
    public EditText albumInput;
    public TextView albumName;

    /**
     * A limit on StringUtils.countChars of the trimmed input, enforced in afterTextChanged.
     */
    public int mMaxTextLength = 15;
    public String albumId;
    public String albumNameText;
    public String callbackEventKey;
    public String titleText;
    /**
     * Overwritten in getIntentData from the "acticon_type" extra, which falls back to the same
     * "add".
     */
    public String actionType = "add";
    public EditResultHandler presenter;

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            // finish only marks the activity to close; onCreate still goes on to inflate the
            // layout and bind views after this returns.
            finish();
            return;
        }

        try {
            Bundle bundle = intent.getExtras();
            albumId = bundle.getString("album_id");
            albumNameText = bundle.getString("album_name");
            callbackEventKey = bundle.getString("callback_event_key");
            actionType = bundle.getString("acticon_type", "add");
            resolveTitle(actionType);
        } catch (Throwable th) {
            if (DeviceConfig.isDebugMode()) {
                TipsToast.getInstance().showDebugTips(getResources().getString(R.string.topic_tips));
                finish();
            }
        }
    }

    private void resolveTitle(String type) {
        // Only "modify" and "delete" get their own titles; any other value, null included, gets
        // the add title, e.g. "rename" shows album_add.
        if ("modify".equals(type)) {
            titleText = getResources().getString(R.string.album_modify);
        } else if ("delete".equals(type)) {
            titleText = getResources().getString(R.string.album_delete);
        } else {
            titleText = getResources().getString(R.string.album_add);
        }
    }

    private void initListener() {
        titleBar.setCofirmClickListener(ClickUtils.throttleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is overwritten with the trimmed input, so what is submitted has no
                // edge whitespace. The click is reported whether or not it was submitted.
                albumNameText = albumInput.getText().toString().trim();
                if (StringUtils.isEmpty((CharSequence) albumNameText)) {
                    TipsToast.getInstance().showDefaultTips(ModifyAlbumActivity.this.getResources().getString(R.string.album_empty));
                } else {
                    presenter.submit(callbackEventKey, albumId, albumNameText, actionType);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        }, 1000));

        albumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String raw = editable.toString();
                String text = raw.trim();
                // offset counts the leading whitespace: "  abc " trims to "abc" at index 2.
                // All-space input trims to "", giving offset 0 and length 0, so nothing is cut.
                int offset = raw.indexOf(text);
                int length = StringUtils.countChars(text);
                // Keeps the first mMaxTextLength characters after any leading spaces, e.g. 18
                // counted deletes 15..18 and puts the cursor at 15. setText fires this watcher
                // again, but the length is then within the limit, so it doesn't loop.
                if (length > mMaxTextLength) {
                    // 截取前15个字符
                    editable.delete(offset + mMaxTextLength, offset + length);
                    albumInput.setText(editable);
                    albumInput.setSelection(offset + mMaxTextLength);
                    // The limit is passed as a format argument so the toast shows the same number
                    // the code enforces.
                    TipsToast.getInstance().showDefaultTips(getString(R.string.album_edit_content_max_length, mMaxTextLength));
                }
            }
        });

        albumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for key events carrying Enter, which marks them handled; IME
                // actions that arrive with a null event return false and keep their default
                // handling.
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
    }

    private void initPresenter() {
        presenter = new EditResultHandler(this);
    }

    private void initView() {
        titleBar = (ModifyAlbumTitle) findViewById(R.id.titleBar);
        albumInput = (EditText) findViewById(R.id.album_input);
        albumName = (TextView) findViewById(R.id.album_name);

        titleBar.setTitleText(titleText);
        titleBar.setCofirmText(getResources().getString(R.string.album_confirm));
        ViewUtils.setText(albumName, (CharSequence) getResources().getString(R.string.album_name));

        albumInput.setText(albumNameText);
        // Called last because applyTheme styles titleBar and albumInput, which must be bound
        // first.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyStyle();
        // themeSettingsHelper comes from BaseActivity; only the input's hint color is set here.
        themeSettingsHelper.setHintTextColor(this, albumInput, R.color.color_9da6af);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_modify_album);
        initView();
        initPresenter();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (albumInput != null) {
            // Posted with a 200 ms delay on the input's handler, so the keyboard is requested on
            // the UI thread after the screen has resumed.
            albumInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SlideSearchPageHelper.showKeyboard(ModifyAlbumActivity.this, albumInput);
                }
            }, 200);
        }
    }

    @Override
    public void quitAvtivity() {
        hideKeyboardAndQuit();
    }

    private void hideKeyboardAndQuit() {
        // The keyboard is hidden first, then quitActivity from BaseActivity runs 200 ms later on
        // the UI thread.
        SlideSearchPageHelper.hideKeyboard((Context) this, (View) albumInput);
        albumInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                ModifyAlbumActivity.this.quitActivity();
            }
        }, 200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean ret = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }
}
