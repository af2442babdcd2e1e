package kt.ui.tabs.main.targetAdd

import kt.repo.RepoInUse
import kt.ui.tabs.main.targetEdit.uploadAvatarAfter

/**
 * The avatar is uploaded only after the target was added, and a null path skips it. A failed
 * upload makes the whole result a Failure, though the target was already added.
 */
fun provideInteractor(repo: RepoInUse) = Interactor(
    addTarget = { msisdn, name, avatarFilePath ->
        repo.uploadAvatarAfter(repo.addTarget(msisdn, name), msisdn, avatarFilePath)
    }
)
