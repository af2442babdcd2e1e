/*
 * What the MSISDN login screen renders: the entered number, possibly null, and its state.
 */
package kt.ui.loginMsisdn

data class ViewModel(val msisdn: Long?, val state: State)
