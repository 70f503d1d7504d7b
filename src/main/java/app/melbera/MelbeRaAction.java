/*
 * Action for the release popup's single button: it opens the configured link, reports true to the
 * caller's consumer, records the click by button name and closes the dialog, in that order.
 */
package app.melbera;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.draviria.joyride.models.MelbeRaViewAttributes;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import app.popup.actions.PopupDialogFragment;
import app.support.AppUtils;

public final class MelbeRaAction implements JRAction {
	@Override
	public final void apply() {
		String actionUrl = attributes.getButtonUrl();
		// A missing URL or a collected activity skips only the browser step; the callback,
		// tracking and dismissal still run.
		if (actionUrl != null) {
			AppCompatActivity context = activity;
			if (context != null) {
				AppUtils.openUrlInBrowser(context, actionUrl);
			}
		}

		Consumer callback = this.callback;
		if (callback != null) {
			callback.accept(true);
		}

		presenter.trackButtonClick(popupDialog, buttonName);
		popupDialog.dismissIfShowing();
	}

	public final String buttonName;
	public final MelbeRaPresenter presenter;
	public final MelbeRaViewAttributes attributes;
	public final AppCompatActivity activity;
	public final Consumer callback;
	public final PopupDialogFragment popupDialog;

	/**
	 * buttonName serves both as the tracked name and, in the presenter, as the visible label;
	 * callback is null whenever the presenter is called with flag 4.
	 */
	public MelbeRaAction(String buttonName, MelbeRaPresenter presenter, MelbeRaViewAttributes attributes, AppCompatActivity activity, Consumer callback, PopupDialogFragment popupDialog, JRDialogDataModel model) {
		super();
		this.buttonName = buttonName;
		this.presenter = presenter;
		this.attributes = attributes;
		this.activity = activity;
		this.callback = callback;
		this.popupDialog = popupDialog;
	}
}
