/*
 * Adapts the repository to Interactor, passing subject before body as postFeedback expects.
 */
package kt.ui.tabs.more.feedback

import kt.repo.RepoInUse

fun provideInteractor(repo: RepoInUse): Interactor =
    Interactor { email, body, subject -> repo.postFeedback(email, subject, body) }
