/*
 * Declares the companion extension instance() that supplies a PreferencesSyncMiddleware.
 */
package kt.app.middleware.preferencesSync

interface PreferencesSyncMiddlewareFactory {

    fun PreferencesSyncMiddleware.Companion.instance(): PreferencesSyncMiddleware
}
