/*
 * Full-screen dialog that lets the user pick an ID image and upload it in the KYC flow.
 * onPermissionGranted opens the camera or the gallery according to imageSource. onActivityResult
 * then decodes the result, shows it, records the file in selectedImageFile and switches to the
 * selected-image view group. UploadClickListener sends that file together with userInfo.
 * showResultPopup reports the outcome, stores Pending on success and offers an Okay button that
 * ends the flow. All view lookups go through a per-id cache, which is emptied when the view is
 * destroyed.
 */
package payout.kyc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ViewIds;
import app.alerts.FileUtils;
import app.currency.CurrencyManager;
import app.domain.PopupType;
import localization.TranslationCache;
import app.payout.PayoutManager;
import payout.dialog.DialogHolder;
import payout.dialog.DismissingDialogAction;
import app.kyc.flow.KycComponents;
import app.kyc.flow.KycStatus;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.permission.PermissionType;
import app.ui.room.LightFullScreenDialogFragment;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.payout.kyc.view.KycResultContentView;
import com.draviria.joyride.payout.model.KycUserInfo;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import unnamed.UploadSourceClickListener;

public final class KycUploadFragment extends LightFullScreenDialogFragment implements UserPermissionStatusListener {

    /**
     * Holds either the camera's fixed file or a file resolved from the gallery URI, and stays null
     * until a pick sets it. Resetting the view leaves it unchanged, so uploads depend on
     * hasImageSelected rather than on this field.
     */
    public File selectedImageFile;

    /**
     * Maps view ids to views found under getView(). findView fills it lazily and clearCache
     * empties it.
     */
    public HashMap viewCache;

    /**
     * Camera and gallery results are told apart only by these two request codes in
     * onActivityResult, so the two values must differ.
     */
    public final int requestCodeCamera = 12301;

    public final int requestCodeGallery = 12302;

    /**
     * True only while the selected-image group is visible; UploadClickListener skips the upload
     * while it is false.
     */
    public boolean hasImageSelected;

    /**
     * Set from the "KYC_USER_INFO_DATA" argument in onViewCreated. While it is null, an upload
     * click only logs.
     */
    public KycUserInfo userInfo;

    /**
     * Analytics label sent with upload and cancel clicks. It becomes "Proof_uploaded" after a
     * successful pick, and resetting the view does not set it back.
     */
    public String proofUploadState = "proof_not_uploaded";

    /**
     * Decides which picker onPermissionGranted opens; NONE opens nothing.
     */
    public ImageSource imageSource = ImageSource.NONE;

    /**
     * Creates the "images" directory if it is missing and returns the fixed kyc_id_image.jpg
     * inside it, so each capture overwrites the previous one.
     */
    public final File getImageFile() {
        File externalFile = FileUtils.getExternalFile("images");
        Intrinsics.checkExpressionValueIsNotNull((Object) externalFile, "FileHelper.getExternalPath(\"images\")");
        externalFile.mkdirs();
        return new File(externalFile, "kyc_id_image.jpg");
    }

    /**
     * Builds the same path that getImageFile returns and shares it through the FileProvider
     * authority, so the camera app can write to the app's file.
     */
    public final void launchCamera() {
        Activity currentActivity = AppUtils.getCurrentActivity();
        File externalFile = FileUtils.getExternalFile("images");
        Intrinsics.checkExpressionValueIsNotNull((Object) externalFile, "FileHelper.getExternalPath(\"images\")");
        externalFile.mkdirs();
        Uri uriForFile = FileProvider.getUriForFile(currentActivity, "com.draviria.joyride.fileprovider", new File(externalFile, "kyc_id_image.jpg"));
        Intrinsics.checkExpressionValueIsNotNull((Object) uriForFile, "FileProvider.getUriForFi…rovider\", getImageFile())");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // "output" is the key MediaStore.EXTRA_OUTPUT names, so the camera writes the full photo
        // into the file and onActivityResult reads it from disk, not from the returned intent.
        intent.putExtra("output", uriForFile);
        startActivityForResult(intent, this.requestCodeCamera);
    }

    /**
     * Opens a chooser for any openable image. The picked URI comes back to onActivityResult under
     * requestCodeGallery.
     */
    public final void launchGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select ID"), this.requestCodeGallery);
    }

    /**
     * Static entry point used by ResetStateClickListener; selectedImageFile and proofUploadState
     * keep their values.
     */
    public static final void resetToDefaultState(KycUploadFragment fragment) {
        fragment.showDefaultState();
    }

    /**
     * Shows the pick-buttons group, hides the preview group and clears hasImageSelected, so the
     * flag always matches what is on screen.
     */
    public final void showDefaultState() {
        this.hasImageSelected = false;
        Group defaultGroup = (Group) findView(ViewIds.default_state_group);
        Intrinsics.checkExpressionValueIsNotNull((Object) defaultGroup, "default_state_group");
        defaultGroup.setVisibility(View.VISIBLE);
        Group selectedGroup = (Group) findView(ViewIds.image_selected_state_group);
        Intrinsics.checkExpressionValueIsNotNull((Object) selectedGroup, "image_selected_state_group");
        selectedGroup.setVisibility(View.GONE);
    }

    /**
     * Called only after the picked image has already been placed in the preview, so the group
     * never appears empty.
     */
    public final void showSelectedState() {
        this.hasImageSelected = true;
        Group defaultGroup = (Group) findView(ViewIds.default_state_group);
        Intrinsics.checkExpressionValueIsNotNull((Object) defaultGroup, "default_state_group");
        defaultGroup.setVisibility(View.GONE);
        Group selectedGroup = (Group) findView(ViewIds.image_selected_state_group);
        Intrinsics.checkExpressionValueIsNotNull((Object) selectedGroup, "image_selected_state_group");
        selectedGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Source chosen for the next pick; onPermissionGranted reads it.
     */
    public enum ImageSource {
        NONE, CAMERA, GALLERY
    }

    /**
     * Reached on the main thread through ShowResultRunnable; isSuccess true means the upload succeeded.
     * The loader is hidden only while the fragment is visible.
     */
    public static final void showResultPopup(KycUploadFragment fragment, boolean isSuccess) {
        if (fragment.isVisible()) {
            ProgressBar progressBar = (ProgressBar) fragment.findView(ViewIds.loader_spinner);
            Intrinsics.checkExpressionValueIsNotNull((Object) progressBar, "loader_spinner");
            progressBar.setVisibility(View.GONE);
            View findView = fragment.findView(ViewIds.loader_overlay);
            Intrinsics.checkExpressionValueIsNotNull((Object) findView, "loader_overlay");
            findView.setVisibility(View.GONE);
        }
        // Storing Pending's code makes KycStatus fromPreferences return Pending afterwards; a
        // failure leaves the stored status as it was.
        if (isSuccess) {
            PreferenceStore.putInt("kycStatus", KycStatus.Pending.getStatus());
        }
        FragmentActivity activity = fragment.getActivity();
        // With no attached activity no popup appears, although a successful result has already
        // stored Pending.
        if (activity != null) {
            DialogHolder dialogHolder = new DialogHolder();
            FragmentActivity fragmentActivity = activity;
            Intrinsics.checkExpressionValueIsNotNull((Object) fragmentActivity, "activity");
            PayoutResetRunnable payoutResetRunnable = PayoutResetRunnable.INSTANCE;
            // Both cancel controls are hidden and outside-touch cancelling is turned off below, so
            // Okay is the only action. Okay's action is given PayoutResetRunnable, which ends the
            // KYC flow.
            dialogHolder.dataModel.setOutsideCancelButtonVisible(false);
            dialogHolder.dataModel.setCancelButtonVisible(false);
            dialogHolder.dataModel.setTitleSeparatorVisible(false);
            JRPopupActionItem okayItem = new JRPopupActionItem();
            okayItem.setActionButtonType(JRPopupActionItem.ActionButtonType.solid);
            okayItem.setActionButtonText(TranslationCache.translateOrDefault("KYCStatusPopup_Okay_Button", "Okay").toString());
            okayItem.setActionButtonColor(R.color.joyride_pink);
            okayItem.setActionButtonTextColor(R.color.white);
            okayItem.setJrAction(new DismissingDialogAction(dialogHolder, payoutResetRunnable));
            List actions = new ArrayList();
            actions.add(okayItem);
            dialogHolder.dataModel.setActionList(actions);
            dialogHolder.dialogModel.cancelOnTouchOutside = false;
            // The title, subtitle, icon and popup type all switch on isSuccess.
            String title = isSuccess ? TranslationCache.translateOrDefault("KYCStatusPopup_UploadSuccessTitle_Label", "ID Submitted").toString() : TranslationCache.translateOrDefault("KYCStatusPopup_UploadFailureTitle_Label", "Submission Failed").toString();
            String subtitle = isSuccess ? TranslationCache.translateOrDefault("KYCStatusPopup_UploadSuccessSubTitle_Label", "Verification will take up to 48 hours.").toString() : TranslationCache.translateOrDefault("KYCStatusPopup_UploadFailureSubTitle_Label", "Our servers may be busy. Please try again after sometime.").toString();
            int iconRes = isSuccess ? R.drawable.ic_kyc_validation_success_tick : R.drawable.ic_kyc_validation_failure_tick;
            KycResultContentView kycResultContentView = new KycResultContentView(fragmentActivity, null, 0, 6);
            kycResultContentView.showResult(title, subtitle, iconRes);
            dialogHolder.dialogModel.contentView = kycResultContentView;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "activity.supportFragmentManager");
            PopupType popupType = isSuccess ? PopupType.KycResultSuccessPopup : PopupType.KycResultFailPopup;
            Map linkedHashMap = new LinkedHashMap();
            UserManager userManager = UserManager.getInstance();
            UserModel userModel;
            UserWallet userWallet;
            Number winningsAmount;
            // A missing user manager, user, wallet or winnings value falls back to -1, so
            // "extra_info_2" is then "-1" instead of being absent.
            if (userManager == null || (userModel = userManager.getUserModel()) == null
                    || (userWallet = userModel.getUserWallet()) == null
                    || (winningsAmount = userWallet.getWinningsAmount()) == null) {
                winningsAmount = -1;
            }
            linkedHashMap.put("extra_info_2", winningsAmount.toString());
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) currencyManager, "CurrencyManager.getInstance()");
            String currentCurrency = currencyManager.getUserCurrency();
            Intrinsics.checkExpressionValueIsNotNull((Object) currentCurrency, "CurrencyManager.getInstance().currentCurrency");
            linkedHashMap.put("extra_info_3", currentCurrency);
            dialogHolder.dialogModel.showDialog(supportFragmentManager, popupType, linkedHashMap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker changes nothing and shows no toast.
        if (resultCode == Activity.RESULT_OK) {
            // failed stays false for a request code that is neither camera nor gallery, so that
            // case shows no toast and still sets proofUploadState.
            boolean failed = false;
            if (requestCode == this.requestCodeCamera) {
                File imageFile = getImageFile();
                // Each branch assumes failure and clears the flag only after the preview is shown.
                // A missing file or any exception while decoding therefore ends in the toast.
                failed = true;
                if (imageFile.exists()) {
                    try {
                        Bitmap photo = Bitmap.createBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                        // Rotate the captured photo upright according to its EXIF orientation.
                        int orientation = new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Anything else, including the default ORIENTATION_NORMAL, stays at 0.
                        int rotationDegrees = orientation != ExifInterface.ORIENTATION_ROTATE_180 ? orientation != ExifInterface.ORIENTATION_ROTATE_90 ? orientation != ExifInterface.ORIENTATION_ROTATE_270 ? 0 : 270 : 90 : 180;
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) rotationDegrees);
                        // Draws a rotated copy through the matrix; at 90 degrees a 4000x3000 photo
                        // becomes 3000x4000, and the true flag filters the result.
                        Bitmap rotatedPhoto = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                        ((ImageView) findView(ViewIds.iv_selected_document)).setImageBitmap(rotatedPhoto);
                        showSelectedState();
                        // The file is recorded only once the preview has succeeded, so a failed
                        // capture keeps the earlier selection.
                        this.selectedImageFile = imageFile;
                        failed = false;
                    } catch (Exception ignored) {
                    }
                }
            } else if (requestCode == this.requestCodeGallery) {
                failed = true;
                // A result with no data URI counts as a failure.
                if (intent != null && intent.getData() != null) {
                    try {
                        Activity activity = getActivity();
                        if (activity != null) {
                            Context applicationContext = activity.getApplicationContext();
                            if (applicationContext != null) {
                                // The URI is turned into a filesystem path because the upload
                                // takes a File; a null path counts as a failure.
                                String pathFromUri = FileUtils.getPathFromUri(applicationContext, intent.getData());
                                if (pathFromUri != null) {
                                    // The file is recorded before the bitmap loads. If getBitmap
                                    // throws, the toast shows while the field already points at
                                    // the new file and the old preview stays on screen.
                                    this.selectedImageFile = new File(pathFromUri);
                                    Context context = getContext();
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap((context == null || (applicationContext = context.getApplicationContext()) == null) ? null : applicationContext.getContentResolver(), intent.getData());
                                    ((ImageView) findView(ViewIds.iv_selected_document)).setImageBitmap(bitmap);
                                    showSelectedState();
                                    failed = false;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Only a successful pick changes proofUploadState, and a later failed pick does not
            // change it back.
            if (failed) {
                Toast.makeText(getContext(), "Unable to get image of Your ID.", Toast.LENGTH_LONG).show();
            } else {
                this.proofUploadState = "Proof_uploaded";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater throws before anything is inflated.
        if (layoutInflater == null) {
            Intrinsics.checkParameterIsNotNull(null, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_kyc_image_upload, viewGroup, false);
    }

    /**
     * A denial does nothing: imageSource keeps its value and no picker opens.
     */
    @Override
    public void onPermissionDenied(PermissionType permissionType) {
    }

    @Override
    public void onPermissionGranted(PermissionType permissionType) {
        // The granted permission must match the stored source. Gallery needs ExternalStorage and
        // camera needs Video; any other pair, or NONE, opens nothing.
        switch (this.imageSource) {
            case GALLERY:
                if (permissionType == PermissionType.ExternalStorage) {
                    launchGallery();
                }
                break;
            case CAMERA:
                if (permissionType == PermissionType.Video) {
                    launchCamera();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null view throws before any setup runs.
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // If the arguments or the parcel are missing, userInfo keeps its earlier value, which may
        // be null; a null value makes upload clicks only log.
        if (arguments != null) {
            KycUserInfo kycUserInfo = (KycUserInfo) arguments.getParcelable("KYC_USER_INFO_DATA");
            if (kycUserInfo != null) {
                this.userInfo = kycUserInfo;
            }
        }
        // Each newly created view starts with the pick buttons shown and hasImageSelected false.
        showDefaultState();
        PayoutManager payoutManager = PayoutManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) payoutManager, "PayoutManager.getInstance()");
        KycComponents payoutHelper = payoutManager.getPayoutHelper();
        ((LocalizedTextView) findView(ViewIds.btn_upload_from_camera)).setOnClickListener(new UploadSourceClickListener(0, this, payoutHelper));
        ((LocalizedTextView) findView(ViewIds.btn_upload_from_gallery)).setOnClickListener(new UploadSourceClickListener(1, this, payoutHelper));
        ((ImageButton) findView(ViewIds.btn_cancel_image)).setOnClickListener(new ResetStateClickListener(this));
        ((LocalizedTextView) findView(ViewIds.btn_upload)).setOnClickListener(new UploadClickListener(this, payoutHelper));
        PayoutManager instance2 = PayoutManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "PayoutManager.getInstance()");
        KycComponents payoutHelper2 = instance2.getPayoutHelper();
        ((ImageView) findView(ViewIds.back_button)).setOnClickListener(new CancelClickListener(this, payoutHelper2));
        // When there is no dialog, no key listener is attached and only the on-screen back button
        // cancels.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new KeyDismissListener(this, payoutHelper2));
        }
        PayoutManager instance3 = PayoutManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance3, "PayoutManager.getInstance()");
        // Logs the not-uploaded popup event each time the view is created.
        instance3.getPayoutHelper().analytics.trackProofNotUploadedPopup();
    }

    /**
     * Returns the cached view for the id, or looks it up under getView() and caches it. With no
     * root view it returns null and caches nothing. An id that is not found is stored as null, and
     * since null reads as a miss it is looked up again next time.
     */
    public View findView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public boolean keepListeningForever() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed keeps a recreated view from getting views
        // of the old hierarchy.
        clearCache();
    }
}
