package kt.app.middleware.pinCodeTimerMiddleware

/**
 * Побочные эффекты обработки [Action.ActivityStopped] и [Action.ActivityStarted]
 */
internal sealed class Effect {
    /**
     * Показать экран с ПИН-кодом
     */
    object ShowPinCode : Effect()
}
