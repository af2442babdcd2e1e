/*
 * Sealed product base for the landing screen, with no subtypes here.
 */
package kt.ui.landing

sealed class Product
