package kt.ui.tabs.main.targetEdit

import io.reactivex.Observable
import java.io.File
import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.repo.RepoInUse

/**
 * A failed rename is returned as is and no avatar upload happens. A null avatar path skips the
 * upload. A failed upload makes the whole result a Failure, even though the name was already
 * changed.
 */
internal fun provideInteractor(repo: RepoInUse) = Interactor(
    applyChanges = { msisdn, name, avatarFilePath ->
        // The avatar is uploaded only after the name change has succeeded
        repo.uploadAvatarAfter(repo.changeTargetName(msisdn, name), msisdn, avatarFilePath)
    },
    deleteTarget = { repo.deleteTarget(it) }
)

/**
 * After a successful target result, uploads the avatar from the path (a null path skips it); a failed
 * result is passed on as is.
 */
fun RepoInUse.uploadAvatarAfter(
    target: Observable<Either<ApiException, PradTarget>>,
    msisdn: Long,
    avatarFilePath: String?
): Observable<Either<ApiException, PradTarget>> =
        target
            .flatMap { targetResult ->
                when (targetResult) {
                    is Failure -> Observable.just(targetResult)
                    is Success -> if (avatarFilePath == null) {
                        Observable.just(targetResult)
                    } else {
                        // On success, the target's avatars are replaced by the upload result.
                        changeTargetAvatar(msisdn, File(avatarFilePath))
                            .map { avatarResult ->
                                when (avatarResult) {
                                    is Success -> Success(
                                        targetResult.value.copy(avatars = avatarResult.value)
                                    )
                                    is Failure -> Failure(avatarResult.value)
                                }
                            }
                    }
                }
            }
