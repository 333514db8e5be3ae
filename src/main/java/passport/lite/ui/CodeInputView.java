/*
 * Turns six single-digit EditText blocks into one verification code entry, each block paired with
 * a line view that marks whether its position is filled. A shared currentIndex, running from 0 to
 * 6, points at the block being filled. Each block's DigitWatcher advances it when one digit is
 * added and moves it back when one is removed, while the key listener routes digit and delete keys
 * to the right block. setCode fills the blocks from a whole string by placing the first digit and
 * leaving the rest in pendingDigits for the watchers to pull one at a time. Filling the sixth
 * block calls callback.onLoginSuccess, and clearHandler restores every line view on the main
 * thread.
 */
package passport.lite.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.util.ArrayList;

import app.authcheck.PassportHelper;

/**
 * 验证码输入
 */
public class CodeInputView {

    public ArrayList<EditText> inputBlocks;

    public ArrayList<View> vcodeLines;

    public int currentIndex;

    public SmsLoginListener callback;

    public TextView verifyCodeText;

    public TextView phoneText;

    public String pendingDigits;

    public boolean clearing = false;

    public CodeInputView(View parent, final SmsLoginListener cb) {
        callback = cb;
        inputBlocks = new ArrayList<EditText>();
        vcodeLines = new ArrayList<View>();
        currentIndex = 0;

        // The position in inputBlocks matches the same position in vcodeLines; the watcher relies
        // on this pairing when it enables and disables lines by currentIndex.
        inputBlocks.add((EditText)parent.findViewById(R.id.enter_pwd_block1));
        inputBlocks.add((EditText)parent.findViewById(R.id.enter_pwd_block2));
        inputBlocks.add((EditText)parent.findViewById(R.id.enter_pwd_block3));
        inputBlocks.add((EditText)parent.findViewById(R.id.enter_pwd_block4));
        inputBlocks.add((EditText)parent.findViewById(R.id.enter_pwd_block5));
        inputBlocks.add((EditText)parent.findViewById(R.id.enter_pwd_block6));
        vcodeLines.add(parent.findViewById(R.id.vcode_line1));
        vcodeLines.add(parent.findViewById(R.id.vcode_line2));
        vcodeLines.add(parent.findViewById(R.id.vcode_line3));
        vcodeLines.add(parent.findViewById(R.id.vcode_line4));
        vcodeLines.add(parent.findViewById(R.id.vcode_line5));
        vcodeLines.add(parent.findViewById(R.id.vcode_line6));

        // Each block gets its own DigitWatcher, so when filling one block sets text on the next
        // from inside a callback, the lengths each watcher recorded are not overwritten.
        for (EditText block: inputBlocks) {
            block.addTextChangedListener(new DigitWatcher());
            block.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Gaining focus reports the block at currentIndex, not v, so the callback
                        // always receives the position being filled.
                        callback.onViewClicked(getCurrentBlock());
                    }
                }
            });
            block.setKeyListener(new KeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_NUMBER;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete acts on the block before currentIndex, because currentIndex
                        // already points past the last filled block; clearing that block makes its
                        // watcher step currentIndex back. At index 0 nothing is cleared. Returning
                        // true consumes the key.
                        if (clearing) {
                            clearHandler.sendEmptyMessage(0);
                        } else {
                            if (currentIndex != 0) {
                                inputBlocks.get(currentIndex - 1).setText(null);
                            }
                        }
                        return true;
                    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // Digit keys append to the current block, and the block's filters still
                        // apply to that append.
                        getCurrentBlock().getText().append("" + (keyCode - KeyEvent.KEYCODE_0));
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
            });
            block.setFilters(new InputFilter[]{new InputFilter() {

                @Override
                public CharSequence filter(final CharSequence source, int start, int end,
                                           final Spanned dest, int dstart, int dend) {
                    // One non-digit character rejects the whole inserted chunk by returning an
                    // empty string; for example, inserting "1a" adds nothing. Returning null keeps
                    // the input as given, and the length filter then caps the block at one
                    // character.
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }

            }, new InputFilter.LengthFilter(1)});
        }

        View blocksParent = parent.findViewById(R.id.enter_pwd_edits);
        blocksParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onViewClicked(getCurrentBlock());
            }
        });

        phoneText = (TextView) parent.findViewById(R.id.tv_sms_phone);

        verifyCodeText = (TextView) parent.findViewById(R.id.tv_verify_code);
        verifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping verifyCodeText reports onLoginFailed to the callback.
                callback.onLoginFailed();
            }
        });
    }

    public EditText getCurrentBlock() {
        // currentIndex reaches 6 after the last digit; it is then mapped to the last block, so
        // callers never index past the list.
        if (currentIndex > 5) {
            return inputBlocks.get(currentIndex - 1);
        } else {
            return inputBlocks.get(currentIndex);
        }
    }

    public void setCode(String code) {
        PassportHelper.logFormat("the parse date is : ", code.length());

        // code needs at least one character, or charAt(0) throws, and a one-character code leaves
        // pendingDigits unchanged. Example from index 0 with "123456": the first block gets "1"
        // and pendingDigits keeps "23456"; each watcher then pulls the next digit until the sixth
        // digit fires onLoginSuccess.
        char first = code.charAt(0);
        if (code.length() > 1) {
            pendingDigits = code.substring(1);
        }
        EditText block = getCurrentBlock();
        block.setText(String.valueOf(first));

        CharSequence text = block.getText();
        block.setSelection(text.length());
    }

    public class DigitWatcher implements TextWatcher {

        public int newLength;
        public int oldLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // afterTextChanged receives only the final text, so these counts are kept here: after
            // is the inserted length and count is the replaced length.
            newLength = after;
            oldLength = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // Exactly one added character counts as a new digit. Replacing one digit with another
            // (count 1, after 1) matches neither branch and leaves currentIndex unchanged.
            if (newLength == oldLength + 1) {
                // increase
                vcodeLines.get(currentIndex).setEnabled(false);
                // After the sixth digit, pendingDigits is dropped, success is reported, and
                // currentIndex moves to 6, where getCurrentBlock keeps returning the last block.
                if (currentIndex == 5) {
                    // last one
                    pendingDigits = null;
                    callback.onLoginSuccess();
                    currentIndex++;
                } else {
                    currentIndex++;

                    getCurrentBlock().requestFocus();
                    // fill the next block with the next pending digit
                    if (pendingDigits != null && pendingDigits.length() > 0) {
                        char digit = pendingDigits.charAt(0);
                        pendingDigits = pendingDigits.length() > 1 ? pendingDigits.substring(1) : null;
                        // setText fires the next block's watcher synchronously, and that watcher
                        // advances again, so a multi-digit code fills the blocks in one cascade.
                        getCurrentBlock().setText(String.valueOf(digit));
                    }
                }
            } else if (newLength == oldLength - 1) {
                // back
                if (currentIndex != 0) {
                    currentIndex--;
                }
                vcodeLines.get(currentIndex).setEnabled(true);
                getCurrentBlock().requestFocus();
            }
        }
    }

    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Bound to the main looper, so line views are updated on the UI thread whichever thread sends
     * message 0.
     */
    public Handler clearHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Removes any posted clearRunnable, so a queued copy does not repeat the reset.
                removeCallbacks(clearRunnable);
                for (View line: vcodeLines) {
                    line.setEnabled(true);
                    line.setSelected(false);
                }
                clearing = false;
            } else {
                super.handleMessage(msg);
            }
        }
    };

}
