package kt.ui.tabs.main.targetAdd

import io.reactivex.Observable
import java.io.File
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.repo.RepoInUse

/**
 * The avatar is uploaded only after the target was added, and a null path skips it. A failed
 * upload makes the whole result a Failure, though the target was already added.
 */
fun provideInteractor(repo: RepoInUse) = Interactor(
    addTarget = { msisdn, name, avatarFilePath ->
        repo.addTarget(msisdn, name)
            .flatMap { targetResult ->
                when (targetResult) {
                    is Failure -> Observable.just(targetResult)
                    is Success -> if (avatarFilePath == null) {
                        Observable.just(targetResult)
                    } else {
                        repo.changeTargetAvatar(msisdn, File(avatarFilePath))
                            .map { avatarResult ->
                                when (avatarResult) {
                                    is Success -> Success(targetResult.value.copy(avatars = avatarResult.value))
                                    is Failure -> Failure(avatarResult.value)
                                }
                            }
                    }
                }
            }
    }
)
