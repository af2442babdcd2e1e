/*
 * Side effect requested by the upload middleware: upload one push token.
 */
package kt.app.middleware.pushtoken.upload

sealed class Effect {

    data class Upload(val pushToken: String): Effect()
}
