package kt.app.router

import kt.ui.entrance.EntranceFactoryPrototype
import kt.ui.geoRequest.GeoRequestFactoryPrototype
import kt.ui.landing.LandingFactoryPrototype
import kt.ui.loginAuto.LoginAutoFactoryPrototype
import kt.ui.loginCode.LoginCodeFactoryPrototype
import kt.ui.loginMsisdn.LoginMsisdnFactoryPrototype
import kt.ui.onboardingInfo.OnboardingInfoFactoryPrototype
import kt.ui.onboardingOffer.OnboardingOfferFactoryPrototype
import kt.ui.pinCode.login.PinCodeLoginFactoryPrototype
import kt.ui.pinCode.setup.PinCodeSetupFactoryPrototype
import kt.ui.tabs.main.events.EventsFactoryPrototype
import kt.ui.tabs.main.targetAdd.TargetAddFactoryPrototype
import kt.ui.tabs.main.targetEdit.TargetEditFactoryPrototype
import kt.ui.tabs.main.targetOnMap.TargetOnMapFactoryPrototype
import kt.ui.tabs.main.targetTrack.TargetTrackFactoryPrototype
import kt.ui.tabs.main.targets.TargetsFactoryPrototype
import kt.ui.tabs.more.about.AboutFactoryPrototype
import kt.ui.tabs.more.feedback.FeedbackFactoryPrototype
import kt.ui.tabs.more.more.MoreFactoryPrototype
import kt.ui.tabs.more.watcherEdit.WatcherEditFactoryPrototype
import kt.ui.tabs.more.watchers.WatchersFactoryPrototype
import kt.ui.tabs.settings.settings.SettingsFactoryPrototype
import kt.ui.tabs.settings.subscription.SubscriptionFactoryPrototype
import kt.ui.tabs.zones.editZone.EditZoneFactoryPrototype
import kt.ui.tabs.zones.zoneProfile.ZoneProfileFactoryPrototype
import kt.ui.tabs.zones.zones.ZonesFactoryPrototype
import kt.ui.updateRequired.UpdateRequiredFactoryPrototype
import kt.ui.welcome.WelcomeFactoryPrototype

// Aggregates every screen factory; the view and presenter factories are inherited from the supertypes.
interface AppRouterViewFactoryPrototype :
  LandingFactoryPrototype,
  WelcomeFactoryPrototype,
  LoginAutoFactoryPrototype,
  LoginMsisdnFactoryPrototype,
  LoginCodeFactoryPrototype,
  OnboardingInfoFactoryPrototype,
  OnboardingOfferFactoryPrototype,
  EntranceFactoryPrototype,
  UpdateRequiredFactoryPrototype,
  TargetsFactoryPrototype,
  TargetEditFactoryPrototype,
  TargetAddFactoryPrototype,
  EventsFactoryPrototype,
  MoreFactoryPrototype,
  WatchersFactoryPrototype,
  WatcherEditFactoryPrototype,
  TargetOnMapFactoryPrototype,
  TargetTrackFactoryPrototype,
  AboutFactoryPrototype,
  ZonesFactoryPrototype,
  EditZoneFactoryPrototype,
  ZoneProfileFactoryPrototype,
  FeedbackFactoryPrototype,
  SettingsFactoryPrototype,
  SubscriptionFactoryPrototype,
  PinCodeLoginFactoryPrototype,
  PinCodeSetupFactoryPrototype,
  GeoRequestFactoryPrototype
