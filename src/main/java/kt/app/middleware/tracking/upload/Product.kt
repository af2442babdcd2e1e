/*
 * Closed set of upload outcomes, holding only the stateless UploadCompleted object.
 */
package kt.app.middleware.tracking.upload

internal sealed class Product {
    object UploadCompleted : Product()
}
