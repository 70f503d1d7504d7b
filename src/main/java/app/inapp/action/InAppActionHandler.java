/*
 * Carries out the actions attached to an in-app campaign. performAction is the entry point: it
 * switches on the action's type and hands off to one handler per type, and the condition and
 * user-input handlers call back into performAction for their nested actions, so actions can chain.
 * Handlers check that the action is the matching subclass and log and return otherwise. Screen and
 * deep-link navigation and custom actions are announced as ActionPerformedEvent on the EventBus
 * held by ActionHub. Failures inside performAction are logged, not thrown.
 */
package app.inapp.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.activities.MoEActivity;
import com.moengage.inapp.InAppController;
import com.moengage.widgets.MoERatingBar;

import java.util.HashMap;
import java.util.Map;

import app.analytics.bundle.AnalyticsBundle;
import app.base.common.ui.clipboard.ClipboardUtils;
import app.engage.core.AttributeUtils;
import app.engage.core.IntentUtils;
import app.engage.core.Log;
import app.engage.evaluator.ConditionExpression;
import app.engage.inapp.event.EventBus;
import app.engage.inapp.model.ActionPerformedEvent;
import app.engage.inapp.model.CampaignData;
import app.engage.inapp.model.action.CallAction;
import app.engage.inapp.model.action.ConditionAction;
import app.engage.inapp.model.action.ConditionBlock;
import app.engage.inapp.model.action.CopyAction;
import app.engage.inapp.model.action.CustomAction;
import app.engage.inapp.model.action.InAppAction;
import app.engage.inapp.model.action.NavigationAction;
import app.engage.inapp.model.action.ShareAction;
import app.engage.inapp.model.action.SmsAction;
import app.engage.inapp.model.action.TrackAction;
import app.engage.inapp.model.action.UserInputAction;
import app.engage.inapp.model.types.ActionType;
import app.engage.inapp.model.types.NavigationType;
import app.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends IntentUtils for the shareText, isDialable and dialNumber helpers used below.
 */
public class InAppActionHandler extends IntentUtils
{
	/**
	 * Runs one action by its actionType; the catch logs whatever a handler throws, including
	 * ClassNotFoundException from navigateAction, so exceptions from a bad action are logged
	 * rather than passed to the caller.
	 */
	public void performAction(@NonNull Activity context, @NonNull View rootView,
			@NonNull InAppAction action, @NonNull CampaignData campaignData)
	{
		try
		{
				// An action can have be of multiple types so we need to inspect this primary action type and do the
				// relevant
				// parsing to get different data.
				switch (action.actionType)
				{
					// Most handlers get only the campaign id for their logs; the navigate, custom,
					// condition and user-input handlers take the whole CampaignData because they
					// publish events or run nested actions.
					case TRACK_DATA:
						trackAction(context, action, campaignData.campaignId);
						break;
					case NAVIGATE:
						navigateAction(context, action, campaignData);
						break;
					case SHARE:
						shareAction(context, action, campaignData.campaignId);
						break;
					case COPY_TO_CLIPBOARD:
						copyAction(context, action, campaignData.campaignId);
						break;
					case CALL:
						callAction(context, action, campaignData.campaignId);
						break;
					case SMS:
						smsAction(context, action, campaignData.campaignId);
						break;
					case CUSTOM:
						customAction(action, campaignData);
						break;
					// This branch alone uses rootView directly, passing it with the application
					// context rather than the activity.
					case SELF_HANDLE:
						Log.logVerbose("INAPP_ActionManager dismissAction() : Will try to dismiss in-app");
						InAppController.g().a(campaignData, context.getApplicationContext(), rootView,
								InAppController.g().a(context));
						InAppController.g().a(campaignData);
						break;
					case CONDITION:
						conditionAction(context, rootView, action, campaignData);
						break;
					case USER_INPUT:
						userInputAction(context, rootView, action, campaignData);
						break;
					// Any action type without a case here is only logged.
					default:
						Log.logError("INAPP_ActionManager onActionPerformed() : Not a valid action.");
				}
		} catch(Exception e)
		{
			Log.logger.e("INAPP_ActionManager onActionPerformed() : ", e);
		}
	}

	/**
	 * Share a text from the user's device
	 */
	public final void shareAction(@NonNull Context context, @NonNull final InAppAction action, String campaignId)
	{
		Log.logVerbose("INAPP_ActionManager shareAction() : will try to share text");
		// Each handler opens with this check: when the object is not the subclass its type
		// promises, the handler logs the campaign id and returns without casting.
		if (!(action instanceof ShareAction))
		{
			Utils.callLogger("INAPP_ActionManager shareAction() : " +
					"Not a valid share action. Campaign-id: ", campaignId);
			return;
		}

		ShareAction shareAction = (ShareAction) action;
		Log.logVerbose("INAPP_ActionManager shareAction() : Share Action: " + shareAction);

		// Empty text aborts before any share intent is built.
		if (AttributeUtils.isEmpty(shareAction.text))
		{
			Utils.callLogger("INAPP_ActionManager shareAction()" +
					" : Text to share is empty, aborting action. Campaign id: ", campaignId);
			return;
		}

		shareText(context, shareAction.text);
	}

	/**
	 * Launch sms intent to send messages
	 */
	public final void smsAction(@NonNull Context context, @NonNull final InAppAction action, String campaignId)
	{
		Log.logVerbose("INAPP_ActionManager smsAction() : will try to trigger sms intent");
		if (!(action instanceof SmsAction))
		{
			Utils.callLogger("INAPP_ActionManager smsAction() : " +
					"Not a valid sms action returning. Campaign-id: ", campaignId);
			return;
		}

		SmsAction smsAction = (SmsAction) action;
		Log.logVerbose("INAPP_ActionManager smsAction() : Sms Action: " + smsAction);

		// Both number and body are required; either being empty aborts.
		if (AttributeUtils.isEmpty(smsAction.number) || AttributeUtils.isEmpty(smsAction.body))
		{
			Utils.callLogger(
					"INAPP_ActionManager smsAction() : Either number or body is null Campaign id: ", campaignId);
			return;
		}

		// For number 12345 the URI is smsto:12345; ACTION_SENDTO with that URI addresses the
		// message and the text travels in the sms_body extra.
		Uri uri = Uri.parse(Utils.newBuilderString("smsto:").append(smsAction.number).toString());
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", smsAction.body);
		context.startActivity(intent);
	}

	/**
	 * Track custom attributes and custom events
	 */
	public final void trackAction(@NonNull Context context, @NonNull final InAppAction action, String campaignId)
	{
		Log.logVerbose("INAPP_ActionManager trackAction() : Will try to track data.");
		if (!(action instanceof TrackAction))
		{
			Utils.callLogger("INAPP_ActionManager trackAction() : " +
					"Not a valid track action. Campaign-id: ", campaignId);
			return;
		}

		TrackAction trackAction = (TrackAction) action;

		// Only event and user-attribute tracking are handled; other track types do nothing.
		switch (trackAction.trackType)
		{
			case TRACK_EVENT:
				trackEvent(context, trackAction,campaignId);
				break;

			case TRACK_USER_ATTRIBUTE:
				Log.logVerbose("INAPP_ActionManager trackUserAttribute() : " +
						"Will try to track user attribute");
				// The name is trimmed before the empty check and before tracking, so a
				// whitespace-only name aborts and " plan " is tracked as plan.
				if (AttributeUtils.isEmpty(trackAction.name.trim()))
				{
					Utils.callLogger("INAPP_ActionManager trackUserAttribute() : Cannot track user attribute " +
							"with empty name. Campaign id: ", campaignId);
					return;
				}
				MoEHelper.a(context).a(trackAction.name.trim(), trackAction.value);
				break;
		}
	}

	/**
	 * Take user's rating input & track it as an event or attribute
	 */
	public final void userInputAction(@NonNull Activity context, @NonNull View rootView,
			@NonNull final InAppAction action, @NonNull CampaignData campaignData)
	{
		Log.logVerbose("INAPP_ActionManager userInputAction() : Will try to capture user input.");
		if (!(action instanceof UserInputAction))
		{
			Log.logError(
					"INAPP_ActionManager userInputAction() : Not a valid User-Input action returning. Campaign-id:"
							+ campaignData);
			return;
		}

		UserInputAction userInputAction = (UserInputAction) action;
		Log.logVerbose("INAPP_ActionManager userInputAction() : User Input Action: " + userInputAction);

		// Only rating input is handled; other input types fall through and nothing runs.
		switch (userInputAction.inputType)
		{
			// With a widget id of 5 the view looked up is 30005.
			case RATING:
				// Widget views carry their id offset by 30000
				View view =
						rootView.findViewById(userInputAction.widgetId + 30000);

				if (view == null)
				{
					Log.logError(
							"INAPP_ActionManager userInputAction() : Did not find widget with the given id.");
					return;
				}

				// If the widget is missing or is not a rating bar, none of the nested actions run.
				if (!(view instanceof MoERatingBar))
				{
					Log.logError("INAPP_ActionManager userInputAction() : Given view is not a rating widget.");
					return;
				}

				// The rating is read once and shared by every nested action.
				float rating = ((MoERatingBar) view).getRating();

				// Nested actions run in list order: track actions are given the rating here, while
				// any other action goes back through performAction.
				for (InAppAction currentAction : userInputAction.actions)
				{
					if (currentAction.actionType == ActionType.TRACK_DATA)
					{
						TrackAction trackAction = (TrackAction) currentAction;
						switch (trackAction.trackType)
						{
							case TRACK_EVENT:
								// The map is created if absent and rating is written into it, so
								// the action object keeps the rating afterwards and any earlier
								// rating key is replaced; a 4.5-star rating adds rating=4.5.
								if (trackAction.attributes == null)
								{
									trackAction.attributes = new HashMap<>();
								}
								trackAction.attributes.put("rating", rating);
								trackEvent(context, trackAction,campaignData.campaignId);
								break;
							case TRACK_USER_ATTRIBUTE:
								// For attributes the rating replaces the action's own value.
								MoEHelper.a((Context) context).a(trackAction.name.trim(), rating);
								break;
						}
					} else
					{
						// Any other action just perform it.
						performAction(context, rootView, currentAction, campaignData);
					}
				}
		}
	}

	/**
	 * Copy the given text on the clipboard with the given label
	 */
	public final void copyAction(@NonNull Context context, @NonNull final InAppAction action, String campaignId)
	{
		Log.logVerbose("INAPP_ActionManager copyAction() : will try to copy text on clipboard");
		if (!(action instanceof CopyAction))
		{
			Utils.callLogger("INAPP_ActionManager copyAction() : " +
					"Not a valid copy action. Campaign-id: ", campaignId);
			return;
		}

		CopyAction copyAction = (CopyAction) action;
		Log.logVerbose("INAPP_ActionManager copyAction() : Copy Action: " + copyAction);

		// Empty text aborts; the label is passed through as stored on the action.
		if (AttributeUtils.isEmpty(copyAction.text))
		{
			Utils.callLogger("INAPP_ActionManager copyAction() : " +
					"Text to copy is empty, aborting action. Campaign id: ", campaignId);
			return;
		}

		ClipboardUtils.copyToClipboardWithToast(context, copyAction.text, copyAction.label);
	}

	/**
	 * Launch call intent
	 */
	public final void callAction(@NonNull Context context, @NonNull final InAppAction action, String campaignId)
	{
		Log.logVerbose("INAPP_ActionManager callAction() : will try to trigger call intent");
		if (!(action instanceof CallAction))
		{
			Utils.callLogger("INAPP_ActionManager callAction() : " +
					"Not a valid call action. Campaign-id: ", campaignId);
			return;
		}

		CallAction callAction = (CallAction) action;
		Log.logVerbose("INAPP_ActionManager callAction() : Call Action: " + callAction);

		// The number must be non-empty and accepted by isDialable; if either check fails, no call
		// starts and the log line below is written.
		if (!AttributeUtils.isEmpty(callAction.phoneNumber) && isDialable(callAction.phoneNumber))
		{
			dialNumber(context, callAction.phoneNumber);
			return;
		}

		Utils.callLogger(
				"INAPP_ActionManager callAction() : Phone number is empty, aborting action. Campaign-id: ",
				campaignId);
	}

	/**
	 * Navigates the user to an activity, a deep link or a rich landing page, depending on the
	 * navigation type. The params of the action are passed as extras or query parameters.
	 */
	public final void navigateAction(@NonNull Activity context, final InAppAction action, CampaignData campaignData)
			throws ClassNotFoundException
	{
		Log.logVerbose("INAPP_ActionManager navigateAction() : Will try to navigate user");
		if (!(action instanceof NavigationAction))
		{
			Log.logError(Utils.newBuilderString(
					"INAPP_ActionManager navigateAction() : " + "Not a valid navigation action. Campaign-id: ").append(campaignData.campaignId).toString());
			return;
		}

		NavigationAction navigationAction = (NavigationAction) action;
		Log.logVerbose(Utils.newBuilderString("INAPP_ActionManager navigateAction() : Navigation Action: ").append(navigationAction.toString()).toString());

		// An empty target aborts before any event is published.
		if (AttributeUtils.isEmpty(navigationAction.target))
		{
			Log.logError(Utils.newBuilderString("INAPP_ActionManager navigateAction() : " +
					"Navigation url empty, aborting action. Campaign id: ").append(campaignData.campaignId).toString());
			return;
		}

		final EventBus bus = ActionHub.getInstance().eventBus;
		// The event is published before the intent is built, for screen and deep-link navigation
		// only; it is sent even if Class.forName later fails, while rich-landing navigation
		// publishes nothing.
		if(navigationAction.navigationType != NavigationType.RICH_LANDING)
		{
			bus.publish(new ActionPerformedEvent(campaignData.campaignId,campaignData.campaignDetails, navigationAction));
		}
		Intent intent=null;
		switch (navigationAction.navigationType)
		{
			// target must be a fully qualified activity class name; if it cannot be loaded,
			// ClassNotFoundException leaves this method, performAction logs it and nothing starts.
			case EXTERNAL_SCREEN:
				intent = new Intent(context, Class.forName(navigationAction.target));
				Bundle extraPayload = new Bundle();
				if (navigationAction.params != null)
				{
					for (Map.Entry<String, Object> entry : navigationAction.params.entrySet())
					{
						// Every param becomes a string extra through String.valueOf, so 3 becomes
						// "3" and a null value becomes "null".
						extraPayload.putString(entry.getKey(), String.valueOf(entry.getValue()));
					}

					// An empty params map adds no extras.
					if (!extraPayload.isEmpty())
					{
						intent.putExtras(extraPayload);
					}
				}
				break;
			case DEEP_LINK:
				// Params are appended to the target as query parameters.
				intent = new Intent(Intent.ACTION_VIEW, buildNavigationUri(navigationAction));
				break;
			case RICH_LANDING:
				// Starts the bundled activity class with the built URL in the gcm_webUrl string
				// extra.
				intent = new Intent(context, MoEActivity.class);
				intent.putExtra("gcm_webUrl", buildNavigationUri(navigationAction).toString());
				break;
		}
		// intent stays null only when navigationType matches none of the cases, and then nothing
		// starts.
		if(intent!=null)
			context.startActivity(intent);
	}

	/**
	 * Builds the target URI with the additional params in the payload
	 */
	public final Uri buildNavigationUri(@NonNull NavigationAction navigationAction)
	{
		Uri uri = Uri.parse(navigationAction.target);

		// With no params the parsed target is returned unchanged.
		if (navigationAction.params == null)
		{
			return uri;
		}

		Uri.Builder builder = uri.buildUpon();

		for (Map.Entry<String, Object> entry : navigationAction.params.entrySet())
		{
			builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
		}

		return builder.build();
	}

	/**
	 * Track custom event, if the user had rated the inapp, in case this function would be called from
	 * userInputAction, a custom attribute corresponding to the rating is also added
	 */
	public final void trackEvent(@NonNull Context context, @NonNull final TrackAction action, String campaignId)
	{
		Log.logVerbose("INAPP_ActionManager trackEvent() : Will try to track event");

		// As in trackAction, the name is trimmed and a whitespace-only name aborts.
		if (AttributeUtils.isEmpty(action.name.trim()))
		{
			Utils.callLogger(
					"INAPP_ActionManager trackEvent() : Event name is empty cannot track event. Campaign id: ",
					campaignId);
			return;
		}

		// A fresh bundle is filled on each call; with null attributes the event is tracked with
		// none.
		AnalyticsBundle analyticsBundle = new AnalyticsBundle();
		if (action.attributes != null)
		{
			for (Map.Entry<String, Object> entry : action.attributes.entrySet())
			{
				analyticsBundle.put(entry.getKey(), entry.getValue());
			}
		}
		MoEHelper.a(context).a(action.name.trim(), analyticsBundle);

	}

	/**
	 * Custom actions are passed on through the event bus
	 */
	public final void customAction(@NonNull final InAppAction action, @NonNull final CampaignData campaignData)
	{
		Log.logVerbose("INAPP_ActionManager customAction() : will try to trigger a custom action callback");
		if (!(action instanceof CustomAction))
		{
			Log.logError(Utils.newBuilderString("INAPP_ActionManager customAction() : " +
					"Not a valid custom action. Camapaign-id: ").append(campaignData.campaignId).toString());
			return;
		}

		// customAction, bus and campaignData are final so the anonymous Runnable can capture them.
		final CustomAction customAction = (CustomAction) action;
		final EventBus bus = ActionHub.getInstance().eventBus;
		// Unlike navigateAction, which calls publish directly, this posts the event from a
		// Runnable handed to InAppController.g().g_3 rather than inline.
		InAppController.g().g_3.post(new Runnable()
		{
			@Override public void run()
			{
				bus.post(new ActionPerformedEvent(campaignData.campaignId,campaignData.campaignDetails, customAction));
			}
		});
	}

	public final void conditionAction(@NonNull Activity context, @NonNull View rootView,
			@NonNull InAppAction action, @NonNull CampaignData campaignData)
	{
		// This handler catches its own exceptions, so a failing condition is logged here rather
		// than in performAction.
		try
		{
			Log.logVerbose("INAPP_ActionManager conditionAction() : Will try to perform actionType based on condition.");
			if (!(action instanceof ConditionAction))
			{
				Log.logError("INAPP_ActionManager conditionAction() : " +
						"Not a valid Condition actionType. Will return. Campaign-id: " +
						campaignData.campaignId);
				return;
			}

			ConditionAction conditionAction = (ConditionAction) action;
			Log.logVerbose("INAPP_ActionManager conditionAction() : Condition Action: " + conditionAction);

			// Widget views carry their id offset by 30000
			View view = rootView.findViewById(conditionAction.widgetId +
					30000);

			if (view == null)
			{
				Log.logError("INAPP_ActionManager userInputAction() : Did not find widget with the given id.");
				return;
			}

			if (!(view instanceof MoERatingBar))
			{
				Log.logError("INAPP_ActionManager userInputAction() : Given view is not a rating widget.");
				return;
			}

			// logicMap holds only the rating, under the key rating, and is reused for every block.
			float rating = ((MoERatingBar) view).getRating();
			JSONObject logicMap = new JSONObject();
			logicMap.put("rating", rating);
			ConditionExpression conditionExpression;
			// Blocks are checked independently in list order, and every block whose condition
			// holds runs its actions, not just the first match.
			for (ConditionBlock block : conditionAction.conditions)
			{
				// Each block's single filter is wrapped in a JSON object with filter_operator set
				// to and and a filters array holding just that filter.
				JSONObject conditions = new JSONObject();
				conditions.put("filter_operator", "and");
				JSONArray filters = new JSONArray();
				filters.put(block.filter);
				conditions.put("filters", filters);
				conditionExpression = new ConditionExpression(conditions, logicMap);
				if (conditionExpression.evaluate())
				{
					for (InAppAction blockAction : block.actions)
					{
						// Nested actions go back through performAction, so a block may hold any
						// action type, including another condition.
						performAction(context, rootView, blockAction, campaignData);
					}
				}
			}
		} catch(Exception e)
		{
			Log.logger.e("INAPP_ActionManager conditionAction() : ", e);
		}
	}
}
