/*
 * Pure functions that choose the next navigation step and hold no state. The exit selectors turn a
 * flag or an emergency into a list of screens paired with a segue, and every one of them uses
 * Segue.Regular(). The stack helpers take the current screen stack and return a new list, which
 * the caller keeps. Nothing here changes the list it is given.
 */
package kt.app.router

import kt.api.model.PradTarget
import kt.app.model.Stage

fun selectLandingExit(hasSession: Boolean): Pair<List<AppRouter.Screen>, AppRouter.Segue> =
    if (hasSession) listOf(AppRouter.Screen.Welcome) to AppRouter.Segue.Regular()
    else listOf(AppRouter.Screen.LoginAuto) to AppRouter.Segue.Regular()

fun selectLoginAutoExit(hasSession: Boolean): Pair<List<AppRouter.Screen>, AppRouter.Segue> =
    if (hasSession) listOf(AppRouter.Screen.Welcome) to AppRouter.Segue.Regular()
    else listOf(AppRouter.Screen.LoginMsisdn) to AppRouter.Segue.Regular()

fun selectWelcomeSubscribedExit(isPromoPassed: Boolean): Pair<List<AppRouter.Screen>, AppRouter.Segue> =
    if (isPromoPassed) listOf(AppRouter.Screen.Entrance) to AppRouter.Segue.Regular()
    else listOf(AppRouter.Screen.OnboardingInfo) to AppRouter.Segue.Regular()

/**
 * The when is an expression, so it must cover every Stage.Emergency case; a new case will not
 * compile until it gets a route here.
 */
fun selectEmergency(emergency: Stage.Emergency): Pair<List<AppRouter.Screen>, AppRouter.Segue> = when (emergency) {
    Stage.Emergency.WrongSessionId -> listOf(AppRouter.Screen.LoginAuto) to AppRouter.Segue.Regular()
    Stage.Emergency.DeprecatedApi -> listOf(AppRouter.Screen.UpdateRequired) to AppRouter.Segue.Regular()
    Stage.Emergency.SubscriptionBlocked -> listOf(AppRouter.Screen.OnboardingOffer) to AppRouter.Segue.Regular()
}

/**
 * With no TargetOnMap in the stack, a new one for target is appended. Otherwise every existing
 * TargetOnMap moves to the end in its current order, and target is ignored. For example, [Targets,
 * TargetOnMap(a), Events] becomes [Targets, Events, TargetOnMap(a)].
 */
fun selectTabMainTargetOnMap(stack: List<AppRouter.Screen>, target: PradTarget): List<AppRouter.Screen> {
    val targetsOnMap =
        stack.filter { it is AppRouter.Screen.TabScreen.Main.TargetOnMap }
    return if (targetsOnMap.isEmpty()) stack + AppRouter.Screen.TabScreen.Main.TargetOnMap(target)
    else (stack - targetsOnMap) + targetsOnMap
}

/**
 * Works like selectTabMainTargetOnMap, but for TargetTrack: a new screen is pushed only when none
 * exists, otherwise the existing ones are moved to the top.
 */
fun selectTabMainTrack(stack: List<AppRouter.Screen>, target: PradTarget): List<AppRouter.Screen> {
    val targetsTrack =
        stack.filter { it is AppRouter.Screen.TabScreen.Main.TargetTrack }
    return if (targetsTrack.isEmpty()) stack + AppRouter.Screen.TabScreen.Main.TargetTrack(target)
    else (stack - targetsTrack) + targetsTrack
}

/**
 * Moves every screen of this tab to the end of the stack and keeps their order; if the tab has no
 * screens, the stack is returned unchanged.
 */
fun tabBringToTop(
    stack: List<AppRouter.Screen>,
    tab: AppRouter.Tab
): List<AppRouter.Screen> {
    val screenForTab =
        stack.filter { it is AppRouter.Screen.TabScreen && it.tab == tab }
    return (stack - screenForTab) + screenForTab
}

/**
 * Drops every screen of the tab, however deep it was, and appends only the tab's root screen. For
 * example, [Targets, TargetEdit, Zones_] with Main gives [Zones_, Targets].
 */
fun tabHome(
    stack: List<AppRouter.Screen>,
    tab: AppRouter.Tab
): List<AppRouter.Screen> {
    val screensForTab =
        stack.filter { it is AppRouter.Screen.TabScreen && it.tab == tab }
    val stackWithoutTab = stack - screensForTab
    val tabScreen: AppRouter.Screen.TabScreen = when (tab) {
        is AppRouter.Tab.Main -> AppRouter.Screen.TabScreen.Main.Targets
        AppRouter.Tab.Zones -> AppRouter.Screen.TabScreen.Zones.Zones_
        AppRouter.Tab.Settings -> AppRouter.Screen.TabScreen.Settings.Settings_
        AppRouter.Tab.More -> AppRouter.Screen.TabScreen.More.More_
    }
    return stackWithoutTab + tabScreen
}
