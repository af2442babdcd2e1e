/*
 * Item type for effect streams; the current effects emit none.
 */
package kt.ui.entrance

class Product
