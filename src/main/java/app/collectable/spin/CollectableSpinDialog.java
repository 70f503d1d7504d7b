package app.collectable.spin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.CollectableGenerationParam;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.models.user.UserKeyCollectableResponseModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.views.CollectablesCountView;
import com.draviria.joyride.views.ScratchImageView;

import org.greenrobot.eventbus.EventBus;

import app.adjust.request.Notification;
import app.battle.analytics.JoyrideUtils;
import app.collectables.CollectableGenerator;
import app.concurrent.ThreadManager;
import app.quest.UserManager;
import app.support.AppUtils;

/**
 * The popup of a collectables store: a spin costs keys, the server generates collectables and keys,
 * and the result fills the slots (under a scratch card when the store asks for one).
 */
public class CollectableSpinDialog extends Dialog {
	public final CollectableGenerator spinService;
	public final CollectableGenerationParam generationParam;
	public final CollectablesStore collectablesStore;
	public final long generationCost;
	public final String generationTrigger;
	public final String popupSource;
	/** True from the spin request until its answer arrives; a second tap meanwhile is ignored. */
	public boolean inProgress;

	public ConstraintLayout rootLayout;
	public View cardLayout;
	public View cancelView;
	public TextView titleText;
	public TextView descriptionText;
	public TextView expiryText;
	public TextView spinButton;
	public CollectablesCountView collectablesCountView;
	public View divisorView;
	public LinearLayout tokenImagesLayout;
	public LinearLayout tokenImagesCenterLayout;
	public ScratchImageView scratchImage;

	public CollectableSpinDialog(Activity activity, CollectableGenerator spinService, CollectableGenerationParam generationParam,
								 long generationCost, String generationTrigger, String popupSource) {
		super(activity);
		this.spinService = spinService;
		this.generationParam = generationParam;
		this.generationCost = generationCost;
		this.generationTrigger = generationTrigger;
		this.popupSource = popupSource;
		// The caller passes the store's event id as the popup source.
		this.collectablesStore = spinService.state.storesByEventId.get(popupSource);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_collectable_spin);
		// the window would wrap the close icon alone: the layout's 0dp views take its width
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout = findViewById(R.id.spin_root);
		cardLayout = findViewById(R.id.spin_card);
		cancelView = findViewById(R.id.spin_cancel);
		titleText = findViewById(R.id.spin_title);
		descriptionText = findViewById(R.id.spin_description);
		expiryText = findViewById(R.id.spin_expiry);
		spinButton = findViewById(R.id.spin_button);
		collectablesCountView = findViewById(R.id.spin_collectables_count);
		divisorView = findViewById(R.id.spin_divisor);
		tokenImagesLayout = findViewById(R.id.spin_token_images);
		tokenImagesCenterLayout = findViewById(R.id.spin_token_images_center);

		titleText.setText(collectablesStore != null ? collectablesStore.getTitle() : "");
		descriptionText.setText(generationParam.getSubtitleText());
		if (collectablesStore != null && collectablesStore.isExpiryEnabled()) {
			expiryText.setText(AppParamModel.getInstance().getGenerationPopupExpiryText());
			expiryText.setVisibility(View.VISIBLE);
		}
		spinButton.setText(AppUtils.keyCountWithIcon(generationParam.getGenerationKeyCost()));
		cancelView.setOnClickListener(v -> dismiss());
		spinButton.setOnClickListener(v -> spin());
	}

	/** Asks the server for one generation; the answer comes back through a ResultCallback. */
	public void spin() {
		if (inProgress) {
			return;
		}
		inProgress = true;
		spinButton.setEnabled(false);
		String eventId = collectablesStore != null ? collectablesStore.getEventId() : popupSource;
		spinService.requestGeneration(eventId, generationTrigger, new ResultCallback(this, true));
	}

	/** The answer is in: the spin button works again and its label offers another spin. */
	public static void onResultReceived(CollectableSpinDialog dialog) {
		dialog.inProgress = false;
		dialog.spinButton.setEnabled(true);
		if (dialog.collectablesStore != null && dialog.collectablesStore.getSpinAgainText() != null) {
			dialog.spinButton.setText(dialog.collectablesStore.getSpinAgainText().replace("<num>", String.valueOf(dialog.generationParam.getGenerationKeyCost())));
		}
	}

	/**
	 * One result slot of n, in the order they are added: a key, a collectable's image by URL, or a
	 * given drawable (an empty slot).
	 */
	public void addTokenImage(boolean isKey, String imageUrl, Drawable drawable, int slotIndex, int n) {
		ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		if (isKey) {
			image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_icon_black));
		} else if (imageUrl != null) {
			JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(imageUrl).into(image);
		} else {
			image.setImageDrawable(drawable);
		}
		tokenImagesLayout.addView(image, Math.min(slotIndex, tokenImagesLayout.getChildCount()));
	}

	/**
	 * The server's answer to a spin. On success the generated keys and collectables are applied to
	 * the user's counts before the result is shown on the main thread; a failure only ends the spin.
	 */
	public static final class ResultCallback implements IResponseListener<UserKeyCollectableResponseModel> {
		public final CollectableSpinDialog spinDialog;
		public final boolean flag;

		public ResultCallback(CollectableSpinDialog spinDialog, boolean flag) {
			this.spinDialog = spinDialog;
			this.flag = flag;
		}

		@Override
		public void success(UserKeyCollectableResponseModel response) {
			if (response == null) {
				failure(null, null);
				return;
			}
			if (response.getUserCollectableDiffModels() != null) {
				spinDialog.spinService.state.applyCollectableDiffs(response.getUserCollectableDiffModels());
			}
			UserManager userManager = UserManager.getInstance();
			UserModel userModel = userManager.getUserModel();
			if (userModel != null) {
				userModel.updateLocalKeyCount(response.getKeyDiff());
				userManager.setUserModel(userModel);
				EventBus.getDefault().post(new Notification.RemoteKeysUpdated());
			}
			ThreadManager.getInstance().mainExecutor.handler.post(new GenerationResultAnimator(this, response));
		}

		@Override
		public void failure(Throwable t, String error) {
			ThreadManager.getInstance().mainExecutor.handler.post(() -> onResultReceived(spinDialog));
		}
	}
}
