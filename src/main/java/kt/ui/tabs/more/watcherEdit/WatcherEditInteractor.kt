/*
 * Builds the Interactor over a repository. Applying changes renames the watcher first. Only when
 * that succeeds and an avatar path is given does it upload the avatar file, returning the renamed
 * watcher with the new avatars. Any failure from either step is passed on as a Failure. Removal
 * goes straight to the repository.
 */
package kt.ui.tabs.more.watcherEdit

import io.reactivex.Observable

import java.io.File

import kt.lib.either.Failure
import kt.lib.either.Success
import kt.repo.RepoInUse

fun provideInteractor(repo: RepoInUse): Interactor =
    Interactor(
        applyChanges = { msisdn, name, avatarPath ->
            // The avatar is uploaded only after the name change has succeeded.
            repo.changeWatcherName(msisdn, name)
                .flatMap { nameResult ->
                    when (nameResult) {
                        is Failure -> Observable.just(nameResult)
                        is Success -> {
                            // Without an avatar path, the rename result is the final result.
                            if (avatarPath == null) {
                                Observable.just(nameResult)
                            } else {
                                repo.changeWatcherAvatar(msisdn, File(avatarPath))
                                    .map { avatarResult ->
                                        when (avatarResult) {
                                            is Failure -> Failure(avatarResult.value)
                                            is Success -> {
                                                val newAvatar = avatarResult.value
                                                // The upload's avatars replace those on the watcher
                                                // returned by the rename, so both steps yield one
                                                // Success.
                                                val watcher = nameResult.value.copy(avatars = newAvatar)
                                                Success(watcher)
                                            }
                                        }
                                    }
                            }
                        }
                    }
                }
        },
        removeWatcher = { msisdn -> repo.removeWatcher(msisdn) }
    )
