/*
 * Holds three no-argument navigation callbacks: back, done and logout.
 */
package kt.ui.pinCode.login

class Router(
    val back: () -> Unit,
    val done: () -> Unit,
    val logout: () -> Unit
)
