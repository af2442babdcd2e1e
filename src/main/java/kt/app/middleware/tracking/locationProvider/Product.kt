/*
 * Products of the location provider; StoreUpdate is the only case shown.
 */
package kt.app.middleware.tracking.locationProvider

internal sealed class Product {
    object StoreUpdate : Product()
}
