/*
 * Callbacks that leave the welcome screen for one of three destinations.
 */
package kt.ui.welcome

class Router(
        val changeMsisdn: () -> Unit,
        val doneSubscribed: () -> Unit,
        val doneNotSubscribed: () -> Unit
)
