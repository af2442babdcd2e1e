package kt.app.middleware.tracking.upload

import io.reactivex.Observable
import kt.api.model.SendCoordinates
import kt.api.model.SendLocation
import kt.app.AppConfig
import kt.app.model.inUse
import kt.lib.either.Success
import kt.lib.log.LogProvider
import kt.lib.time.DateProvider

internal object LocationUploadMiddlewareImpl {

    /**
     * No upload yet, so the first store update in use with tracking on starts one.
     */
    val initialModel = Model(isUploading = false, lastUploadTime = null)

    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.StoreUpdate -> {
                val currentTime = DateProvider.getTimeInMillis()
                when {
                    // Outside the in-use stage or with tracking off nothing is sent, and a running
                    // upload is dropped.
                    action.state.inUse()?.isTrackingEnabled != true -> initialModel to emptyList()
                    model.isUploading -> model to effects
                    // The interval counts from the end of the last upload.
                    currentTime - (model.lastUploadTime ?: 0L) < AppConfig.sendIntervalMilliseconds -> model to effects
                    else -> {
                        LogProvider.d(locationUploadMiddlewareTag, "Начинаю отправку координат.")
                        model.copy(isUploading = true) to listOf(Effect.Upload(currentTime))
                    }
                }
            }
        }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.UploadCompleted -> {
                LogProvider.d(locationUploadMiddlewareTag, "Отправка координат завершена.")
                model.copy(isUploading = false, lastUploadTime = DateProvider.getTimeInMillis()) to emptyList()
            }
        }

    /**
     * Drops the fixes older than the maximum age, sends the oldest stored ones, at most maxBandwidth,
     * and deletes them once the server has accepted them; a refused batch stays for the next upload.
     */
    fun effectCreator(effect: Effect, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.Upload -> Observable.defer {
                interactor.deleteLocations(effect.uploadTime - AppConfig.maxAgeMilliseconds)
                val locations = interactor.readLocations(effect.uploadTime, AppConfig.maxBandwidth)
                if (locations.isEmpty())
                    Observable.just(Product.UploadCompleted)
                else
                    interactor.apiRequest(SendCoordinates(
                        localTime = effect.uploadTime,
                        items = locations.map {
                            SendLocation(it.latitude, it.longitude, it.speed.toDouble(), it.error.toDouble(), it.time)
                        }
                    ))
                        .doOnNext { if (it is Success) interactor.deleteLocations(locations.last().time) }
                        .map { Product.UploadCompleted }
            }
        }
}
