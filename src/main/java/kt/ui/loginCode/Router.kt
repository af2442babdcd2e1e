/*
 * Holds two no-argument navigation callbacks, done and changeMsisdn, called as plain functions.
 */
package kt.ui.loginCode

class Router(
    val done: () -> Unit,
    val changeMsisdn: () -> Unit
)
