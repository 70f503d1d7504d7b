/*
 * Builds a scrollable shipping-address form. The constructor inflates one of two layouts chosen by
 * the subclass's useLargeLayout(), fills a state spinner from OrderService, collects the five text
 * fields into editTexts and sets up their labels. While the view is attached to a window it
 * watches every field. Once setActionItem has supplied a DebouncedRunner, each edit schedules a
 * check that passes isFormValid() to the purchase action item. getJRCommerceAddress reads the
 * fields and the state at selectedStateIndex into a new address object. All view lookups go
 * through findCachedView, which memoizes findViewById by id.
 */
package com.draviria.joyride.purchase.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.purchase.IEnablePurchasePopupActionItem;
import com.draviria.joyride.purchase.model.JRCommerceAddress;
import com.draviria.joyride.purchase.model.States;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.purchase.flow.service.OrderService;
import app.purchase.shipping.ShippingSelectionListener;
import app.support.AppUtils;
import app.support.DebouncedRunner;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ShippingInputView extends ScrollView implements TextWatcher {

    /**
     * Lazily created map from a view id to the view found for it; only findCachedView reads or
     * writes it.
     */
    public HashMap _$_findViewCache;
    /**
     * Holds the required text fields in the order name, email, street, city, zip code, filled once
     * by the constructor; the state spinner is not in it. Both the emptiness check and the
     * text-watcher registration iterate this list.
     */
    public final List<EditText> editTexts;
    /**
     * This and debounce stay null until setActionItem is called; while debounce is null, edits
     * trigger no validation.
     */
    public IEnablePurchasePopupActionItem purchaseActionItem;
    public DebouncedRunner debounce;
    public ArrayAdapter<String> stateAdapter;
    /**
     * Position in states whose code becomes the address's state; it starts at 0 and nothing in
     * this class changes it.
     */
    public int selectedStateIndex;

    public final OrderService statesRepository = new OrderService();
    /**
     * Loaded once in the constructor from statesRepository; getJRCommerceAddress indexes it with
     * selectedStateIndex.
     */
    public List<States> states;

    /**
     * Returns true only when every field in editTexts has text and the email text passes
     * AppUtils.isValidEmail. The loop stops at the first empty field, so an empty city returns
     * false without looking at the zip code or the email. With an empty editTexts list the flag
     * stays true and only the email is checked.
     */
    public final boolean isFormValid() {
        boolean isNotEmpty = true;
        for (EditText et : editTexts) {
            isNotEmpty = !TextUtils.isEmpty(et.getText().toString());

            if (isNotEmpty) {
                continue;
            }
            break;
        }

        if (isNotEmpty) { //if all fields are there and not empty, lets validate the email id
            EditText et = (EditText) findCachedView(ViewIds.et_email_id);
            Intrinsics.checkExpressionValueIsNotNull(et, "et_email_id");
            return AppUtils.isValidEmail(et.getText().toString());
        }
        return false;
    }

    /**
     * Both arguments are required: a null in either one makes the Kotlin check throw before any
     * field is assigned, so a failed call leaves the earlier values in place.
     */
    public final void setActionItem(IEnablePurchasePopupActionItem enablePurchasePopupActionItem, DebouncedRunner debounce) {
        if (enablePurchasePopupActionItem == null) {
            Intrinsics.checkParameterIsNotNull(null, "enablePurchasePopupActionItem");
            throw null;
        }
        if (debounce == null) {
            Intrinsics.checkParameterIsNotNull(null, "debounce");
            throw null;
        }

        this.purchaseActionItem = enablePurchasePopupActionItem;
        this.debounce = debounce;
    }

    /**
     * Builds a fresh address from the current field text on each call; the text is copied as
     * typed, with no trimming or validation here.
     */
    public final JRCommerceAddress getJRCommerceAddress() {
        JRCommerceAddress jrCommerceAddress = new JRCommerceAddress();
        EditText et = (EditText) findCachedView(ViewIds.et_name);
        Intrinsics.checkExpressionValueIsNotNull(et, "et_name");
        jrCommerceAddress.setName(et.getText().toString());
        EditText et1 = (EditText) findCachedView(ViewIds.et_email_id);
        Intrinsics.checkExpressionValueIsNotNull(et1, "et_email_id");
        jrCommerceAddress.setEmail_id(et1.getText().toString());
        EditText et2 = (EditText) findCachedView(ViewIds.et_street);
        Intrinsics.checkExpressionValueIsNotNull(et2, "et_street");
        jrCommerceAddress.setAddress1(et2.getText().toString());
        EditText et3 = (EditText) findCachedView(ViewIds.et_city);
        Intrinsics.checkExpressionValueIsNotNull(et3, "et_city");
        jrCommerceAddress.setCity(et3.getText().toString());
        // The state comes from states, not from the spinner's text: selectedStateIndex picks the
        // entry and its code is stored. An index outside the list, which includes any index when
        // the list is empty, makes get throw IndexOutOfBoundsException.
        List<States> list = this.states;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statesList");
            throw null;
        }
        jrCommerceAddress.setState(list.get(this.selectedStateIndex).getCode());
        EditText et4 = (EditText) findCachedView(ViewIds.et_zipcode);
        Intrinsics.checkExpressionValueIsNotNull(et4, "et_zipcode");
        jrCommerceAddress.setZip(et4.getText().toString());
        return jrCommerceAddress;
    }

    /**
     * Watching starts on attach and stops on detach, so each attach adds one registration per
     * field and a detached view gets no text callbacks.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (EditText et : editTexts) {
            et.addTextChangedListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (EditText et : editTexts) {
            et.removeTextChangedListener(this);
        }
    }

    /** Implement the text changed callback **/
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

    }

    /** Implement the text changed callback **/
    public void onTextChanged(CharSequence cs, int start, int before, int count) {

    }

    /** Implement the text changed callback and adjust the button state accordingly **/
    public void afterTextChanged(Editable editable) {
        // Copying the field to a local keeps the null check and the call on the same object.
        // Before setActionItem the edit is dropped; after it, the validity check is handed to the
        // DebouncedRunner's postDebounced.
        DebouncedRunner debounce = this.debounce;
        if (debounce != null) {
            debounce.postDebounced(new Runnable() {
                @Override
                public final void run() {
                    IEnablePurchasePopupActionItem iEnablePurchasePopupActionItem;
                    // purchaseActionItem is read when the runnable runs, not when it was posted,
                    // so a later setActionItem call changes which item receives the result.
                    iEnablePurchasePopupActionItem = ShippingInputView.this.purchaseActionItem;
                    if (iEnablePurchasePopupActionItem != null) {
                        iEnablePurchasePopupActionItem.enableActionItem(ShippingInputView.this.isFormValid());
                    }
                }
            });
        }
    }

    /**
     * Called twice from the constructor, during superclass construction. An override therefore
     * runs before any subclass field initializer or constructor body and must not depend on them.
     * Its answer picks both the inflated form layout and the spinner item layout.
     */
    public abstract boolean useLargeLayout();

    /**
     * Mask 6 has bits 2 and 4 set, so the five-argument constructor passes a null attributeSet and
     * a defStyleAttr of 0.
     */
    public ShippingInputView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attributeSet and replaces only defStyleAttr, with 0.
     */
    public ShippingInputView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * The order of steps matters here. The layout must be inflated before any findCachedView call,
     * and states must be loaded before the adapter is built from them.
     */
    public ShippingInputView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.editTexts = new ArrayList<EditText>();
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        // Inflating with this as the root attaches the form's views as children of this
        // ScrollView, and those children are what the later findViewById lookups search.
        LayoutInflater.from(getContext()).inflate(useLargeLayout() ? R.layout.view_purchase_shipping_large : R.layout.view_purchase_shipping, this);
        states = statesRepository.getStates();
        int iconLayoutId = useLargeLayout() ? R.layout.item_spinner_setting_flow : R.layout.item_spinner_shipping_flow;
        List<States> list = this.states;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statesList");
            throw null;
        }
        // Initial capacity is the list's size; 10 is used only for an iterable that is not a
        // Collection.
        Collection stateNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        int index = 0;
        // index only guards against counting past Integer.MAX_VALUE; the names are added in list
        // order.
        for (States state : list) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            stateNames.add(state.getName());
            index = nextIndex;
        }
        // Going through a set drops repeated names, keeping the first occurrence of each in list
        // order, before the names become the spinner's items.
        List stateNameList = CollectionsKt.toList((Iterable) CollectionsKt.toMutableSet(stateNames));
        this.stateAdapter = new ArrayAdapter<String>(getContext(), iconLayoutId, stateNameList);

        Spinner spinner = (Spinner) findCachedView(ViewIds.spinner_states);
        ArrayAdapter<String> arrayAdapter = this.stateAdapter;
        if (arrayAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        spinner.setAdapter(arrayAdapter);
        ((Spinner) findCachedView(ViewIds.spinner_states)).setOnItemSelectedListener(new ShippingSelectionListener(this));

        // The order of these adds fixes the order in which isFormValid checks the fields.
        EditText et = (EditText) findCachedView(ViewIds.et_name);
        Intrinsics.checkExpressionValueIsNotNull(et, "et_name");
        editTexts.add(et);
        EditText et2 = (EditText) findCachedView(ViewIds.et_email_id);
        Intrinsics.checkExpressionValueIsNotNull(et2, "et_email_id");
        editTexts.add(et2);
        EditText et3 = (EditText) findCachedView(ViewIds.et_street);
        Intrinsics.checkExpressionValueIsNotNull(et3, "et_street");
        editTexts.add(et3);
        EditText et5 = (EditText) findCachedView(ViewIds.et_city);
        Intrinsics.checkExpressionValueIsNotNull(et5, "et_city");
        editTexts.add(et5);
        EditText et6 = (EditText) findCachedView(ViewIds.et_zipcode);
        Intrinsics.checkExpressionValueIsNotNull(et6, "et_zipcode");
        editTexts.add(et6);

        ((LocalizedTextView)findCachedView(ViewIds.name_label)).addReplacement("SettingsScreen_ProfileShippingAddress_Name_Label",
                new TextSpanAttr("Name", ContextCompat.getColor(getContext(),R.color.grey_progress_bar)));
        // Each label first gets a TextSpanAttr registered for its localization key in the
        // grey_progress_bar colour. Its text is then set to that key with an asterisk appended.
        // The same two steps repeat for the other five labels.
        TextView name = (LocalizedTextView) findCachedView(ViewIds.name_label);
        Intrinsics.checkExpressionValueIsNotNull(name, "name_label")
        ;
        name.setText("SettingsScreen_ProfileShippingAddress_Name_Label*");

        ((LocalizedTextView)findCachedView(ViewIds.email_label)).addReplacement("SettingsScreen_ProfileShippingAddress_Email_Label",
                new TextSpanAttr("Email", ContextCompat.getColor(getContext(),R.color.grey_progress_bar)));
        TextView email = (LocalizedTextView) findCachedView(ViewIds.email_label);
        Intrinsics.checkExpressionValueIsNotNull(email, "email_label")
        ;
        email.setText("SettingsScreen_ProfileShippingAddress_Email_Label*");

        ((LocalizedTextView)findCachedView(ViewIds.street_label)).addReplacement("SettingsScreen_ProfileShippingAddress_Street_Label",
                new TextSpanAttr("Street", ContextCompat.getColor(getContext(),R.color.grey_progress_bar)));
        TextView streetLabel = (LocalizedTextView) findCachedView(ViewIds.street_label);
        Intrinsics.checkExpressionValueIsNotNull(streetLabel, "street_label")
        ;
        streetLabel.setText("SettingsScreen_ProfileShippingAddress_Street_Label*");

        ((LocalizedTextView)findCachedView(ViewIds.city_label)).addReplacement("SettingsScreen_ProfileShippingAddress_City_Label",
                new TextSpanAttr("City", ContextCompat.getColor(getContext(),R.color.grey_progress_bar)));
        TextView cityLabel = (LocalizedTextView) findCachedView(ViewIds.city_label);
        Intrinsics.checkExpressionValueIsNotNull(cityLabel, "city_label")
        ;
        cityLabel.setText("SettingsScreen_ProfileShippingAddress_City_Label*");

        ((LocalizedTextView)findCachedView(ViewIds.state_label)).addReplacement("SettingsScreen_ProfileShippingAddress_State_Label",
                new TextSpanAttr("State", ContextCompat.getColor(getContext(),R.color.grey_progress_bar)));
        TextView stateLabel = (LocalizedTextView) findCachedView(ViewIds.state_label);
        Intrinsics.checkExpressionValueIsNotNull(stateLabel, "state_label")
        ;
        stateLabel.setText("SettingsScreen_ProfileShippingAddress_State_Label*");

        ((LocalizedTextView)findCachedView(ViewIds.zipcode_label)).addReplacement("SettingsScreen_ProfileShippingAddress_Zipcode_Label",
                new TextSpanAttr("Zipcode", ContextCompat.getColor(getContext(),R.color.grey_progress_bar)));
        TextView zipcodeLabel = (LocalizedTextView) findCachedView(ViewIds.zipcode_label);
        Intrinsics.checkExpressionValueIsNotNull(zipcodeLabel, "zipcode_label")
        ;
        zipcodeLabel.setText("SettingsScreen_ProfileShippingAddress_Zipcode_Label*");
    }

    /**
     * Bit 2 of defaultsMask replaces attributeSet with null, and bit 4 replaces defStyleAttr with 0. Values passed
     * under those bits are dropped.
     */
    public ShippingInputView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null :attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A null result from findViewById is stored too, but it reads back as a miss, so a missing id
     * is searched again on each call. Views found once stay in the map for the life of this view.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
