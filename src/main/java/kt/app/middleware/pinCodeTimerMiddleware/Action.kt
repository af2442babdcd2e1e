package kt.app.middleware.pinCodeTimerMiddleware

/**
 * Действие приложения, которое исполняет логику Middleware.
 */
sealed class Action {
    /**
     * Свёрнут.
     */
    object ActivityStopped : Action()

    /**
     * Активирован.
     */
    object ActivityStarted : Action()
}
