/*
 * Holds the callback that stores a received push token.
 */
package kt.app.middleware.pushtoken.provider

class Interactor(
    val writePushToken: (String) -> Unit
)
