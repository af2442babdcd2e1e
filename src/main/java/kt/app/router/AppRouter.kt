/*
 * Declares the values that drive app navigation through the wrapped redux Router. Actions are the
 * inputs sent to it. Segue tells whether a transition is a plain move, optionally carrying a
 * Result, or ends the application. Screen lists every destination. Tab screens each carry the Tab
 * they belong to, so the bottom tab can be read straight from the current screen.
 */
package kt.app.router

import kt.api.model.PradTarget
import kt.api.model.Targets
import kt.api.model.Watcher
import kt.api.model.Zone
import kt.app.appActivity.AppActivityContainer
import kt.app.model.Stage
import kt.app.model.State
import kt.lib.redux.Router

/**
 * Holds the generic Router instantiated with this class's Action, the app State and
 * AppActivityContainer; all routing goes through value.
 */
class AppRouter (val value: Router<Action, State, AppActivityContainer>) {

    /**
     * Parameterless actions are singletons, so they compare by identity; the data class actions
     * below compare by their payloads.
     */
    sealed class Action {
        object AppTellsStart                : Action()
        object LandingTellsDone             : Action()
        object Back                         : Action()

        object PinCodeLogin                 : Action()
        object PinCodeDisable               : Action()
        object PinCodeLoginTellsDone        : Action()
        object PinCodeLoginTellsBack        : Action()

        object LoginAutoTellsDone           : Action()
        object LoginMsisdnTellsDone         : Action()
        object LoginCodeTellsDone           : Action()

        object WelcomeTellsSubscribed       : Action()
        object WelcomeTellsNotSubscribed    : Action()

        object WelcomeTellsChangeMsisdn     : Action()
        object LoginCodeTellsChangeMsisdn   : Action()
        object OnboardingTellsChangeMsisdn  : Action()

        object OnboardingTellsDone          : Action()
        object EntranceTellsDone            : Action()

        object Events                       : Action()
        object Watchers                     : Action()
        object About                        : Action()
        object Onboarding                   : Action()
        object Feedback                     : Action()

        object Logout                       : Action()
        object ManageSubscription           : Action()
        object Unsubscribed                 : Action()

        object SetPinCode                   : Action()
        /**
         * Data class actions carry the model object the next screen needs, so two actions for the
         * same watcher or target are equal.
         */
        data class WatcherEdit (val watcher: Watcher)   : Action()

        data class TargetEdit(val target: PradTarget)   : Action()
        object TargetAdd                                : Action()

        data class TargetOnMap(val target: PradTarget)  : Action()
        data class TargetTrack(val target: PradTarget)  : Action()

        /**
         * Zone actions carry the Targets collection along with the zone, mirroring the matching
         * Zones tab screens' constructor arguments.
         */
        data class AddZone(val targets: Targets)  : Action()
        data class EditZone(val zone: Zone, val targets: Targets)  : Action()
        data class ZoneProfile(val zone: Zone, val targets: Targets) :  Action()

        data class TargetAddTellsDone(val target: PradTarget)   : Action()
        data class TargetEditTellsDone(val target: PradTarget)  : Action()

        /**
         * Wraps a Stage.Emergency from the app model rather than a PradTarget or Zone.
         */
        data class Emergency(val emergency: Stage.Emergency)    : Action()

        object GeoRequest                                       : Action()
        /**
         * Carries which of the four Tab values was chosen.
         */
        data class TabAction(val tab: Tab)                      : Action()
    }

    /**
     * A Regular segue with the default null result is a plain transition; FinishApplication has no
     * payload.
     */
    sealed class Segue {
        data class Regular(val result: Result? = null)  : Segue()
        object FinishApplication : Segue()
    }

    /**
     * Each result wraps the PradTarget produced by the add or edit flow, matching the
     * TargetAddTellsDone and TargetEditTellsDone payloads.
     */
    sealed class Result {
        data class TargetAddResult(val target: PradTarget)      : Result()
        data class TargetEditResult(val target: PradTarget)     : Result()
    }

    /**
     * Tab objects are singletons, so a TabScreen's tab can be compared with == or matched in a
     * when without an else.
     */
    sealed class Tab {
        object Main     : Tab()
        object Zones    : Tab()
        object Settings : Tab()
        object More     : Tab()
    }

    /**
     * Screen is sealed, so a when over it must cover the loading, pin code and tab groups, or add
     * an else.
     */
    sealed class Screen {

        //================================================================================
        // Loading Stage Screens
        //================================================================================

        object Landing : Screen()

        object LoginAuto        : Screen()
        object LoginMsisdn      : Screen()
        object LoginCode        : Screen()

        object Welcome          : Screen()
        object OnboardingInfo   : Screen()
        object OnboardingOffer  : Screen()

        object Entrance         : Screen()

        object UpdateRequired   : Screen()

        //================================================================================
        // Pin Code
        //================================================================================

        data class PinCodeLogin(val isDisabling: Boolean)   : Screen()
        /**
         * The pin code login screen differs from this one only by its isDisabling flag, which
         * keeps two equal-looking login screens distinct by value.
         */
        object PinCodeSetup                                 : Screen()

        //================================================================================
        // Tab Screens
        //================================================================================

        sealed class TabScreen private constructor (val tab: Tab) : Screen() {

            /**
             * Because TabScreen's constructor is private, only classes nested in it can extend it.
             * Main, Settings, Zones and More only group names; their members extend TabScreen
             * directly, each passing a fixed Tab.
             */
            sealed class Main {
                object Targets  : TabScreen(Tab.Main)
                object Events   : TabScreen(Tab.Main)

                data class TargetEdit(val target: PradTarget)  : TabScreen(Tab.Main)
                object TargetAdd                               : TabScreen(Tab.Main)

                data class TargetOnMap(val target: PradTarget) : TabScreen(Tab.Main)
                data class TargetTrack(val target: PradTarget) : TabScreen(Tab.Main)
            }

            sealed class Settings {
                /**
                 * The trailing underscore keeps these root screens' names apart from their
                 * enclosing group classes.
                 */
                object Settings_       : TabScreen(Tab.Settings)
                object Subscription     : TabScreen(Tab.Settings)
                object GeoRequest       : TabScreen(Tab.Settings)
            }

            sealed class Zones {
                object Zones_ : TabScreen(Tab.Zones)
                /**
                 * Zone screens keep the Targets passed with the action, so equality depends on
                 * both zone and targets.
                 */
                data class AddZone(val targets: Targets)  : TabScreen(Tab.Zones)
                data class EditZone(val zone: Zone, val targets: Targets) : TabScreen(Tab.Zones)
                data class ZoneProfile(val zone: Zone, val targets: Targets) :  TabScreen(Tab.Zones)
            }

            sealed class More {
                object More_    : TabScreen(Tab.More)
                object Watchers     : TabScreen(Tab.More)
                object About        : TabScreen(Tab.More)
                object Feedback     : TabScreen(Tab.More)

                /**
                 * The only parameterised More screen; it is equal for equal watchers.
                 */
                data class WatcherEdit(val watcher: Watcher)  : TabScreen(Tab.More)
            }

        }
    }

    /**
     * The empty companion lets other code declare extensions on AppRouter.Companion.
     */
    companion object

}
