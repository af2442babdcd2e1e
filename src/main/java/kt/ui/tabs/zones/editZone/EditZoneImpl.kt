/*
 * Runs the zone-editing screen as a state loop. actionReducer and productReducer each take the
 * current Model and the pending effects, and return a new Model with the effects to run.
 * effectCreator turns each Effect into an Observable of Product, which is the input type
 * productReducer handles. modelToViewModel maps the Model for rendering. A null zoneId marks a new
 * zone: Start then reads the last location, and Apply adds the zone instead of editing it.
 */
package kt.ui.tabs.zones.editZone

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.Coordinate
import kt.api.model.Targets
import kt.api.model.ZoneFollowMode
import kt.api.model.ZoneShape
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object EditZoneImpl {
    /**
     * A dialog exists only while state is State.Error. Every other field is copied as is, except
     * that targets is rewrapped in a new Targets built from the same items.
     */
    fun modelToViewModel(model: Model): ViewModel {
        return ViewModel(
            dialog = when (val state = model.state) {
                is State.Error -> {
                    // Only an ApiException.Identified carries a status. Any other exception gives
                    // null here and falls through to the generic error message.
                    val status = (state.apiException as? ApiException.Identified)?.status
                    val text = when (status) {
                        ResponseStatus.NAME_IS_BUSY -> Text.FromRes(R.string.api_error_name_is_busy)
                        ResponseStatus.WRONG_ZONE_FORMAT -> Text.FromRes(R.string.api_error_wrong_zone_format)
                        ResponseStatus.WRONG_FOLLOW_MSISDN -> Text.FromRes(R.string.api_error_wrong_follow_msisdn)
                        else -> Text.FromRes(R.string.common_message_error)
                    }
                    // The alert has one Ok button. Action.DialogOk resets state to Idle, which
                    // makes dialog null on the next mapping.
                    RxAlert.Model(
                        message = text,
                        title = Text.FromRes(R.string.common_title_error_alert),
                        buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
                    )
                }
                else -> null
            },
            state = model.state,
            processing = model.processing,
            zone = model.zone,
            targets = Targets(model.targets.items),
            circleZoneRadiusSource = model.circleZoneRadiusSource,
            zoneUpdateSource = model.zoneUpdateSource,
            zoneId = model.zoneId,
            lastLocation = model.lastLocation
        )
    }

    /**
     * Most branches pass the incoming effects through unchanged. Back, DialogOk, Apply, Delete and
     * ActivityResult replace the list with their own.
     */
    fun actionReducer(
        action: Action,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> = when (action) {
        is Action.Back -> {
            Pair(model, listOf(Effect.Back))
        }

        is Action.Start -> {
            // A new zone has no position yet, so ReadLastLocation is appended and processing shows
            // LastLocation. An existing zone goes straight to None.
            val additionalEffects = if (model.zoneId == null) {
                effects + Effect.ReadLastLocation
            } else effects
            val processing = if (model.zoneId == null) {
                Processing.LastLocation
            } else Processing.None
            // Keeps only confirmed targets usable in zones. The All-to-Selected branch below seeds
            // its follow list from this filtered set.
            val targets = Targets(model.targets.items.filter { it.confirmed && it.canBeUsedInZones })
            Pair(
                model.copy(processing = processing, targets = targets),
                additionalEffects
            )
        }

        is Action.RadiusChanged -> when (val s = model.zone.shape) {
            is ZoneShape.Circle -> Pair(
                model.copy(
                    zone = model.zone.run {
                        copy(
                            shape = s.copy(radius = action.radius.toDouble())
                        )
                    },
                    circleZoneRadiusSource = action.source
                ),
                effects
            )
            else -> Pair(model, effects)
        }

        is Action.FollowModeSelectedUpdated -> Pair(
            model.copy(
                zone = model.zone.copy(
                    followMode = if (action.isChecked) {
                        // Requires followMode to already be Selected; with All, the cast throws.
                        // Checking adds the msisdn to follow and unchecking removes it. The change
                        // is marked UiByUser.
                        ZoneFollowMode.Selected((model.zone.followMode as ZoneFollowMode.Selected).follow + action.msisdn)
                    } else {
                        ZoneFollowMode.Selected((model.zone.followMode as ZoneFollowMode.Selected).follow - action.msisdn)
                    }
                ),
                zoneUpdateSource = ZoneUpdateSource.UiByUser
            ),
            effects
        )

        is Action.FollowModeAllChecked -> when (model.zone.followMode) {
            // Already All, so the model is returned as is and zoneUpdateSource is left untouched.
            ZoneFollowMode.All -> Pair(model, effects)
            is ZoneFollowMode.Selected -> Pair(
                model.copy(
                    zone = model.zone.copy(followMode = ZoneFollowMode.All),
                    zoneUpdateSource = ZoneUpdateSource.Model
                ),
                effects
            )
        }

        is Action.FollowModeSelectedChecked -> when (model.zone.followMode) {
            is ZoneFollowMode.Selected -> Pair(model, effects)
            // Switching to Selected preselects every target's msisdn. Source Model marks this as a
            // program-made change, unlike user edits marked UiByUser.
            ZoneFollowMode.All -> Pair(
                model.copy(
                    zone = model.zone.copy(
                        followMode = ZoneFollowMode.Selected(model.targets.items.map { it.msisdn })
                    ),
                    zoneUpdateSource = ZoneUpdateSource.Model
                ),
                effects
            )
        }

        is Action.ZoneNameChanged -> Pair(
            model.copy(
                zone = model.zone.copy(
                    name = action.name
                ),
                zoneUpdateSource = ZoneUpdateSource.UiByUser
            ),
            effects
        )

        is Action.ZoneNotificationsChanged -> Pair(
            model.copy(
                zone = model.zone.copy(notificationEnabled = action.receive),
                zoneUpdateSource = ZoneUpdateSource.UiByUser
            ),
            effects
        )

        is Action.DialogOk -> Pair(
            model.copy(state = State.Idle),
            emptyList()
        )

        is Action.Apply -> {
            // The shape comes from the action and overwrites the model's shape, so the zone that
            // is stored and sent carries the latest geometry.
            val zone = model.zone.copy(
                shape = action.shape
            )
            // Blocking lasts until Product.Done. Success emits Back, while failure sets
            // State.Error and returns processing to None.
            Pair(
                model.copy(
                    processing = Processing.Blocking,
                    zone = zone
                ),
                listOf(Effect.Apply(model.zoneId, zone))
            )
        }

        is Action.Delete -> Pair(
            model.copy(processing = Processing.Blocking),
            listOf(Effect.Delete(model.zoneId!!))
        )

        is Action.ActivityResult -> when (model.zoneId) {
            // New zones retry reading the last location, and existing zones do nothing.
            null -> Pair(model, listOf(Effect.ReadLastLocation))
            else -> Pair(model, emptyList())
        }
    }

    /**
     * Folds asynchronous results back into the model. Done results replace the effects, while
     * location results edit the pending effects.
     */
    fun productReducer(
        product: Product,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> = when (product) {
        is Product.Done -> when (val result = product.result) {
            is Success -> Pair(model, listOf(Effect.Back))
            is Failure -> Pair(
                model.copy(
                    state = State.Error(result.value),
                    processing = Processing.None
                ),
                emptyList()
            )
        }

        is Product.ResultLocation -> {
            val result = product.result
            when {
                // With no location, processing is cleared and any pending ReadLastLocation is
                // removed from the returned effects.
                result == RequestLocationResult.NoLocation -> Pair(
                    model.copy(processing = Processing.None),
                    effects.filter { it != Effect.ReadLastLocation }
                )

                // Missing permissions leave processing as it was and swap ReadLastLocation for
                // RequestLocation.
                result == RequestLocationResult.MissingPermissions -> Pair(
                    model,
                    effects.filter { it != Effect.ReadLastLocation } + Effect.RequestLocation
                )

                // The location is stored as lastLocation for any shape. Only a circle is recentred
                // onto it, and polygons keep their points.
                result is RequestLocationResult.GetLocation -> {
                    val location = result.location
                    var newModel = model.copy(
                        processing = Processing.None,
                        lastLocation = location
                    )

                    val shape = model.zone.shape
                    when (shape) {
                        is ZoneShape.Polygon -> {
                        }
                        is ZoneShape.Circle -> {
                            // centre the circle on the freshly read location
                            newModel = newModel.copy(
                                zone = model.zone.copy(
                                    shape = shape.copy(
                                        center = Coordinate(location.latitude, location.longitude)
                                    )
                                ),
                                zoneUpdateSource = ZoneUpdateSource.Model
                            )
                        }
                    }
                    // Effects pass through unchanged here, so a ReadLastLocation still pending is
                    // not removed.
                    Pair(
                        newModel, effects
                    )
                }

                else -> Pair(model, effects)
            }
        }
    }

    /**
     * Runs one side effect. Back and RequestLocation never emit a Product, so the reducers hear
     * nothing back from them.
     */
    fun effectCreator(
        effect: Effect,
        router: Router,
        interactor: Interactor
    ): Observable<Product> = when (effect) {
        is Effect.Back -> {
            // Navigation happens synchronously when the effect is created. The observable only
            // exists to satisfy the return type.
            router.back()
            Observable.never()
        }

        is Effect.RequestLocation -> interactor
            .requestLocation()
            .flatMap { Observable.never<Product>() }

        is Effect.ReadLastLocation -> interactor
            .tryReadLastLocation()
            .map { Product.ResultLocation(it) }

        is Effect.Apply ->
            (if (effect.zoneId == null) {
                // A null zoneId means the zone has not been created yet, so add it. Otherwise,
                // edit the zone stored under that id.
                interactor.addZone(effect.zone)
            } else {
                interactor.editZone(effect.zoneId, effect.zone)
            })
                .map { Product.Done(it) }

        is Effect.Delete ->
            interactor
                .deleteZone(effect.zoneId)
                .map { Product.Done(it) }
    }
}
