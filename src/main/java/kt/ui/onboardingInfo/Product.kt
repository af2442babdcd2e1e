/*
 * Declares an empty sealed root for products; it is abstract, so values can only be its
 * subclasses.
 */
package kt.ui.onboardingInfo

sealed class Product
