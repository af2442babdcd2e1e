/*
 * Decides from store updates when to upload the push token, and folds the upload result back into
 * its model. actionReducer emits an Upload effect only when the stage is InUse and the token
 * differs from lastPushToken. That token is recorded at once and isUploading is set. effectCreator
 * runs the effect through the Interactor and wraps each result in Product.Upload. productReducer
 * then clears isUploading and stamps lastUploadTime.
 */
package kt.app.middleware.pushtoken.upload

import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kt.app.model.Stage
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.log.LogProvider
import kt.lib.time.DateProvider

object PushTokenUploadMiddlewareImpl {

    private const val pushTokenUploadMiddlewareTag = "PushTokenUploadMiddlewareTag"
    /**
     * Minimum gap between a finished upload and the next start; it is copied into initialModel as
     * uploadInterval.
     */
    private const val uploadIntervalMs = 10000L

    val initialModel = Model(
        isUploading = false,
        lastUploadTime = null,
        lastPushToken = null,
        uploadInterval = uploadIntervalMs
    )

    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when (action) {
        is Action.StoreUpdate -> {
            val currentState = action.state

            val receivedPushToken: String? = currentState.basic.pushToken
            val currentStage: Stage = currentState.stage
            val currentInUseStage: Stage.InUse? = currentStage as? Stage.InUse

            val currentTime: Long = DateProvider.getTimeInMillis()
            // With no upload yet, 0 lets the interval check pass for any real clock time.
            val lastUploadTime: Long = model.lastUploadTime ?: 0L

            // Leaving InUse resets to initialModel, so after a new sign-in the same token is sent
            // again.
            when {
                // если пользователь неопределен (вышел)
                currentInUseStage == null ->
                    Pair(
                        initialModel.copy(),
                        emptyList()
                    )
            // если пользователь авторизован и токен не равен ранее сохраненному:
                receivedPushToken != null && model.lastPushToken != receivedPushToken -> when {
                    model.isUploading -> {
                        LogProvider.d(pushTokenUploadMiddlewareTag, "Отправка пуш-токена отклонена, загрузка уже выполняется.")
                        // Rejected updates pass the incoming effects through unchanged, while the
                        // reset branch drops them.
                        Pair(model, effects)
                    }
                    // The check is inclusive: with the last upload at 1000 ms and now at 11000 ms,
                    // the gap is exactly 10000, so the upload is still rejected; at 11001 it
                    // starts.
                    currentTime - lastUploadTime <= model.uploadInterval  -> {
                        val formattedDate = SimpleDateFormat("dd-MM-yyy HH:mm:ss", Locale.ROOT).format(Date(lastUploadTime))
                        LogProvider.d(pushTokenUploadMiddlewareTag, "Отправка пуш-токена отклонена, время последней загрузки: $formattedDate")
                        Pair(model, effects)
                    }
                    else -> {
                        LogProvider.d(pushTokenUploadMiddlewareTag, "Начинаю отправку пуш-токена.")
                        // lastPushToken is set before the result is known, so later updates
                        // carrying that token are ignored while it is in flight.
                        Pair(
                            model.copy(
                                isUploading = true,
                                lastPushToken = receivedPushToken
                            ),
                            listOf(Effect.Upload(receivedPushToken))
                        )
                    }
                }
                else -> Pair(model, effects)
            }
        }
    }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when (product) {
        is Product.Upload -> when (product.result) {
            is Success -> {
                val currentTime = DateProvider.getTimeInMillis()
                val newModel = model.copy(
                    lastUploadTime = currentTime,
                    isUploading = false
                )
                val formattedDate = SimpleDateFormat("dd-MM-yyy HH:mm:ss", Locale.ROOT).format(Date(currentTime))
                LogProvider.d(pushTokenUploadMiddlewareTag, "Отправка пуш-токена завершена успешно в $formattedDate")
                // Success keeps lastPushToken, so that token is not resent until it changes or the
                // stage leaves InUse.
                Pair(newModel, emptyList())
            }
            is Failure -> {
                // Failure also stamps the time, so a retry waits out the interval; clearing
                // lastPushToken lets the next update resend the same token.
                val currentTime = DateProvider.getTimeInMillis()
                val newModel = model.copy(
                    lastUploadTime = currentTime,
                    isUploading = false,
                    lastPushToken = null
                )
                val formattedDate = SimpleDateFormat("dd-MM-yyy HH:mm:ss", Locale.ROOT).format(Date(currentTime))
                LogProvider.d(pushTokenUploadMiddlewareTag, "Отправка пуш-токена завершена c ошибкой в $formattedDate")
                Pair(newModel, emptyList())
            }
        }
    }

    /**
     * Every value emitted by the request becomes one Product.Upload.
     */
    fun effectCreator(effect: Effect, interactor: Interactor): Observable<Product> = when (effect) {
        is Effect.Upload -> interactor.apiRequest(effect.pushToken).map { Product.Upload(result = it) }
    }
}
