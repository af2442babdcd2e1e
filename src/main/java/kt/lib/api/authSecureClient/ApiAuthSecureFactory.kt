/*
 * Declares how an ApiAuthSecureClient is obtained, through an extension on its companion.
 */
package kt.lib.api.authSecureClient

interface ApiAuthSecureFactory {

    fun ApiAuthSecureClient.Companion.instance(): ApiAuthSecureClient

}
