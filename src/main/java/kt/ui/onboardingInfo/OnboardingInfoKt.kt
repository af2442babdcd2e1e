@file:Suppress("FunctionOnlyReturningConstant")

package kt.ui.onboardingInfo
