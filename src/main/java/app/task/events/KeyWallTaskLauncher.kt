package app.task.events

import androidx.appcompat.app.AppCompatActivity
import app.invite.contacts.KeyWallFragment
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.support.AppUtils

/**
 * @class KeyWallTaskLauncher
 *
 * @brief Launcher class for key wall task. It should be called to show key wall task dialog
 */

class KeyWallTaskLauncher {
    /**
     * Instance of TaskDataHandler
     */
    @JvmField val stateController : TaskDataHandler = TaskDataHandler()

    /**
     * Instance of TaskBiEventsHandler
     */
    @JvmField val analyticsController : TaskBiEventsHandler = TaskBiEventsHandler()

    /**
     * Checks whether key wall task should be shown or not
     */
    fun canShow() : Boolean {
        // The decision rests entirely on the key wall flag for the current language.
        return stateController.isKeyWallEnabledForLanguage()
    }

    /**
     * Shows task dialog
     *
     * @param viewName => Name of the view in which this task is triggered
     * @param triggerSource
     */
    fun showTaskDialog(viewName: String, triggerSource: String){
        // The click is tracked before the signup check, so it is logged even when the signup popup
        // opens instead.
        analyticsController.sendGenericClickEventOnTriggerOfTaskFragment(viewName, triggerSource)
        // Requires the current activity to be an AppCompatActivity. Any other type fails this
        // cast.
        val currentActivity: AppCompatActivity = AppUtils.getCurrentActivity() as AppCompatActivity
        // When the signup popup is shown, the key wall is not opened.
        if(GuestLoginManager.getInstance().showSignupPopup(currentActivity, GuestRegistrationSource.Monetization)){
            return
        }
        val fm = currentActivity.supportFragmentManager
        val fragment = KeyWallFragment.newInstance(triggerSource)
        fragment.show(fm, "TaskFragment")
    }

}
