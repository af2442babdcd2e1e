/*
 * Declares a Service instance, exposed as apiAuthInsecure, for implementers to supply.
 */
package kt.api.client

interface ApiAuthInsecure {
  val apiAuthInsecure: Service
}
