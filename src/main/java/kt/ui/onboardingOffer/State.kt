/*
 * Closed set of singleton states; a when over State can be exhaustive.
 */
package kt.ui.onboardingOffer

sealed class State {
  object Idle : State()
  object Loading : State()
  object NegativeBalance: State()
  object Error : State()
  object NotSubscribed : State()
  object Subscribed : State()
}
