/*
 * Two compile-time integer constants: CodeLength equals 4 and MsisdnLength equals 11.
 */
package kt.api.client

const val CodeLength = 4
const val MsisdnLength = 11
