/*
 * Lets callers obtain an ApiAuthInsecureClient through its companion receiver.
 */
package kt.lib.api.authInsecureClient

public interface ApiAuthInsecureFactory {
    public fun instance(receiver: ApiAuthInsecureClient.Companion): ApiAuthInsecureClient
}
