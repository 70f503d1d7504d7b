package com.draviria.joyride.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.joyride.R;

import app.support.AppUtils;

/**
 * A six-digit code entry: the digits typed into the hidden field show one per box. The listener
 * hears after every change whether the code is full, a paste that is not a six-digit code, and the
 * keyboard's done key.
 */
public class CodeView extends FrameLayout implements TextWatcher {

    public interface OnCodeActionListener {
        void onDoneClicked();

        void onCodeFull(boolean isCodeFull);

        void onInvalidCodePasted();
    }

    public static final int CODE_LENGTH = 6;

    public final PlainEditText editText;
    public final TextView[] digitViews = new TextView[CODE_LENGTH];
    public OnCodeActionListener listener;
    public String code = "";
    private boolean rewriting;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView digit = new TextView(context);
            digit.setGravity(Gravity.CENTER);
            // an empty box shows where its digit goes
            digit.setBackgroundResource(R.drawable.rounded_corner_outline_gray);
            digit.setTextSize(22f);
            int box = AppUtils.dpToPx(48f, getResources());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, box, 1f);
            params.setMarginStart(i == 0 ? 0 : box / 8);
            boxes.addView(digit, params);
            digitViews[i] = digit;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new PlainEditText(context);
        editText.setId(R.id.et_code);
        editText.setAlpha(0f);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                    listener.onDoneClicked();
                }
                return false;
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCodeFullListener(OnCodeActionListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public String getCode() {
        return code;
    }

    public void reset() {
        editText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Takes s as the whole code: its digits, at most six. Called by the field as the user types,
     * or directly to fill in a code (for example one read from an SMS).
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s == null ? "" : s.toString();
        String digits = text.replaceAll("[^0-9]", "");
        if (count > 1 && !rewriting && (digits.length() != CODE_LENGTH || digits.length() != text.length()) && listener != null) {
            listener.onInvalidCodePasted();
        }
        code = digits.length() > CODE_LENGTH ? digits.substring(0, CODE_LENGTH) : digits;
        for (int i = 0; i < CODE_LENGTH; i++) {
            digitViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (!code.equals(editText.getText().toString())) {
            rewriting = true;
            editText.setText(code);
            rewriting = false;
            editText.setSelection(code.length());
            return;
        }
        if (listener != null) {
            listener.onCodeFull(code.length() == CODE_LENGTH);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
