/*
 * Holds two navigation callbacks, changeMsisdn and doneSubscribed, each taking no arguments.
 */
package kt.ui.onboardingOffer

class Router(
    val changeMsisdn: () -> Unit,
    val doneSubscribed: () -> Unit
)
