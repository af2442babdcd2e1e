/*
 * Declares a Service instance, exposed as apiAuthSecure, for implementers to supply.
 */
package kt.api.client

interface ApiAuthSecure {
  val apiAuthSecure: Service
}
