/*
 * Merges the factory interfaces of the screens imported here, from landing, login, onboarding and
 * pin code to the main, zones, more and settings tab screens and the geo request, into a single
 * type. The type declares no members of its own, so one implementing object supplies every
 * screen's creation method. That object can be passed anywhere only one of these factories is
 * expected. A new screen becomes reachable through this type only once its factory is added to
 * this list and implemented.
 */
package kt.app.router

import kt.ui.entrance.EntranceFactory
import kt.ui.geoRequest.GeoRequestFactory
import kt.ui.landing.LandingFactory
import kt.ui.loginAuto.LoginAutoFactory
import kt.ui.loginCode.LoginCodeFactory
import kt.ui.loginMsisdn.LoginMsisdnFactory
import kt.ui.onboardingInfo.OnboardingInfoFactory
import kt.ui.onboardingOffer.OnboardingOfferFactory
import kt.ui.pinCode.login.PinCodeLoginFactory
import kt.ui.pinCode.setup.PinCodeSetupFactory
import kt.ui.tabs.main.events.EventsFactory
import kt.ui.tabs.main.targetAdd.TargetAddFactory
import kt.ui.tabs.main.targetEdit.TargetEditFactory
import kt.ui.tabs.main.targetOnMap.TargetOnMapFactory
import kt.ui.tabs.main.targetTrack.TargetTrackFactory
import kt.ui.tabs.main.targets.TargetsFactory
import kt.ui.tabs.more.about.AboutFactory
import kt.ui.tabs.more.feedback.FeedbackFactory
import kt.ui.tabs.more.more.MoreFactory
import kt.ui.tabs.more.watcherEdit.WatcherEditFactory
import kt.ui.tabs.more.watchers.WatchersFactory
import kt.ui.tabs.settings.settings.SettingsFactory
import kt.ui.tabs.settings.subscription.SubscriptionFactory
import kt.ui.tabs.zones.editZone.EditZoneFactory
import kt.ui.tabs.zones.zoneProfile.ZoneProfileFactory
import kt.ui.tabs.zones.zones.ZonesFactory
import kt.ui.updateRequired.UpdateRequiredFactory
import kt.ui.welcome.WelcomeFactory

/**
 * If two of these interfaces declare the same member signature, an implementer has one merged
 * member. If more than one default body is inherited, the implementer must override that member.
 */
interface AppRouterViewFactory :
    LandingFactory,
    WelcomeFactory,
    LoginAutoFactory,
    LoginMsisdnFactory,
    LoginCodeFactory,
    OnboardingInfoFactory,
    OnboardingOfferFactory,
    EntranceFactory,
    UpdateRequiredFactory,
    TargetsFactory,
    TargetEditFactory,
    TargetAddFactory,
    EventsFactory,
    MoreFactory,
    WatchersFactory,
    WatcherEditFactory,
    TargetOnMapFactory,
    TargetTrackFactory,
    AboutFactory,
    ZonesFactory,
    EditZoneFactory,
    ZoneProfileFactory,
    FeedbackFactory,
    SettingsFactory,
    SubscriptionFactory,
    PinCodeLoginFactory,
    PinCodeSetupFactory,
    GeoRequestFactory
