/*
 * Closed set of inputs to the settings screen: parameterless events are singleton objects, while
 * switch changes and tab navigation are data classes carrying the new checked state or the target
 * tab.
 */
package kt.ui.tabs.settings.settings

import kt.app.router.AppRouter

sealed class Action {
    object Start : Action()
    object Back : Action()

    object Refresh : Action()
    object InfoTracker : Action()
    object ActivityResult : Action()
    object Subscription : Action()
    object EnablePinCode : Action()
    object DisablePinCode : Action()
    data class PushChanged(val isChecked: Boolean) : Action()
    data class SmsChanged(val isChecked: Boolean) : Action()
    data class TrackerChanged(val isChecked: Boolean) : Action()
    object DialogOk : Action()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
}
