/*
 * Inflates the email-entry layout into itself and rechecks the typed address on every edit. All
 * view lookups go through getCachedView, which stores findViewById results by id. The text watcher
 * calls isEmailValid after each change and shows or hides the error label to match. getEmailId
 * returns the raw text without checking it.
 */
package com.draviria.joyride.task.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;

import app.ViewIds;
import app.support.AppUtils;

public final class TaskUpdateEmailIdContentView extends ConstraintLayout {
    /**
     * Created on first lookup and keyed by boxed view ids. The map has a raw type, so every read
     * needs a cast.
     */
    public HashMap viewCache;

    public final void setupEmailTextWatcher() {
        EditText emailEditText = (EditText)this.getCachedView(ViewIds.et_email_id);
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (isEmailValid()) {
                    // INVISIBLE keeps the label's space in the layout, so the form does not shift
                    // as the address flips between valid and invalid.
                    setEmailErrorMessageVisibility(View.INVISIBLE);
                } else {
                    setEmailErrorMessageVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public final boolean isEmailValid() {
        boolean isValid;
        EditText emailEditText = (EditText)this.getCachedView(ViewIds.et_email_id);
        String emailAddress = emailEditText.getText().toString();
        // TextUtils.isEmpty also treats null as empty, so a cleared field fails without calling
        // AppUtils.isValidEmail.
        if (TextUtils.isEmpty(emailAddress)) {
            isValid = false;
        } else {
            isValid = AppUtils.isValidEmail(emailAddress);
        }

        return isValid;
    }

    public final String getEmailId() {
        EditText emailEditText = (EditText)this.getCachedView(ViewIds.et_email_id);
        return emailEditText.getText().toString();
    }

    public final void setEmailErrorMessageVisibility(int visibility) {
        LocalizedTextView errorMessageView = (LocalizedTextView)this.getCachedView(ViewIds.email_id_error_message);
        errorMessageView.setVisibility(visibility);
    }

    /**
     * Checks the map first and only calls findViewById on a miss, then stores the result. A null
     * result is stored too, but get still returns null for it, so a missing view is searched again
     * on each call.
     */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        View cachedView = (View)this.viewCache.get(resId);
        if (cachedView == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        } else {
            view = cachedView;
        }

        return view;
    }

    // Bit 2 of defaultsMask drops attrs, bit 4 drops defStyleAttr.
    public TaskUpdateEmailIdContentView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // For example, mask 6 passes null attrs and style 0, and mask 0 passes both through
        // unchanged.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // Inflation must come before setupEmailTextWatcher, which looks up the edit text in the
        // inflated layout.
        LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_task_update_email_id, this);
        this.setupEmailTextWatcher();
    }
}
