/*
 * Results effects could feed to productReducer; effectCreator emits none.
 */
package kt.ui.tabs.more.about

sealed class Product {
	object Navigate : Product()
}
