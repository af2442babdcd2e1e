/*
 * Products for productReducer; ReadMsisdn is the only kind, holding the msisdn.
 */
package kt.ui.pinCode.setup

sealed class Product {
    data class ReadMsisdn(val msisdn: Long) : Product()
}
