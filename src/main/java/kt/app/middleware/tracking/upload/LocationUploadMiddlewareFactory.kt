package kt.app.middleware.tracking.upload

interface LocationUploadMiddlewareFactory {
    /**
     * Companion extension, so callers write LocationUploadMiddleware.instance() with a factory in
     * scope.
     */
    fun LocationUploadMiddleware.Companion.instance(): LocationUploadMiddleware
}
