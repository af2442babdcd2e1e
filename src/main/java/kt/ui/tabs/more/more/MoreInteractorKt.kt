/*
 * Builds the More Interactor, whose logout posts a logout through the repository.
 */
@file:JvmName("MoreInteractorKt")

package kt.ui.tabs.more.more

import kt.repo.RepoInUse

internal fun provideInteractor(repo: RepoInUse): Interactor = Interactor(
    logout = { repo.postLogout() }
)
