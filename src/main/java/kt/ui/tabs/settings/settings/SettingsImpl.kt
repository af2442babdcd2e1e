/*
 * Holds the settings screen logic as a reducer loop. actionReducer turns user actions into a new
 * Model plus Effects, and effectCreator runs each Effect against the Router or Interactor and
 * returns an Observable of Products. productReducer then folds those Products back into the Model
 * and the current effect list. modelToViewModel projects the Model for display and adds an alert
 * for the error and tracker-info states. The effects argument of both reducers is the current
 * list, which some products prune by type.
 */
package kt.ui.tabs.settings.settings

import io.reactivex.Observable

import kt.R
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object SettingsImpl {
    /**
     * Only the Error and InfoDialog states carry an alert; any other state yields a null
     * dialog.
     */
    fun modelToViewModel(
            model: Model
    ): ViewModel =
            ViewModel(
                    state = model.state,
                    processing = model.processing,
                    isPushChecked = model.isPushChecked,
                    isSmsChecked = model.isSmsChecked,
                    isPinCodeChecked = model.isPinCodeChecked,
                    isTrackerChecked = model.isTrackerChecked,
                    dialog = when (model.state) {
                        is State.Error -> RxAlert.Model(
                                message = Text.FromRes(text = R.string.common_message_error),
                                title = Text.FromRes(text = R.string.common_title_error_alert),
                                buttons = RxAlert.Buttons.Ok(
                                        okTitle = Text.FromRes(text = R.string.common_continue)
                                )
                        )
                        is State.InfoDialog -> RxAlert.Model(
                                message = Text.FromRes(text = R.string.settings_tracker_description),
                                buttons = RxAlert.Buttons.Ok(
                                        okTitle = Text.FromRes(text = R.string.settings_tracker_got_it)
                                )
                        )
                        else -> null
                    }
            )

    /**
     * Start from the Initial state blocks the screen and loads tracking first, while any later
     * Start only shows a refresh indicator. Refresh reloads the pin code and notifications but not
     * the tracker flag. Push and sms changes update their checkbox at once and send both flags,
     * taking the other one from the old model: with sms on, checking push emits
     * PutNotifications(true, true).
     */
    @Suppress("UNUSED_PARAMETER")
    fun actionReducer(
            action: Action,
            model: Model,
            effects: EffectList
    ): Pair<Model, EffectList> = when (action) {
        is Action.Start -> when (model.state) {
            is State.Initial  ->
                model.copy(
                        processing = Processing.Blocking
                ) to listOf(Effect.GetTracking, Effect.GetPinCode, Effect.GetNotifications)
            else              ->
                model.copy(
                        processing = Processing.Refreshing
                ) to listOf(Effect.GetPinCode, Effect.GetNotifications, Effect.GetTracking)
        }
        Action.Refresh -> model.copy(
                processing = Processing.Refreshing
        ) to listOf(Effect.GetPinCode, Effect.GetNotifications)
        is Action.Back -> model to listOf(Effect.Back)
        is Action.DialogOk -> model.copy(
                state = State.Idle
        ) to emptyList()
        is Action.TabBarNavigate -> model to listOf(Effect.TabBarNavigate(action.tab))
        Action.Subscription -> model to listOf(Effect.Subscription)
        Action.EnablePinCode -> model to listOf(Effect.EnablePinCode)
        Action.DisablePinCode -> model to listOf(Effect.DisablePinCode)
        is Action.PushChanged -> model.copy(
                processing = Processing.Blocking, isPushChecked = action.isChecked
        ) to listOf(Effect.PutNotifications(action.isChecked, model.isSmsChecked))
        is Action.SmsChanged -> model.copy(
                processing = Processing.Blocking, isSmsChecked = action.isChecked
        ) to listOf(Effect.PutNotifications(model.isPushChecked, action.isChecked))
        is Action.TrackerChanged -> when (action.isChecked) {
            // The tracker stays off until the permission check turns it on.
            true -> model.copy(
                    isTrackerChecked = false
            ) to listOf(Effect.CheckTrackerPermissions(dialog = true))
            else -> model.copy(
                    isTrackerChecked = false
            ) to listOf(Effect.WriteTracking(isEnabled = false))
        }
        is Action.InfoTracker -> model.copy(
                state = State.InfoDialog
        ) to emptyList()
        // Returning from another activity re-checks permissions with dialog = false, so a
        // still-missing permission does not trigger another geo request.
        Action.ActivityResult -> model to listOf(Effect.CheckTrackerPermissions(dialog = false))
    }

    /**
     * A successful notifications load resets Error to Idle and ends processing. A failure sets
     * Error, so modelToViewModel shows the alert until DialogOk.
     */
    @Suppress("UNUSED_PARAMETER")
    fun productReducer(
            product: Product,
            model: Model,
            effects: EffectList
    ): Pair<Model, EffectList> = when (product) {
        // Navigate only confirms that a router call was made, so it leaves the model unchanged and
        // returns no effects.
        Product.Navigate -> model to emptyList()
        is Product.Notifications -> when (product.result) {
            is Success -> model.copy(
                    state = State.Idle, processing = Processing.None,
                    isPushChecked = product.result.value.push,
                    isSmsChecked = product.result.value.sms
            ) to emptyList()

            is Failure -> model.copy(
                    state = State.Error, processing = Processing.None
            ) to emptyList()
        }
        is Product.GetPinCode -> model.copy(
                isPinCodeChecked = !product.code.isBlank()
        ) to effects.filterNot { it is Effect.GetPinCode }
        is Product.DisablePinCode -> model.copy(
                isPinCodeChecked = false
        ) to emptyList()
        is Product.CheckTrackerPermissions -> model.copy(
                isTrackerChecked = product.location && product.battery && product.gps,
                hasLocationPermission = product.location, hasBatteryPermission = product.battery, hasGps = product.gps
        ) to when {
            // The tracker turns on only when location, battery and gps all pass, which emits
            // WriteTracking(true). Otherwise it stays off, and GeoRequest follows only for a check
            // the user started. For example, location true, battery false and gps true with dialog
            // true yields GeoRequest.
            !(product.location && product.battery && product.gps) -> when (product.dialog) {
                true -> listOf(Effect.GeoRequest)
                else -> emptyList()
            }
            else -> listOf(Effect.WriteTracking(isEnabled = true))
        }
        is Product.WriteTracking -> model to effects.filterNot { it is Effect.WriteTracking }
        is Product.GetTracking -> model.copy(
                isTrackerChecked = product.isEnabled
        ) to effects.filterNot { it is Effect.GetTracking }
    }

    /**
     * Back and TabBarNavigate return Observable.never(), so they produce no product. The other
     * router effects emit Navigate, which productReducer ignores. GetPinCode, WriteTracking and
     * GetTracking call the interactor synchronously while the effect is created and wrap the
     * outcome in Observable.just.
     */
    fun effectCreator(
            effect: Effect,
            router: Router,
            interactor: Interactor
    ): Observable<Product> = when (effect) {
        is Effect.Back -> {
            // router.back() runs as soon as the effect is created, before anything subscribes to
            // the returned Observable.
            router.back(); Observable.never()
        }
        is Effect.TabBarNavigate -> {
            router.tabBarNavigate(effect.tab); Observable.never()
        }
        is Effect.Subscription -> {
            router.subscription(); Observable.just(Product.Navigate)
        }
        is Effect.GetPinCode -> {
            val code = interactor.getPinCode()
            Observable.just(Product.GetPinCode(code))
        }
        is Effect.EnablePinCode -> {
            router.pinCode(); Observable.just(Product.Navigate)
        }
        is Effect.DisablePinCode -> {
            router.disablePinCode(); Observable.just(Product.DisablePinCode)
        }
        is Effect.GetNotifications -> interactor.getNotifications().map { Product.Notifications(it) }
        is Effect.PutNotifications -> interactor.putNotifications(
                effect.isPushChecked, effect.isSmsChecked
        ).map { Product.Notifications(it) }
        is Effect.CheckTrackerPermissions ->
            interactor.hasGps().map {
                // The location and battery permissions are read each time hasGps emits and are
                // paired with that gps value, so each gps emission produces one product.
                Product.CheckTrackerPermissions(
                        dialog = effect.dialog,
                        location = interactor.hasPermissionLocation(),
                        battery = interactor.hasPermissionIgnoreBatteryOptimizations(),
                        gps = it
                )
            }
        is Effect.WriteTracking ->
            interactor.writeTracking(effect.isEnabled).let { Observable.just(Product.WriteTracking) }
        is Effect.GetTracking ->
            interactor.getTracking().let { Observable.just(Product.GetTracking(it)) }
        is Effect.GeoRequest -> {
            router.geoRequest(); Observable.just(Product.Navigate)
        }
    }
}
