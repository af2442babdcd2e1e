/*
 * Holds the pure reducers and the effect runner for the geo request screen. An Action goes through
 * actionReducer and becomes an Effect. effectCreator runs that Effect against the interactor or
 * router and emits a Product. productReducer records the permission flags in the Model and picks
 * the next Effect. The usual path is Submit, then ProvideTrackerPermissions, then WriteTracking,
 * then Back, once location, battery and GPS are all granted.
 */
package kt.ui.geoRequest

import io.reactivex.Observable

/**
 * The functions here keep no state; side effects happen only through the router and interactor
 * calls inside effectCreator.
 */
internal object GeoRequestImpl
{
    // Ignores the model and always returns ViewModel, so the permission flags are never shown to
    // the view.
    fun modelToViewModel(
        model                   :   Model
    )       :   ViewModel
    =   ViewModel
    //==============================================================================================
    fun actionReducer(
        action                  :   Action,
        model                   :   Model,
        effects                 :   List<Effect>
    )       :   Pair<Model, List<Effect>>
    =   when (action)
        {
            is Action   .Start              -> model    to emptyList()
            //----------------------------------------------------------------------------------
            is Action   .Submit             -> model    to listOf(Effect.ProvideTrackerPermissions)
            is Action   .Back               -> model    to listOf(Effect.Back)
            is Action   .ActivityResult     -> model    to listOf(Effect.CheckTrackerPermissions)
        }
    //==============================================================================================
    fun productReducer(
        product                 :   Product,
        model                   :   Model,
        effects                 :   List<Effect>
    )       :   Pair<Model, List<Effect>>
    =
        when        (product)
        {
            is Product.ProvideTrackerPermissions -> {
                (model.copy(hasLocationPermission = product.location, hasBatteryPermission = product.battery, hasGps = product.gps))
                .to(when  { product.location && product.battery && product.gps -> listOf(Effect.WriteTracking(true)) else -> emptyList() })
            }
            // Navigate is matched as a single object and changes neither the model nor the
            // effects.
            Product.Navigate                    ->  model    to emptyList()
            is Product.CheckTrackerPermissions -> {
                // Example: the model holds location=false, battery=false, gps=true. A product with
                // location=true, battery=false, gps=true is still incomplete but has changed, so
                // ProvideTrackerPermissions runs again. An incomplete result that matches the
                // model yields no effect, which ends the retry loop.
                val isProvided = product.location && product.battery && product.gps
                (model.copy(hasLocationPermission = product.location, hasBatteryPermission = product.battery, hasGps = product.gps))
                .to(
                    when    {
                        // still incomplete but something changed: ask for the missing permissions again
                        !isProvided && (model.hasLocationPermission != product.location || model.hasBatteryPermission  != product.battery || model.hasGps != product.gps)    -> listOf(Effect.ProvideTrackerPermissions)
                        isProvided                                                                                                                                              -> listOf(Effect.WriteTracking(true))
                        else                                                                                                                                                    -> emptyList()
                    }
                )
            }
            is Product.WriteTracking ->
                model   to listOf(Effect.Back)
        }
    //==============================================================================================
    fun effectCreator(
        effect          :       Effect,
        router          :       Router,
        interactor      :       Interactor
    )       :   Observable<Product>
    =       when    (effect)
            {
                is Effect.Back                       -> router     .back.invoke()             .let { Observable.never     ()      }
                is Effect.ProvideTrackerPermissions  -> interactor .hasGps.invoke()           .map { hasGps   ->
                        when {
                            // Only the first missing requirement is resolved on each pass, in the
                            // order location, battery, GPS; the ones still missing wait for a
                            // later pass.
                            !interactor.hasPermissionLocation                       .invoke()   -> interactor   .resolvePermissionLocation      .invoke()
                            !interactor.hasPermissionIgnoreBatteryOptimizations     .invoke()   -> interactor   .resolvePermissionBattery       .invoke()
                            !hasGps                                                             -> interactor   .resolveGps                     .invoke()
                        }
                        // Location and battery are queried again after the resolve call, while
                        // hasGps is the value read before it.
                        Product .ProvideTrackerPermissions(
                            interactor.hasPermissionLocation                    .invoke(),
                            interactor.hasPermissionIgnoreBatteryOptimizations  .invoke(),
                            hasGps
                        )
                    }
                is Effect.CheckTrackerPermissions    -> interactor .hasGps.invoke()           .map {
                        // Reports the current three flags without resolving anything, so that
                        // productReducer can compare them with the model.
                        Product .CheckTrackerPermissions(
                                    interactor.hasPermissionLocation                    .invoke(),
                                    interactor.hasPermissionIgnoreBatteryOptimizations  .invoke(),
                                                                                        it
                        )
                    }
                is Effect.WriteTracking              -> {
                    // The tracking write runs before the Product is emitted; productReducer then
                    // answers Product.WriteTracking with Effect.Back.
                    interactor.writeTracking.invoke()
                    Observable.just(Product.WriteTracking)
                }
            }
    //==============================================================================================
}
