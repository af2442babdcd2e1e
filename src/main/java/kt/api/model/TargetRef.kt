/*
 * Refers to a target by msisdn; the name may be null.
 */
package kt.api.model

data class TargetRef(val msisdn: Long, val name: String?) {
    companion object
}
