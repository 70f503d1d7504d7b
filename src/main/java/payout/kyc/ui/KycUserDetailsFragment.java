/*
 * Full-screen dialog that collects KYC details for a payout: a residency checkbox, full name, ID
 * number, ID-proof type and state. Three boolean flags gate the Continue button, and
 * updateContinueButton restyles, enables or disables it from them. buildKycUserInfo reads the
 * views when it is called, not the flags, into a KycUserInfo whose country is fixed to India.
 * Every view lookup goes through a per-fragment id cache that onDestroyView clears.
 */
package payout.kyc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.payout.model.KycUserInfo;

import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.payout.PayoutManager;
import app.kyc.flow.KycComponents;
import app.ui.room.LightFullScreenDialogFragment;
import localization.TranslationCache;
import kotlin.jvm.internal.Intrinsics;

public final class KycUserDetailsFragment extends LightFullScreenDialogFragment {
    /**
     * Maps a view id to its View in the current hierarchy. It is created lazily on the first
     * lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Starts true to match the checkbox forced to checked in onViewCreated. The other two flags
     * start false, so Continue starts disabled.
     */
    public boolean indianResident = true;
    public boolean hasIdNumber;
    public boolean hasFullName;

    /**
     * Static entry point that reads the given fragment's current field values. It needs the
     * fragment's view to exist.
     */
    public static final KycUserInfo getKycUserInfo(KycUserDetailsFragment kycUserDetailsFragment) {
        return kycUserDetailsFragment.buildKycUserInfo();
    }

    /**
     * Static entry point that restyles the given fragment's Continue button from its current
     * flags.
     */
    public static final void refreshContinueButton(KycUserDetailsFragment kycUserDetailsFragment) {
        kycUserDetailsFragment.updateContinueButton();
    }

    /**
     * All three flags must hold. For example, a name and ID entered with the residency box
     * unchecked gives the gray, unclickable button. Each branch sets background, clickable and
     * enabled together, so the look matches the behaviour.
     */
    public final void updateContinueButton() {
        if (this.hasFullName && this.hasIdNumber && this.indianResident) {
            LocalizedTextView backgroundView = (LocalizedTextView) _$_findCachedViewById(ViewIds.btn_continue);
            Intrinsics.checkExpressionValueIsNotNull(backgroundView, "btn_continue");
            backgroundView.setBackground(getResources().getDrawable(R.drawable.background_rounded_solid_joyride_pink));
            LocalizedTextView clickableView = (LocalizedTextView) _$_findCachedViewById(ViewIds.btn_continue);
            Intrinsics.checkExpressionValueIsNotNull(clickableView, "btn_continue");
            clickableView.setClickable(true);
            LocalizedTextView enabledView = (LocalizedTextView) _$_findCachedViewById(ViewIds.btn_continue);
            Intrinsics.checkExpressionValueIsNotNull(enabledView, "btn_continue");
            enabledView.setEnabled(true);
            return;
        }
        LocalizedTextView backgroundView = (LocalizedTextView) _$_findCachedViewById(ViewIds.btn_continue);
        Intrinsics.checkExpressionValueIsNotNull(backgroundView, "btn_continue");
        backgroundView.setBackground(getResources().getDrawable(R.drawable.background_rounded_solid_dark_gray));
        LocalizedTextView clickableView = (LocalizedTextView) _$_findCachedViewById(ViewIds.btn_continue);
        Intrinsics.checkExpressionValueIsNotNull(clickableView, "btn_continue");
        clickableView.setClickable(false);
        LocalizedTextView enabledView = (LocalizedTextView) _$_findCachedViewById(ViewIds.btn_continue);
        Intrinsics.checkExpressionValueIsNotNull(enabledView, "btn_continue");
        enabledView.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater is rejected by Intrinsics.checkParameterIsNotNull with an exception
        // naming the parameter. Passing false for attachToRoot leaves attaching the view to the
        // fragment framework.
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_kyc_user_details, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed when the
            // screen resumes. A detached fragment has no activity and skips this.
            activity.getWindow().setSoftInputMode(3);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null view fails the parameter check in the else branch before any setup runs.
        if (view != null) {
            super.onViewCreated(view, bundle);

            CheckBox checkBox = (CheckBox) _$_findCachedViewById(ViewIds.checkbox_indian_resident);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkbox_indian_resident");
            checkBox.setText(TranslationCache.translateOrDefault("KycUserDetailScreen_IndianResident_Label", "I am an Indian Resident"));
            ((CheckBox) _$_findCachedViewById(ViewIds.checkbox_indian_resident)).setOnCheckedChangeListener(new ConsentCheckListener(this));
            // The flag and the box are both forced to true after the listener is attached.
            // setChecked notifies that listener only if the box was not already checked.
            indianResident = true;
            CheckBox checkBox2 = (CheckBox) _$_findCachedViewById(ViewIds.checkbox_indian_resident);
            Intrinsics.checkExpressionValueIsNotNull(checkBox2, "checkbox_indian_resident");
            checkBox2.setChecked(true);
            // On a first view creation the name and ID flags are still false, so the button starts
            // gray and disabled.
            updateContinueButton();
            ((EditText) _$_findCachedViewById(ViewIds.et_full_name)).addTextChangedListener(new NameTextWatcher(this));
            ((EditText) _$_findCachedViewById(ViewIds.et_id_proof_number)).addTextChangedListener(new IdProofTextWatcher(this));

            PayoutManager payoutManager = PayoutManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(payoutManager, "PayoutManager.getInstance()");
            KycComponents payoutHelper = payoutManager.getPayoutHelper();
            Context context = getContext();
            // Without a context the spinners get no adapter; the note in buildKycUserInfo covers
            // what that means there.
            if (context != null) {

                /* Identity proof drop down setup */
                List<String> idProofs = payoutHelper.repository.getProofTypes();
                // No separate drop-down resource is set, so ArrayAdapter also uses this layout for
                // drop-down rows.
                ArrayAdapter idProofAdapter = new ArrayAdapter(context, R.layout.item_spinner_view_30sp, idProofs);
                Spinner spinner = (Spinner) _$_findCachedViewById(ViewIds.spinner_id_proof);
                Intrinsics.checkExpressionValueIsNotNull(spinner, "spinner_id_proof");
                spinner.setAdapter(idProofAdapter);
                Spinner spinner2 = (Spinner) _$_findCachedViewById(ViewIds.spinner_id_proof);
                Intrinsics.checkExpressionValueIsNotNull(spinner2, "spinner_id_proof");
                spinner2.setOnItemSelectedListener(new IdProofSelectionListener());

                /* State drop down setup */
                List<String> states = payoutHelper.repository.getStates();
                ArrayAdapter stateAdapter = new ArrayAdapter(context, R.layout.item_spinner_view_30sp, states);
                Spinner spinner3 = (Spinner) _$_findCachedViewById(ViewIds.spinner_state);
                Intrinsics.checkExpressionValueIsNotNull(spinner3, "spinner_state");
                spinner3.setAdapter(stateAdapter);
                Spinner spinner4 = (Spinner) _$_findCachedViewById(ViewIds.spinner_state);
                Intrinsics.checkExpressionValueIsNotNull(spinner4, "spinner_state");
                spinner4.setOnItemSelectedListener(new StateSelectionListener());
            }

            ((LocalizedTextView) _$_findCachedViewById(ViewIds.btn_continue)).setOnClickListener(new ContinueClickListener(this));
            ((ImageView) _$_findCachedViewById(ViewIds.back_button)).setOnClickListener(CancelPayoutClickListener.INSTANCE);
            // getDialog is null when the fragment is not shown as a dialog; then only the back
            // button cancels.
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setOnKeyListener(CancelOnBackKeyListener.INSTANCE);
            }

            // The shown event is tracked on each view creation, so a recreated view logs it again.
            PayoutManager trackingPayoutManager = PayoutManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(trackingPayoutManager, "PayoutManager.getInstance()");
            trackingPayoutManager.getPayoutHelper().analytics.trackKycPopupShown();

        } else {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
    }

    /**
     * Reads raw, untrimmed text from both fields. The residency value comes from the checkbox
     * itself, not from the indianResident flag. With no view, the lookups return null and the
     * checks throw.
     */
    public final KycUserInfo buildKycUserInfo() {
        KycUserInfo kycUserInfo = new KycUserInfo();
        kycUserInfo.setCountry("India");
        EditText fullNameText = (EditText) _$_findCachedViewById(ViewIds.et_full_name);
        Intrinsics.checkExpressionValueIsNotNull(fullNameText, "et_full_name");
        kycUserInfo.setFullName(fullNameText.getText().toString());
        EditText idNumberText = (EditText) _$_findCachedViewById(ViewIds.et_id_proof_number);
        Intrinsics.checkExpressionValueIsNotNull(idNumberText, "et_id_proof_number");
        kycUserInfo.setIdNumber(idNumberText.getText().toString());
        Spinner stateSpinner = (Spinner) _$_findCachedViewById(ViewIds.spinner_state);
        Intrinsics.checkExpressionValueIsNotNull(stateSpinner, "spinner_state");
        // getSelectedItem is null when the stateSpinner has no adapter or an empty list, and toString
        // then throws.
        kycUserInfo.setState(stateSpinner.getSelectedItem().toString());
        Spinner idProofSpinner = (Spinner) _$_findCachedViewById(ViewIds.spinner_id_proof);
        Intrinsics.checkExpressionValueIsNotNull(idProofSpinner, "spinner_id_proof");
        // The same null-selection case applies to the ID-proof spinner.
        kycUserInfo.setIdType(idProofSpinner.getSelectedItem().toString());
        CheckBox residentCheckBox = (CheckBox) _$_findCachedViewById(ViewIds.checkbox_indian_resident);
        Intrinsics.checkExpressionValueIsNotNull(residentCheckBox, "checkbox_indian_resident");
        kycUserInfo.setIndianResident(residentCheckBox.isChecked());
        return kycUserInfo;
    }

    /**
     * A hit returns the cached View. A miss searches the root view and stores the result, so later
     * calls skip findViewById. With no root view it returns null and stores nothing.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            _$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops a recreated view from being served Views of
        // the old hierarchy.
        clearCache();
    }
}
