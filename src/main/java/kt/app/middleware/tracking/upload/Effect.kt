package kt.app.middleware.tracking.upload

/**
 * Sends the fixes stored up to uploadTime, which is also the request's local time.
 */
sealed class Effect {
    data class Upload(val uploadTime: Long) : Effect()
}
