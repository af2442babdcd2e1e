/*
 * Code length at which actionReducer leaves entry or compares the confirmation.
 */
package kt.ui.pinCode.setup

const val maxCodeLength = 4
