/*
 * Lets callers obtain an ApiMainClient through its companion receiver.
 */
package kt.lib.api.authMainClient

public interface ApiMainFactory {
    public fun instance(receiver: ApiMainClient.Companion): ApiMainClient
}
