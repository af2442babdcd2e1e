/*
 * Declares an extension on LocalUser's companion that supplies a LocalUser instance.
 */
package kt.app.model.persistence

interface LocalUserFactory {

    fun LocalUser.Companion.instance(): LocalUser

}
