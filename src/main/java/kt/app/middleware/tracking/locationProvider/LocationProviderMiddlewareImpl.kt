/*
 * Turns store updates into location-tracking effects and runs them. actionReducer compares the
 * LocationRequest in the in-use state with the one held in the model and asks for updates only
 * when it changes; effectCreator subscribes to the interactor's stream, writes each fix or
 * disables tracking on failure, and emits Product.StoreUpdate per item, which productReducer
 * ignores.
 */
package kt.app.middleware.tracking.locationProvider

import io.reactivex.Observable
import kt.app.model.inUse
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.log.LogProvider

internal object LocationProviderMiddlewareImpl {
    private const val locationProviderMiddlewareTag = "LocationProviderMiddlewareTag"

    fun actionReducer(
        action: Action,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> =
        when (action) {
            is Action.StoreUpdate -> {
                val locationRequest = action.state.inUse()?.tracking?.locationRequest
                // A new non-null request replaces the model and yields exactly one effect; an
                // equal request falls through and keeps the previous model and effects.
                if (locationRequest != null && locationRequest != model.locationRequest) {
                    LogProvider.d(locationProviderMiddlewareTag, "Запускаю cбор коодинат.")
                    model.copy(locationRequest) to listOf(Effect.LocationUpdates(locationRequest))
                } else if (locationRequest == null && model.locationRequest != null) {
                    LogProvider.d(locationProviderMiddlewareTag, "Останавливаю cбор коодинат.")
                    // Losing the request resets the model to null and returns an empty effect
                    // list.
                    model.copy(null) to listOf()
                } else model to effects
            }
        }

    fun productReducer(
        product: Product,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> =
        when (product) {
            is Product.StoreUpdate -> model to effects
        }

    fun effectCreator(
        effect: Effect,
        interactor: Interactor
    ): Observable<Product> =
        when (effect) {
            is Effect.LocationUpdates ->
                interactor.locationUpdates(effect.locationRequest)
                    .doOnNext {
                        when (it) {
                            is Success -> {
                                LogProvider.d(locationProviderMiddlewareTag, "Получена новая координата ${it.value}.")
                                interactor.locationWriter(it.value)
                            }
                            is Failure -> {
                                // Every Failure takes this path, not only permission errors.
                                interactor.securityExceptionWriter()
                                LogProvider.d(locationProviderMiddlewareTag, "Ошибка. Отсуствуют разрешения на сбор координат.")
                            }
                        }
                    }
                    .flatMap { Observable.just(Product.StoreUpdate) }
        }

    /**
     * Because the model starts without a request, the first StoreUpdate that carries one triggers
     * updates.
     */
    val initialModel = Model(null)
}
