/*
 * Full-screen dialog that loads an image from a URI into a CropLayout and passes the cropped
 * bitmap to the onCropped consumer. FACTORY.newInstance stores the URI as a string argument.
 * onViewCreated reads it back, fills the crop view, posts popup-shown analytics, and wires up the
 * crop listener and both buttons. A successful crop or the cancel button dismisses the dialog, and
 * each button click is logged through logButtonClick. View lookups go through a per-instance cache
 * that is emptied when the view is destroyed.
 */
package app.profile.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.draviria.joyride.R;
import com.draviria.joyride.crop.CropLayout;
import com.draviria.joyride.crop.OnCropListener;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ViewIds;
import app.adjust.request.EventRequest;
import app.analytics2.BiEventManager;
import app.domain.PopupType;
import app.quest.UserManager;
import app.support.Logger;
import app.ui.room.LightFullScreenDialogFragment;

public final class ImageCropDialog extends LightFullScreenDialogFragment {
    public static final Factory2 FACTORY = new Factory2(null);
    /**
     * Receives the cropped bitmap. It may stay null, and it must be set before a crop finishes for
     * the result to be delivered.
     */
    public Consumer<Bitmap> onCropped;
    /**
     * Maps each view id to the View found for it. It is created on the first lookup and emptied by
     * clearCache.
     */
    public HashMap viewCache14;

    public static final class Factory2 {
        public Factory2(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * A null uri throws through Intrinsics instead of creating a dialog. The URI is stored as
         * a string under ImageUri in the fragment arguments.
         */
        public final ImageCropDialog newInstance(Uri uri) {
            if (uri != null) {
                ImageCropDialog imageCropDialog = new ImageCropDialog();
                Bundle bundle = new Bundle();
                bundle.putString("ImageUri", uri.toString());
                imageCropDialog.setArguments(bundle);
                return imageCropDialog;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "imageUri");
            throw null;
        }
    }

    /**
     * Static forwarder that lets ButtonClickListener log a click for the dialog it holds.
     */
    public static final void access$logButtonClick(ImageCropDialog dialog, String buttonName) {
        dialog.logButtonClick(buttonName);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.dialog_gallary_image_crop, viewGroup, false);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            Bundle arguments = getArguments();
            // Without arguments or the ImageUri key, the crop view gets no image and no
            // popup-shown event is posted, but the listeners below are still attached.
            String string = arguments != null ? arguments.getString("ImageUri") : null;
            if (string != null) {
                CropLayout cropLayout = (CropLayout) findViewCached(ViewIds.crop_view);
                Uri parse = Uri.parse(string);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) parse, "Uri.parse(it)");
                cropLayout.setUri(parse);
                Map map = new LinkedHashMap<>();
                String type = PopupType.ProfilePicturePopup.getType();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) type, "DialogType.ProfilePicturePopup.type");
                map.put("popupType", type);
                String name = PopupType.ProfilePicturePopup.getName();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) name, "DialogType.ProfilePicturePopup.getName()");
                map.put("popupName", name);
                map.put("extra_info", "True");
                // extra_info_7 records whether the current user already has a profile image: False
                // for null or empty text, True otherwise.
                CharSequence profileImage = UserManager.getInstance().getUserModel().getProfileImage(false);
                boolean hasProfileImage = true;
                if (profileImage == null || profileImage.length() <= 0) {
                    hasProfileImage = false;
                }
                if (hasProfileImage) {
                    map.put("extra_info_7", "True");
                } else {
                    map.put("extra_info_7", "False");
                }
                map.put("extra_info_2", "upload");
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", map));
                BiEventManager.getDefaultInstance().trackUserAction("profile_picture_editor_visited");
            }
            ((CropLayout) findViewCached(ViewIds.crop_view)).addOnCropListener(new OnCropListener() {
                @Override
                public void onFailure(Exception e) {
                    // A null exception throws. Otherwise the failure is only logged, with a
                    // missing message written as an empty string, and the dialog stays open.
                    if (e == null) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "e");
                        throw null;
                    }
                    String message = e.getMessage();
                    Logger.log(6, "Cropping Failed", message == null ? "" : message);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap == null) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "bitmap");
                        throw null;
                    }
                    // The bitmap goes to the consumer when one is set, and the dialog closes
                    // either way.
                    Consumer<Bitmap> onCropped = ImageCropDialog.this.onCropped;
                    if (onCropped != null) {
                        onCropped.accept(bitmap);
                    }
                    ImageCropDialog.this.dismiss();
                }
            });
            ((LocalizedButton) findViewCached(ViewIds.btnSetProfile)).setOnClickListener(new ButtonClickListener(0, this));
            ((LocalizedTextView) findViewCached(ViewIds.btn_cancel)).setOnClickListener(new ButtonClickListener(1, this));
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }

    public final void logButtonClick(String buttonName) {
        Map map = new LinkedHashMap<>();
        String name = PopupType.ProfilePicturePopup.getName();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) name, "DialogType.ProfilePicturePopup.getName()");
        map.put("viewName", name);
        map.put("buttonName", buttonName);
        map.put("clickDetailsTwo", "upload");
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", map));
    }

    /**
     * Returns null while the fragment has no view, and caches nothing in that case. A null result
     * from findViewById is stored too, but a stored null is treated as a miss, so the lookup
     * repeats on the next call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache14 == null) {
            this.viewCache14 = new HashMap();
        }
        View view = (View) this.viewCache14.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache14.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache14;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache after the view is destroyed stops it from handing out views of the
        // old hierarchy once a new view is created.
        super.onDestroyView();
        clearCache();
    }
}
