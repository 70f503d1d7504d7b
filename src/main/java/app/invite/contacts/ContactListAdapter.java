/*
 * RecyclerView adapter that shows one row per ContactModelWrapper, with a name, a phone number, a
 * selection checkbox and a rounded photo. It keeps the caller's list itself, so later binds read
 * selection flags changed by row clicks or by the dialog's select-all, and a select-all only needs
 * notifyDataSetChanged. Row clicks go through ContactItemClickListener, which calls
 * onSelectionChanged so the owner can react.
 */
package app.invite.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.task.models.ContactModelWrapper;

import java.util.List;

import app.ViewIds;
import app.ui.room.RoundedCornersTransform;
import app.support.AppUtils;
import app.util.Utils;
import k.a.a.util.ImageRequestBuilder;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; the constructor stores the given reference, so changes the owner makes appear
     * after a notify call.
     */
    public final List<ContactModelWrapper> contacts;
    /**
     * Called with no arguments after each row toggle; LoadContactsTask passes an
     * UpdateInviteButtonAction here.
     */
    public final Function0<Unit> onSelectionChanged;

    /**
     * Inner class, so each holder can expose the adapter that created it to
     * ContactItemClickListener.
     */
    public final class ContactViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder.
        public final ContactListAdapter adapter = ContactListAdapter.this;

        public ContactViewHolder(View view) {
            super(view);
            // Intrinsics.checkParameterIsNotNull throws for a null value, so the throw null after
            // it is never reached; the same pattern recurs in this file.
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }

    /**
     * Both arguments are required; a null list or a null callback makes Intrinsics throw, naming
     * the parameter.
     */
    public ContactListAdapter(List<ContactModelWrapper> list, Function0<Unit> function0) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "contactList");
            throw null;
        } else if (function0 != null) {
            this.contacts = list;
            this.onSelectionChanged = function0;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "checkBoxListener");
            throw null;
        }
    }

    /**
     * Inflates the row without attaching it to parent, because RecyclerView attaches rows itself;
     * viewType is ignored, so every row uses the same layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            View inflateLayout = Utils.inflateLayout(parent, R.layout.item_view_select_contacts_dialog, parent, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) inflateLayout, "view");
            return new ContactViewHolder(inflateLayout);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    public int getItemCount() {
        return this.contacts.size();
    }

    /**
     * Binds the wrapper at position into a possibly reused row. Every visible field and the click
     * listener are set on each bind, so no value from a previously shown contact survives.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
        if (contactViewHolder != null) {
            ContactModelWrapper contactModelWrapper = this.contacts.get(position);
            View view = contactViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
            TextView textView = (TextView) view.findViewById(ViewIds.tv_usr_display_name);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.tv_usr_display_name");
            ContactModel contactModel = contactModelWrapper.contactModel;
            Intrinsics.checkExpressionValueIsNotNull((Object) contactModel, "contactModelWrapper.contactModel");
            textView.setText(contactModel.getFullName());
            View view2 = contactViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
            TextView textView2 = (TextView) view2.findViewById(ViewIds.tv_number);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "itemView.tv_number");
            ContactModel contactModel2 = contactModelWrapper.contactModel;
            Intrinsics.checkExpressionValueIsNotNull((Object) contactModel2, "contactModelWrapper.contactModel");
            textView2.setText(contactModel2.getUserABPhoneNo());
            View view3 = contactViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view3, "itemView");
            CheckBox checkBox = (CheckBox) view3.findViewById(ViewIds.cb_select_contact);
            Intrinsics.checkExpressionValueIsNotNull((Object) checkBox, "itemView.cb_select_contact");
            // Sets the checkbox from the stored flag; the adapter attaches no change listener to
            // it, so this call triggers nothing.
            checkBox.setChecked(contactModelWrapper.isSelected);
            // A fresh listener on each bind ties the reused row to its current wrapper; keeping
            // the old listener would toggle whichever contact this holder showed first.
            contactViewHolder.itemView.setOnClickListener(new ContactItemClickListener(contactViewHolder, contactModelWrapper));
            String imageUrl;
            ContactModel contactModel3 = contactModelWrapper.contactModel;
            Intrinsics.checkExpressionValueIsNotNull((Object) contactModel3, "contactModelWrapper.contactModel");
            // Picks the image source. When the contact image is null or empty, the string form of
            // AppUtils.buildThumbnailUri(true, image, 0L) is used; otherwise the stored image
            // string is used directly.
            if (contactModel3.getContactImage() == null || contactModel3.getContactImage().length() == 0) {
                ContactModel contactModel4 = contactModelWrapper.contactModel;
                Intrinsics.checkExpressionValueIsNotNull((Object) contactModel4, "contactModelWrapper.contactModel");
                imageUrl = AppUtils.buildThumbnailUri(true, contactModel4.getContactImage(), 0L).toString();
                Intrinsics.checkExpressionValueIsNotNull((Object) imageUrl, "Utility.getProfileAsUrl(\u2026ntactImage, 0).toString()");
            } else {
                ContactModel contactModel5 = contactModelWrapper.contactModel;
                Intrinsics.checkExpressionValueIsNotNull((Object) contactModel5, "contactModelWrapper.contactModel");
                imageUrl = contactModel5.getContactImage();
                Intrinsics.checkExpressionValueIsNotNull((Object) imageUrl, "contactModelWrapper.contactModel.contactImage");
            }
            ImageRequestBuilder imageRequestBuilder = (ImageRequestBuilder) Utils.buildImageRequest(contactViewHolder.itemView, "itemView", imageUrl);
            View view4 = contactViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view4, "itemView");
            // Loads the image into img_user using Glide request options with a rounded-corner,
            // centre-crop transform; the corner radius is 10 dp converted to pixels with the row's
            // context.
            imageRequestBuilder.applyAnyOptions(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransform(view4.getContext(), Utils.dpToPxWithContext(contactViewHolder.itemView, "itemView", "itemView.context", 10.0f), 0, RoundedCornersTransform.CornerType.CENTRE_CROP_ALL))).into((ImageView) contactViewHolder.itemView.findViewById(ViewIds.img_user));
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "holder");
        throw null;
    }
}
