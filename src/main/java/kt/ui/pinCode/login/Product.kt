/*
 * A product with one case, which pairs a Long with a PinCode.
 */
package kt.ui.pinCode.login

import kt.app.model.PinCode

sealed class Product {
    data class ReadMsisdnAndCode(val data: Pair<Long, PinCode>) : Product()
}
