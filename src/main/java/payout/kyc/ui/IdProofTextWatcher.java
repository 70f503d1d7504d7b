/*
 * Checks the ID proof number field as it changes and keeps the details fragment's hasIdNumber flag
 * in step, calling updateContinueButton after each decision. Only afterTextChanged does any work.
 * Empty text clears the flag and shows no error. Text with a leading space is replaced by its
 * trimmed form and checked again on the callback that setText triggers. Any other text needs at
 * least three characters.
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

public final class IdProofTextWatcher implements TextWatcher {
    public final KycUserDetailsFragment owner;

    @Override
    public void afterTextChanged(Editable editable) {
        String value;
        // A null Editable is handled the same as empty text.
        if (editable == null || (value = editable.toString()) == null) {
            value = "";
        }
        // Empty input shows no error; it clears hasIdNumber and refreshes the Continue button.
        if (TextUtils.isEmpty(value)) {
            this.owner.hasIdNumber = false;
            EditText editText = (EditText) this.owner._$_findCachedViewById(ViewIds.et_id_proof_number);
            Intrinsics.checkExpressionValueIsNotNull((Object) editText, "et_id_proof_number");
            editText.setError(null);
            this.owner.updateContinueButton();
            return;
        }
        // Leading spaces are trimmed away; setting the text triggers this watcher again.
        if (StringsKt.startsWith(value, " ", false)) {
            ((EditText) this.owner._$_findCachedViewById(ViewIds.et_id_proof_number)).setText(StringsKt.trim((CharSequence) value).toString());
        } else {
            // The length is measured on the untrimmed text, so trailing and inner spaces count:
            // "ab " has length 3 and passes. The same length is used afterwards to put the cursor
            // at the end.
            int length = value.length();
            // Text such as "ab", with length 2, clears the flag and shows the translated
            // minimum-length error on the field.
            if (length < 3) {
                this.owner.hasIdNumber = false;
                EditText editText2 = (EditText) this.owner._$_findCachedViewById(ViewIds.et_id_proof_number);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText2, "et_id_proof_number");
                editText2.setError(TranslationCache.translateOrDefault("KycUserDetailScreen_IDProofError_Label", "Minimum 3 characters required").toString());
                this.owner.updateContinueButton();
            } else {
                this.owner.hasIdNumber = true;
                EditText editText3 = (EditText) this.owner._$_findCachedViewById(ViewIds.et_id_proof_number);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText3, "et_id_proof_number");
                editText3.setError(null);
                this.owner.updateContinueButton();
            }
            ((EditText) this.owner._$_findCachedViewById(ViewIds.et_id_proof_number)).setSelection(length);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public IdProofTextWatcher(KycUserDetailsFragment kycUserDetailsFragment) {
        this.owner = kycUserDetailsFragment;
    }
}
