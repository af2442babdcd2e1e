/*
 * Effect results fed back to productReducer, which leaves the model unchanged.
 */
package kt.ui.updateRequired

sealed class Product {
	
	object OpenStore : Product()
}
