/*
 * Builds the Interactor whose request posts the token through repo.postMobileDevices.
 */
package kt.app.middleware.pushtoken.upload

import kt.repo.RepoInUse

fun provideInteractor(repo: RepoInUse): Interactor = Interactor { repo.postMobileDevices(it) }
