/*
 * Checks the full-name field as it changes and keeps the details fragment's hasFullName flag in
 * step, calling the static refreshContinueButton after each decision. Empty text clears the flag
 * and shows no error. Text with a leading space is replaced by its trimmed form and checked on the
 * callback that setText triggers. Any other text needs at least three characters, and the cursor
 * then moves to the end.
 */
package payout.kyc.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import app.ViewIds;
import localization.TranslationCache;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NameTextWatcher implements TextWatcher {
    public final KycUserDetailsFragment owner;

    @Override
    public void afterTextChanged(Editable editable) {
        String value;
        // A null Editable is handled the same as empty text.
        if (editable == null || (value = editable.toString()) == null) {
            value = "";
        }
        // Empty input shows no error; it clears hasFullName and refreshes the Continue button.
        if (TextUtils.isEmpty(value)) {
            this.owner.hasFullName = false;
            EditText editText = (EditText) this.owner._$_findCachedViewById(ViewIds.et_full_name);
            Intrinsics.checkExpressionValueIsNotNull((Object) editText, "et_full_name");
            editText.setError(null);
            KycUserDetailsFragment.refreshContinueButton(this.owner);
            return;
        }
        // Leading spaces are trimmed away; setting the text triggers this watcher again.
        if (StringsKt.startsWith(value, " ", false)) {
            ((EditText) this.owner._$_findCachedViewById(ViewIds.et_full_name)).setText(StringsKt.trim((CharSequence) value).toString());
        } else {
            // The length counts inner and trailing spaces: "Al " has length 3 and passes, while
            // "Al" has length 2 and shows the translated error.
            int length = value.length();
            if (length < 3) {
                this.owner.hasFullName = false;
                EditText editText2 = (EditText) this.owner._$_findCachedViewById(ViewIds.et_full_name);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText2, "et_full_name");
                editText2.setError(TranslationCache.translateOrDefault("KycUserDetailScreen_FullNameError_Label", "Minimum 3 characters required").toString());
            } else {
                this.owner.hasFullName = true;
                EditText editText3 = (EditText) this.owner._$_findCachedViewById(ViewIds.et_full_name);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText3, "et_full_name");
                editText3.setError(null);
            }
            // One refresh here covers both the error outcome and the valid outcome, before the
            // cursor is moved.
            KycUserDetailsFragment.refreshContinueButton(this.owner);
            ((EditText) this.owner._$_findCachedViewById(ViewIds.et_full_name)).setSelection(length);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public NameTextWatcher(KycUserDetailsFragment kycUserDetailsFragment) {
        this.owner = kycUserDetailsFragment;
    }
}
