package kt.app.middleware.pinCodeTimerMiddleware

/**
 * Модель данных Middleware.
 *
 * @param time время, когда приложение было свёрнуто.
 */
internal data class Model(
    val time: Long? = null,
)
