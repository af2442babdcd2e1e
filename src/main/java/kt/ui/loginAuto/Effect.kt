/*
 * Side effects the reducers request; effectCreator carries out each one and returns products.
 */
package kt.ui.loginAuto

sealed class Effect {
    object ClearAuthToken : Effect()
    object LoginAuto : Effect()

    data class WriteAuth(val msisdn: Long,
                         val authToken: String) : Effect()

    object Exit : Effect()
}
