/*
 * Builds an Interactor whose two functions delegate directly to the repository's subscription
 * fetch and delete.
 */
@file:JvmName("SubscriptionInteractorKt")

package kt.ui.tabs.settings.subscription

import kt.repo.RepoInUse

fun provideInteractor(repo: RepoInUse) = Interactor(
  getSubscription = { repo.getSubscription() },
  deleteSubscription = { repo.deleteSubscription() }
)
