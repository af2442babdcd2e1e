/*
 * Handles screen navigation as a back stack of screens, then shows the result in the activity's
 * view container. reduce takes an action, the app state and the current stack, and returns a new
 * stack plus a segue saying how to move. It never changes the stack passed in. createController
 * turns one screen into a view controller, with the factory in scope. render takes a route of
 * screen/controller pairs and a segue, then either replaces the single visible view with the last
 * route entry's view or finishes the activity.
 */
package kt.app.router

import android.view.WindowManager
import kt.app.appActivity.AppActivityContainer
import kt.app.model.State
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.view.hideSoftKeyboard
import kt.ui.entrance.EntranceView
import kt.ui.geoRequest.GeoRequestView
import kt.ui.landing.LandingView
import kt.ui.loginAuto.LoginAutoView
import kt.ui.loginCode.LoginCodeView
import kt.ui.loginMsisdn.LoginMsisdnView
import kt.ui.onboardingInfo.OnboardingInfoView
import kt.ui.onboardingOffer.OnboardingOfferView
import kt.ui.pinCode.login.PinCodeLoginView
import kt.ui.pinCode.setup.PinCodeSetupView
import kt.ui.tabs.main.events.EventsView
import kt.ui.tabs.main.targetAdd.TargetAddView
import kt.ui.tabs.main.targetEdit.TargetEditView
import kt.ui.tabs.main.targetOnMap.TargetOnMapView
import kt.ui.tabs.main.targetTrack.TargetTrackView
import kt.ui.tabs.main.targets.TargetsView
import kt.ui.tabs.more.about.AboutView
import kt.ui.tabs.more.feedback.FeedbackView
import kt.ui.tabs.more.more.MoreView
import kt.ui.tabs.more.watcherEdit.WatcherEditView
import kt.ui.tabs.more.watchers.WatchersView
import kt.ui.tabs.settings.settings.SettingsView
import kt.ui.tabs.settings.subscription.SubscriptionView
import kt.ui.tabs.zones.editZone.EditZoneView
import kt.ui.tabs.zones.zoneProfile.ZoneProfileView
import kt.ui.tabs.zones.zones.ZonesView
import kt.ui.updateRequired.UpdateRequiredView
import kt.ui.welcome.WelcomeView

/**
 * Holds no state, so every result depends only on the arguments passed to its methods.
 */
object AppRouterImpl {

    /**
     * Branches are tested top to bottom and the first match wins. Each branch returns either the
     * same stack or a new list built by copying, plus or minus. An action that matches no branch
     * throws NoWhenBranchMatchedException.
     */
    fun reduce(
        action: AppRouter.Action,
        state: State,
        stack: List<AppRouter.Screen>
    ): Pair<List<AppRouter.Screen>, AppRouter.Segue> {

        // All three flags read the preferences. When preferences is null, all three are false, so
        // the user counts as unauthorized, promo not passed and no pin code set.
        val authorized = state.basic.preferences?.authToken != null

        val promo_passed = state.basic.preferences?.isPromoPassed == true

        val pin_code_set = state.basic.preferences?.pinCode != null

        return when {

            // A start only builds a stack when none exists. With a pin code set, the result is
            // [Landing, PinCodeLogin(false)], so the pin screen is on top. With an existing stack,
            // the stack is kept unchanged.
            action is AppRouter.Action.AppTellsStart ->
                if (stack.isEmpty()) {
                    val aStack = mutableListOf<AppRouter.Screen>()
                    aStack.add(AppRouter.Screen.Landing)
                    if (pin_code_set) {
                        aStack.add(AppRouter.Screen.PinCodeLogin(false))
                    }
                    aStack to AppRouter.Segue.Regular()
                } else {
                    stack to AppRouter.Segue.Regular()
                }

            action == AppRouter.Action.PinCodeLogin -> {
                val aStack = mutableListOf<AppRouter.Screen>()
                // The containment check uses equality with a fresh PinCodeLogin(false). A repeated
                // login request therefore leaves the stack unchanged instead of pushing a second
                // pin screen.
                if (stack.contains(AppRouter.Screen.PinCodeLogin(false))) {
                    stack to AppRouter.Segue.Regular()
                } else {
                    aStack.addAll(stack)
                    aStack.add(AppRouter.Screen.PinCodeLogin(false))
                    aStack to AppRouter.Segue.Regular()
                }
            }

            // There is no duplicate check here, so each disable request pushes another
            // PinCodeLogin(true).
            action == AppRouter.Action.PinCodeDisable -> {
                val aStack = mutableListOf<AppRouter.Screen>()
                aStack.addAll(stack)
                aStack.add(AppRouter.Screen.PinCodeLogin(true))
                aStack to AppRouter.Segue.Regular()

            }

            action == AppRouter.Action.PinCodeLoginTellsDone -> {
                val aStack = mutableListOf<AppRouter.Screen>()
                aStack.addAll(stack)
                // remove drops only the first equal entry. Both variants are removed, so one done
                // action closes either the login or the disabling pin screen.
                aStack.remove(AppRouter.Screen.PinCodeLogin(false))
                aStack.remove(AppRouter.Screen.PinCodeLogin(true))
                aStack to AppRouter.Segue.Regular()
            }

            // Going back from the pin login screen finishes the app rather than popping, so the
            // screens under it can't be reached without a pin.
            action == AppRouter.Action.PinCodeLoginTellsBack ->
                stack to AppRouter.Segue.FinishApplication

            // A stack of zero or one screen finishes the app. Otherwise Kotlin's list minus
            // removes the first element equal to the top screen.
            action == AppRouter.Action.Back ->
                if (stack.size <= 1) {
                    stack to AppRouter.Segue.FinishApplication
                } else {
                    (stack - stack.last()) to AppRouter.Segue.Regular()
                }

            action == AppRouter.Action.LandingTellsDone ->
                selectLandingExit(authorized)

            action == AppRouter.Action.LoginAutoTellsDone ->
                selectLoginAutoExit(authorized)

            // The login and onboarding steps replace the whole stack with one screen. Back from
            // any of them therefore hits the size-one case and finishes the app.
            action == AppRouter.Action.LoginMsisdnTellsDone ->
                listOf(AppRouter.Screen.LoginCode) to AppRouter.Segue.Regular()

            action == AppRouter.Action.LoginCodeTellsDone ->
                listOf(AppRouter.Screen.Welcome) to AppRouter.Segue.Regular()

            action == AppRouter.Action.WelcomeTellsSubscribed ->
                selectWelcomeSubscribedExit(promo_passed)

            action == AppRouter.Action.WelcomeTellsNotSubscribed ->
                listOf(AppRouter.Screen.OnboardingOffer) to AppRouter.Segue.Regular()

            // Logout and every change-number request reset the stack to the number entry screen
            // alone.
            action == AppRouter.Action.Logout ||
                    action == AppRouter.Action.OnboardingTellsChangeMsisdn ||
                    action == AppRouter.Action.LoginCodeTellsChangeMsisdn ||
                    action == AppRouter.Action.WelcomeTellsChangeMsisdn ->
                listOf(AppRouter.Screen.LoginMsisdn) to AppRouter.Segue.Regular()

            action == AppRouter.Action.OnboardingTellsDone ->
                listOf(AppRouter.Screen.Entrance) to AppRouter.Segue.Regular()

            action == AppRouter.Action.EntranceTellsDone ->
                listOf(AppRouter.Screen.TabScreen.Main.Targets) to AppRouter.Segue.Regular()

            // The branches from here on push one screen onto the current stack and keep everything
            // below it.
            action == AppRouter.Action.Events ->
                (stack + AppRouter.Screen.TabScreen.Main.Events) to AppRouter.Segue.Regular()

            action == AppRouter.Action.Watchers ->
                (stack + AppRouter.Screen.TabScreen.More.Watchers) to AppRouter.Segue.Regular()

            action == AppRouter.Action.About ->
                (stack + AppRouter.Screen.TabScreen.More.About) to AppRouter.Segue.Regular()

            action == AppRouter.Action.Feedback ->
                (stack + AppRouter.Screen.TabScreen.More.Feedback) to AppRouter.Segue.Regular()

            action == AppRouter.Action.ManageSubscription ->
                (stack + AppRouter.Screen.TabScreen.Settings.Subscription) to AppRouter.Segue.Regular()

            action == AppRouter.Action.Unsubscribed ->
                listOf(AppRouter.Screen.OnboardingOffer) to AppRouter.Segue.Regular()

            action is AppRouter.Action.WatcherEdit ->
                (stack + AppRouter.Screen.TabScreen.More.WatcherEdit(action.watcher)) to AppRouter.Segue.Regular()

            action is AppRouter.Action.TargetEdit ->
                (stack + AppRouter.Screen.TabScreen.Main.TargetEdit(action.target)) to AppRouter.Segue.Regular()

            action is AppRouter.Action.TargetAdd ->
                (stack + AppRouter.Screen.TabScreen.Main.TargetAdd) to AppRouter.Segue.Regular()

            // Pops the add screen and carries the added target in the segue. render passes
            // segue.result to the view that becomes visible through onViewResult. On an empty
            // stack, last() throws NoSuchElementException.
            action is AppRouter.Action.TargetAddTellsDone ->
                (stack - stack.last()) to AppRouter.Segue.Regular(
                    AppRouter.Result.TargetAddResult(action.target)
                )

            action is AppRouter.Action.TargetEditTellsDone ->
                (stack - stack.last()) to AppRouter.Segue.Regular(
                    AppRouter.Result.TargetEditResult(action.target)
                )

            action is AppRouter.Action.TargetOnMap ->
                selectTabMainTargetOnMap(stack, action.target) to
                        AppRouter.Segue.Regular()

            action is AppRouter.Action.TargetTrack ->
                selectTabMainTrack(stack, action.target) to
                        AppRouter.Segue.Regular()

            action is AppRouter.Action.ZoneProfile ->
                (stack + AppRouter.Screen.TabScreen.Zones.ZoneProfile(action.zone, action.targets)) to
                        AppRouter.Segue.Regular()

            // Replaces the top screen instead of pushing. For example, [Zones_, ZoneProfile(z, t)]
            // becomes [Zones_, EditZone(z, t)], so Back from editing skips the profile.
            action is AppRouter.Action.EditZone ->
                (stack - stack.last() + AppRouter.Screen.TabScreen.Zones.EditZone(action.zone, action.targets)) to
                        AppRouter.Segue.Regular()

            action is AppRouter.Action.AddZone ->
                (stack + AppRouter.Screen.TabScreen.Zones.AddZone(action.targets)) to
                        AppRouter.Segue.Regular()

            action is AppRouter.Action.Emergency ->
                selectEmergency(action.emergency)

            action == AppRouter.Action.Onboarding ->
                listOf(AppRouter.Screen.OnboardingInfo) to AppRouter.Segue.Regular()

            action == AppRouter.Action.SetPinCode ->
                (stack + AppRouter.Screen.PinCodeSetup) to AppRouter.Segue.Regular()

            // When the top screen already belongs to the chosen tab, tabHome is used. Otherwise
            // the tabBringToTop result is kept only if it contains at least one screen of that
            // tab. If it has none, the branch falls back to tabHome. last() throws on an empty
            // stack.
            action is AppRouter.Action.TabAction ->
                if (stack.last().let { it is AppRouter.Screen.TabScreen && it.tab == action.tab }) {
                    tabHome(stack, action.tab) to AppRouter.Segue.Regular()
                } else tabBringToTop(stack, action.tab).let {
                    if (it.any { screen -> screen is AppRouter.Screen.TabScreen && screen.tab == action.tab }) {
                        it to AppRouter.Segue.Regular()
                    } else {
                        tabHome(stack, action.tab) to AppRouter.Segue.Regular()
                    }
                }

            action is AppRouter.Action.GeoRequest ->
                (stack + AppRouter.Screen.TabScreen.Settings.GeoRequest) to
                        AppRouter.Segue.Regular()

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * render rebuilds the container from the route, so it must run after reduce and after
     * controllers have been created for the new stack.
     */
    fun render(
        container: AppActivityContainer,
        route: List<Pair<AppRouter.Screen, AppViewController>>,
        segue: AppRouter.Segue
    ) {
        // When ref is null, render does nothing at all, not even finishing on a FinishApplication
        // segue.
        container.value.ref?.let { activity ->

            val root = activity.container

            // The last child is treated as the visible view. For an empty container the index is
            // -1, and getChildAt returns null, which selects the first-view path below.
            val currentView = root.getChildAt(root.childCount - 1)

            // Hide keyboard

            currentView?.hideSoftKeyboard()

            // Adjust screen

            currentView?.getActivity()?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )

            // The keyboard is hidden and the input mode is set to pan before either segue,
            // including finishing.
            when (segue) {
                is AppRouter.Segue.Regular -> {
                    // Only the last route entry is turned into a view; lower screens are not
                    // built. An empty route returns here and leaves the current view in place.
                    val nextScreenController = route.lastOrNull() ?: return
                    val screen = nextScreenController.first
                    val controller = nextScreenController.second
                    when {
                        // The current view and the new view are cast to LifecycleCallbacks. Every
                        // view a controller produces must implement it, or a ClassCastException is
                        // thrown.
                        currentView == null -> {
                            val view = controller.view(activity)
                            root.addView(view)
                            (view as LifecycleCallbacks).onViewResult(segue.result)
                        }
                        else -> {
                            (currentView as LifecycleCallbacks).onViewDestroy()
                            // onViewDestroy runs on the old view before it is detached, so cleanup
                            // happens while the view is still attached. Only then is the
                            // replacement added.
                            root.removeView(currentView)
                            val view = controller.view(activity)
                            root.addView(view)
                            (view as LifecycleCallbacks).onViewResult(segue.result)
                        }
                    }
                }
                is AppRouter.Segue.FinishApplication -> {
                    // The route is ignored here; the activity finishes whatever the stack holds.
                    activity.finish()
                }
            }
        }
    }

    /**
     * The when has no else branch. Adding a Screen subtype therefore fails to compile until a
     * branch is added here. The instance() calls resolve inside the factory's scope through with.
     * Screens that carry data pass it through: AddZone reuses EditZoneView with a null zone, and
     * PinCodeLogin forwards isDisabling.
     */
    fun createController(
        factory: AppRouterViewFactory,
        screen: AppRouter.Screen
    ): AppViewController = with(factory) { when (screen) {
        is AppRouter.Screen.Landing -> LandingView.instance()
        is AppRouter.Screen.LoginAuto -> LoginAutoView.instance()
        is AppRouter.Screen.LoginMsisdn -> LoginMsisdnView.instance()
        is AppRouter.Screen.LoginCode -> LoginCodeView.instance()
        is AppRouter.Screen.Welcome -> WelcomeView.instance()
        is AppRouter.Screen.OnboardingInfo -> OnboardingInfoView.instance()
        is AppRouter.Screen.OnboardingOffer -> OnboardingOfferView.instance()
        is AppRouter.Screen.Entrance -> EntranceView.instance()
        is AppRouter.Screen.UpdateRequired -> UpdateRequiredView.instance()
        is AppRouter.Screen.PinCodeSetup -> PinCodeSetupView.instance()
        is AppRouter.Screen.PinCodeLogin -> PinCodeLoginView.instance(screen.isDisabling)
        is AppRouter.Screen.TabScreen.Main.Targets -> TargetsView.instance()
        is AppRouter.Screen.TabScreen.Main.Events -> EventsView.instance()
        is AppRouter.Screen.TabScreen.Main.TargetEdit -> TargetEditView.instance(screen.target)
        is AppRouter.Screen.TabScreen.Main.TargetAdd -> TargetAddView.instance()
        is AppRouter.Screen.TabScreen.Main.TargetOnMap -> TargetOnMapView.instance(screen.target)
        is AppRouter.Screen.TabScreen.Main.TargetTrack -> TargetTrackView.instance(screen.target)
        is AppRouter.Screen.TabScreen.More.More_ -> MoreView.instance()
        is AppRouter.Screen.TabScreen.More.Watchers -> WatchersView.instance()
        is AppRouter.Screen.TabScreen.More.WatcherEdit -> WatcherEditView.instance(screen.watcher)
        is AppRouter.Screen.TabScreen.More.About -> AboutView.instance()
        is AppRouter.Screen.TabScreen.More.Feedback -> FeedbackView.instance()
        is AppRouter.Screen.TabScreen.Zones.Zones_ -> ZonesView.instance()
        is AppRouter.Screen.TabScreen.Zones.EditZone -> EditZoneView.instance(screen.zone, screen.targets)
        is AppRouter.Screen.TabScreen.Zones.AddZone -> EditZoneView.instance(null, screen.targets)
        is AppRouter.Screen.TabScreen.Zones.ZoneProfile -> ZoneProfileView.instance(screen.zone, screen.targets)
        is AppRouter.Screen.TabScreen.Settings.Settings_ -> SettingsView.instance()
        is AppRouter.Screen.TabScreen.Settings.Subscription -> SubscriptionView.instance()
        is AppRouter.Screen.TabScreen.Settings.GeoRequest -> GeoRequestView.instance()
    } }
}
