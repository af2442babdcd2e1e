/*
 * Declares ViewModel as a memberless singleton, so every reference shares one instance.
 */
package kt.ui.onboardingInfo

object ViewModel
