/*
 * Shows a row of single-character editors for an image verification code, along with a hint, the
 * code image and refresh controls. keyListener turns each typed key into a character and appends
 * it to the editor at currentIndex. textWatcher then calls bindEditText, which appends that
 * character to codeBuilder, moves focus forward and notifies inputListener. Delete goes through
 * handleDelete, which steps currentIndex back, clears that editor and removes the matching
 * character; the deleting flag stops textWatcher from deleting a second time. focusChangeListener
 * keeps focus pinned to currentIndex, so editors fill strictly left to right, and tapping a
 * refresh target clears the input and reloads the image.
 */
package com.iqiyi.basepay.vcodeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.core.PayStyleable;
import app.account.PayAccount;
import app.imageloader.ImageLoader2;
import app.imageloader.Logger;
import pay.vcode.SmsCodeController;
import pay.vcode.AlphanumericLengthFilter;

public class VCodeView extends FrameLayout implements View.OnClickListener {

    public static final int FIRST_INDEX = 0;

    /**
     * Number of editors and characters. It is set only from attribute index 1 (default 4) when the
     * view is inflated with attributes, so the one-argument constructor leaves it 0 and builds no
     * editors.
     */
    public int codeLength;

    public CharSequence hint;

    public TextView hintView;

    /**
     * 验证码输入框容器
     */
    public LinearLayout editorContainer;
    /**
     * 验证码图片
     */
    public ImageView imageView;
    /**
     * 刷新按钮
     */
    public ImageView refreshView;

    /**
     * 获取新验证码提示
     */
    public TextView refreshTextView;

    /**
     * 验证码url
     */
    public String vcodeUrl = null;

    /**
     * 存放验证码输入框
     */
    public SparseArray<EditText> editors;

    /**
     * 当前的index
     */
    public int currentIndex = 0;

    /**
     * The typed code. Its length equals the number of filled editors and never exceeds codeLength,
     * because bindEditText stops appending once the code is full.
     */
    public StringBuilder codeBuilder = new StringBuilder();

    public ViewFocusListener focusListener;
    public VCodeInputListener inputListener;

    /**
     * Set by a DEL key-up just before handleDelete clears an editor, so the empty-text callback
     * that follows in textWatcher skips a second delete; textWatcher resets it afterwards.
     */
    public boolean deleting = false;

    @Override
    public void onClick(View v) {
        // Handles the refresh targets: it first wipes any entered code, then reloads the image.
        if (v.getId() == R.id.p_vcode_refresh || v.getId() == R.id.p_vcode_image || v.getId() == R.id.p_vcode_refresh_text) {
            if (this.codeBuilder.length() > 0) {
                codeBuilder.delete(0, codeBuilder.length());
                for (int i = 0; i < codeLength; i++) {
                    EditText editText = editors.get(i);
                    // Clearing an editor fires textWatcher with empty text, which can run
                    // handleDelete and move currentIndex; that is why currentIndex is reset to the
                    // first editor after the loop.
                    TextKeyListener.clear(editText.getText());
                    onEditorUpdated();
                }
                hintView.setVisibility(this.codeBuilder.length() > 0 ? View.GONE : View.VISIBLE);
                // 定位到第一个输入框
                currentIndex = FIRST_INDEX;
                EditText editText = editors.get(currentIndex);
                editText.requestFocus();
                if (inputListener != null) {
                    // Listeners are told the code is incomplete, with null text rather than an
                    // empty string.
                    inputListener.onCodeChanged(false, null);
                }
            }
            // The image is reloaded only when PayAccount.isLoggedIn() is true; otherwise the click
            // only clears the input.
            if (PayAccount.isLoggedIn()) {
                if (!TextUtils.isEmpty(this.vcodeUrl)) {
                    Logger.info("refreshCode-coupon", "url:::", this.vcodeUrl);
                    // Appending the current time makes each refresh request a distinct URL; the
                    // '&' assumes vcodeUrl already carries a query string.
                    String url = this.vcodeUrl + "&timestamp=" + System.currentTimeMillis();
                    refreshVcodeImage(getContext(), this.refreshView, this.imageView, this.refreshTextView, url);
                } else {
                    AppUtils.showToast(getContext(), "VCodeUrl is empty!");
                }
            }

        }
    }

    /**
     * Spins the refresh icon and turns off all three refresh targets while loading, so repeated
     * taps cannot start overlapping loads. SmsCodeController receives the views and is expected
     * to restore them.
     */
    private static void refreshVcodeImage(Context context, ImageView refreshView, ImageView imageView,
                                          TextView refreshTextView, String url) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.vcode_refresh_anim);
        animation.setInterpolator(new LinearInterpolator());
        refreshView.setAnimation(animation);
        refreshView.startAnimation(animation);
        refreshView.setClickable(false);
        imageView.setClickable(false);
        refreshTextView.setClickable(false);
        ImageLoader2.loadImage(context, url, null, null,
                new SmsCodeController(refreshView, imageView, refreshTextView, true, context), true);
    }

    /**
     * Steps back one editor unless the code is full, clears that editor and removes the character
     * at that index. With codeLength 4 and "AB" entered, currentIndex is 2: it moves to 1, clears
     * editor 1 and leaves "A". With "ABCD" entered, currentIndex stays at 3 because bindEditText
     * never advances past the last editor, so editor 3 is cleared and "ABC" remains.
     */
    public static void handleDelete(VCodeView view) {

        if (view.currentIndex > 0) {
            if (view.codeBuilder.length() < view.codeLength) {
                view.currentIndex--;
            }
        }

        if (view.currentIndex < view.editors.size()) {
            EditText editText = view.editors.get(view.currentIndex);
            view.onEditorUpdated();
            // This clear fires textWatcher with empty text. When reached from a DEL key, the
            // deleting flag stops that callback from calling handleDelete again.
            TextKeyListener.clear(editText.getText());
            if (view.codeBuilder.length() > 0) {
                // This guard keeps deleteCharAt in range, for example on the first editor with
                // fewer characters stored than its index.
                if (view.codeBuilder.length() > view.currentIndex) {
                    view.codeBuilder.deleteCharAt(view.currentIndex);
                }
            }
            editText.requestFocus();
            view.notifyCodeChanged();
        }
    }

    public static interface ViewFocusListener {
        public void onFocusChanged(View view);
    }

    public static interface VCodeInputListener {
        public void onCodeChanged(boolean completed, String text);
    }

    /**
     * Shared by all editors. It forwards every focus change, and when an editor other than
     * currentIndex gains focus (its tag holds its index), it hands focus back, so the user cannot
     * tap ahead.
     */
    public final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (focusListener != null) {
                focusListener.onFocusChanged(view);
            }
            if (hasFocus) {
                Object indexTag = view.getTag();
                if (indexTag instanceof Integer) {
                    int index = (Integer) indexTag;
                    if (index != currentIndex) {
                        // 焦点不在当前输入框时，切回当前输入框
                        EditText editText = editors.get(currentIndex);

                        editText.requestFocus();
                    }
                }
            }
        }
    };

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each editor's filter caps it at one character, so non-empty text is the newly typed
            // character.
            if (editable != null) {
                if (editable.length() > 0) {
                    // 在当前位置赋值，并切换到下一输入框
                    bindEditText(currentIndex, editable.toString());
                } else if (editable.length() == 0) {
                    // Empty text not caused by a DEL key-up, such as a clear from elsewhere, is
                    // treated as a delete.
                    if (!deleting) {
                        handleDelete(VCodeView.this);
                    }
                }
            }
            if (deleting) {
                deleting = false;
            }
        }
    };

    /**
     * Replaces default key handling. onKeyDown consumes nothing; on key up, DEL deletes, while
     * digits and letters are appended to the current editor and so reach textWatcher. Any other
     * key returns false.
     */
    public final KeyListener keyListener = new KeyListener() {

        @Override
        public int getInputType() {
            return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
        }

        @Override
        public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                deleting = true;
                handleDelete(VCodeView.this);
                return true;
            } else if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                    || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)) {
                // 字母和数字输入。
                int offset = 0; // 字母交互范围在A-Z之间。
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    offset = KeyEvent.KEYCODE_0;
                } else {
                    offset = KeyEvent.KEYCODE_A;
                }
                // Key codes 0–9 and A–Z are consecutive, so subtracting the first code gives the
                // value: KEYCODE_7 yields "7" and KEYCODE_C yields 'A'+2 = "C". Letters are always
                // upper case.
                editors.get(currentIndex).getText().append(offset == KeyEvent.KEYCODE_0
                        ? String.valueOf(keyCode - offset) : String.valueOf((char) ('A' + keyCode - offset)));
                return true;
            }
            return false;
        }

        @Override
        public boolean onKeyOther(View view, Editable text, KeyEvent event) {
            return false;
        }

        @Override
        public void clearMetaKeyState(View view, Editable content, int states) {

        }
    };

    public VCodeView(Context context) {
        super(context);
        initView(context, null);
    }

    public VCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        TypedArray a = null;
        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, PayStyleable.vcodeView);
            if (a != null) {
                // Attribute index 1 is the length (default 4) and index 0 is the hint; a missing
                // hint falls back to the string resource below.
                this.codeLength = a.getInteger(1, 4);
                this.hint = a.getString(0);
                a.recycle();
            }
        }
        if (TextUtils.isEmpty(this.hint)) {
            this.hint = context.getString(R.string.p_input_msg_code_2_hint);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View vcodeView = inflater.inflate(R.layout.p_base_vcode_view, this, true);
        hintView = (TextView) vcodeView.findViewById(R.id.p_vcode_hint_text);
        hintView.setText(this.hint);
        editorContainer = (LinearLayout) vcodeView.findViewById(R.id.p_vcode_editors);
        imageView = (ImageView) vcodeView.findViewById(R.id.p_vcode_image);
        refreshView = (ImageView) vcodeView.findViewById(R.id.p_vcode_refresh);
        refreshTextView = (TextView) vcodeView.findViewById(R.id.p_vcode_refresh_text);
        editors = new SparseArray<>(codeLength);
        for (int i = 0; i < codeLength; i++) {
            final SparseArray<EditText> editors = this.editors;
            // Each editor is tagged with its index, which focusChangeListener reads, and shares
            // this view's text watcher and key listener.
            EditText editText = (EditText) inflater.inflate(R.layout.p_base_vcode_edit_text, null);
            // Each editor is limited to one character by AlphanumericLengthFilter.
            editText.setFilters(new InputFilter[]{new AlphanumericLengthFilter(this, 1)});

            editText.setTag(i);

            editText.setOnFocusChangeListener(focusChangeListener);

            // A width of 0 with weight 1 gives every editor an equal share of the row; every
            // editor except the first also gets a left margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            if (i != FIRST_INDEX) {
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.p_dimen_0), 0, 0, 0);
            }

            editText.addTextChangedListener(textWatcher);
            editText.setKeyListener(keyListener);

            editorContainer.addView(editText, layoutParams);

            editors.put(i, editText);
        }

        hintView.setVisibility(View.VISIBLE);

        this.refreshView.setOnClickListener(this);
        this.refreshTextView.setOnClickListener(this);
    }

    /**
     * Ignores input once codeLength characters are stored. It appends only the first character of
     * s, then moves currentIndex to the next editor. On the last editor currentIndex stays put,
     * which handleDelete relies on.
     */
    private void bindEditText(int index, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if (codeBuilder.length() == codeLength) {
            return;
        }
        codeBuilder.append(s.charAt(0));
        EditText editText = editors.get(index);
        onEditorUpdated();

        index++;
        if (index < codeLength) {
            currentIndex = index;
            editText = editors.get(currentIndex);
            editText.requestFocus();
        }
        notifyCodeChanged();
    }

    public final void onEditorUpdated() {

    }

    /**
     * The hint shows only while nothing is entered. Listeners get completed = true exactly when
     * the length reaches codeLength, for example 4 of 4.
     */
    public final void notifyCodeChanged() {
        hintView.setVisibility(codeBuilder.length() > 0 ? GONE : VISIBLE);
        if (inputListener != null) {
            inputListener.onCodeChanged(codeBuilder.length() == codeLength, codeBuilder.toString());
        }
    }

    /**
     * Returns the code built up in codeBuilder, not text read back from the editors.
     */
    public String getText() {
        return codeBuilder.toString();
    }

    public void setHint(int resId) {
        setHint(getResources().getString(resId));
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        hintView.setText(this.hint);
    }

    public void setIOnFocusChangeListener(ViewFocusListener onFoucsListener) {
        focusListener = onFoucsListener;
    }

    public void setVCodeInputListener(VCodeInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setVCodeUrl(String url) {
        this.vcodeUrl = url;
    }
}
