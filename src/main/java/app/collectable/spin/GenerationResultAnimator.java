/*
 * Fills the spin dialog with the outcome of a generation request, run as a Runnable that holds the
 * dialog's result callback and the server response. It first tells the dialog a result arrived
 * and, for one animation type, adds a scratch overlay. It then rebuilds the token row in a fixed
 * order: one image per collectable won, then key slots, then empty slots up to the dialog's
 * maximum output. Last, it picks a title template by whether collectables, keys or both were won
 * and fills in the counts.
 */
package app.collectable.spin;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.models.user.UserCollectableDiffModel;
import com.draviria.joyride.models.user.UserKeyCollectableResponseModel;
import com.draviria.joyride.views.ScratchImageView;

import java.util.List;

import app.support.AppUtils;

public class GenerationResultAnimator implements Runnable {
	public final CollectableSpinDialog.ResultCallback dialogRef;
	public final UserKeyCollectableResponseModel response;
	public GenerationResultAnimator(CollectableSpinDialog.ResultCallback dialogRef, UserKeyCollectableResponseModel response) {
		this.dialogRef = dialogRef;
		this.response = response;
	}

	@Override
	public void run() {
		// The dialog is told about the result before any of its views are rebuilt below.
		CollectableSpinDialog.onResultReceived(dialogRef.spinDialog);
		CollectableSpinDialog dialog = dialogRef.spinDialog;
		int keyCost = response.getKeyDiff();
		List<UserCollectableDiffModel> diffs = response.getUserCollectableDiffModels();
		boolean state = dialogRef.flag;
		int N = dialog.generationParam.getMaxOutput();
		// Key slots to show are the store's key cost plus the response's key difference, e.g. cost
		// 1 and diff 2 give 3 key slots.
		int userKeyCount = dialog.generationParam.getGenerationKeyCost() + keyCost;;

			// Only animation type 2 adds a scratch view of 295 by 130 dp, pinned to the card's top
			// and centred in the root layout; the other views are then shown, with the expiry text
			// shown only when the store has expiry enabled.
			if (dialog.collectablesStore.getGenerationParam().getAnimationType() == 2) {
				dialog.scratchImage = new ScratchImageView(dialog.getContext());
				dialog.scratchImage.setLayoutParams(
						new LinearLayout.LayoutParams(AppUtils.dpToPx(295.0f, dialog.getContext().getResources()), AppUtils.dpToPx(130.0f, dialog.getContext().getResources())));
				dialog.scratchImage.setImageDrawable(ContextCompat.getDrawable(dialog.getContext(), R.drawable.transparent_image));
				// A generated id lets the ConstraintSet connections below refer to the new view.
				dialog.scratchImage.setId(View.generateViewId());
				dialog.rootLayout.addView(dialog.scratchImage);
				ConstraintSet constraintSet = new ConstraintSet();
				constraintSet.clone(dialog.rootLayout);
				constraintSet.connect(dialog.scratchImage.getId(), ConstraintSet.TOP, dialog.cardLayout.getId(), ConstraintSet.TOP);
				constraintSet.connect(dialog.scratchImage.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
				constraintSet.connect(dialog.scratchImage.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
				constraintSet.applyTo(dialog.rootLayout);
				dialog.scratchImage.setVisibility(View.VISIBLE);
				// Before Lollipop there is no elevation, so views draw in child order; re-adding
				// the cancel view puts it after the scratch view so it stays on top.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					dialog.rootLayout.removeView(dialog.cancelView);
					dialog.rootLayout.addView(dialog.cancelView);
				}
				dialog.scratchImage.setRevealListener(new ScratchRevealListener(dialog));

				dialog.titleText.setVisibility(View.VISIBLE);
				dialog.descriptionText.setVisibility(View.VISIBLE);
				dialog.spinButton.setVisibility(View.VISIBLE);
				dialog.collectablesCountView.setVisibility(View.VISIBLE);
				dialog.divisorView.setVisibility(View.VISIBLE);
				dialog.tokenImagesLayout.setVisibility(View.VISIBLE);
				dialog.tokenImagesCenterLayout.setVisibility(View.GONE);
				CollectablesStore currentStore = dialog.collectablesStore;
				if (currentStore!= null && currentStore.isExpiryEnabled()) {
					dialog.expiryText.setVisibility(View.VISIBLE);
				}
			}

		// Cleared first so slots from an earlier result don't pile up; slotIndex runs across all
		// three loops, so each image takes the next of the N positions.
		dialog.tokenImagesLayout.removeAllViews();
		int count = 0;
		int slotIndex = 0;
		for (UserCollectableDiffModel diff: diffs) {
			for (int i = 0; i < diff.getDiff(); i += 1) {
				int id = diff.getCollectableId();
				// Ids missing from the loaded collectables are skipped without taking a slot or
				// raising count, so they end up among the empty slots.
				Collectable c = dialog.spinService.state.collectablesById.get(id);
				if (c == null) {
					continue;
				}

				dialog.addTokenImage(false, c.getImage(Collectable.CollectableImageType.GATCHA), null, slotIndex, N);
				slotIndex += 1;
				count += 1;
			}
		}

		for (int i = 0; i < userKeyCount; i += 1) {
			dialog.addTokenImage(true, null, null, slotIndex, N);
			slotIndex += 1;
		}

		// Pads the row to N, e.g. N 5 with two collectables and one key adds two empty slots; when
		// the won items already reach N, none are added.
		for (int i = 0; i < N - (count + userKeyCount); i += 1) {
			dialog.addTokenImage(false, null, ContextCompat.getDrawable(dialog.getContext(), R.drawable.ic_emptyslot), slotIndex, N);
			slotIndex += 1;
		}

		// No collectables uses the key template, so zero of both lands here with 0 keys; no keys
		// uses the token template; otherwise the combined one gets keys in <num> and collectables
		// in <num1>. A single collectable or key is written as "a".
		String status = "";
		if (count == 0) {
			if (userKeyCount == 1) {
				status = AppParamModel.getInstance().getGenerationPopupTitleForKey().replace("<num>", "a");
			} else {
				status = AppParamModel.getInstance().getGenerationPopupTitleForKey().replace("<num>", String.valueOf(userKeyCount));
			}
		} else if (userKeyCount == 0) {
			if (count == 1) {
				status = AppParamModel.getInstance().getGenerationPopupTitleForToken().replace("<num>", "a");
			} else {
				status = AppParamModel.getInstance().getGenerationPopupTitleForToken().replace("<num>", String.valueOf(count));
			}
		} else {
			status = AppParamModel.getInstance().getGenerationPopupTitleForTokenKey().replace("<num>", String.valueOf(userKeyCount)).replace("<num1>", String.valueOf(count));
		}

		dialog.titleText.setText(status);
	}
}
