/*
 * Declares how a UserAgent is obtained, through an extension on its companion.
 */
package kt.lib.api.userAgent

interface UserAgentFactory {

    fun UserAgent.Companion.instance(): UserAgent

}
