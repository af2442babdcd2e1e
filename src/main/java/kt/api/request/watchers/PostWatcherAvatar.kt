/*
 * Uploads an avatar image for one watcher as a multipart form part and turns the reply into
 * Avatars.
 */
package kt.api.request.watchers

import io.reactivex.Observable
import java.io.File
import kt.api.client.ApiMain
import kt.api.mapper.impl.AvatarsMapper
import kt.api.model.Avatars
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface PostWatcherAvatar : ApiMain {

    val mapper: AvatarsMapper

    fun requestPostWatcherAvatar(sessionId: String, msisdn: Long, avatar: File): Observable<Avatars> {
        return mapper.run {
            apiMain.postWatcherAvatar(
                    sessionId,
                    msisdn,
                    MultipartBody.Part.createFormData("avatar", "avatar.${avatar.extension}", RequestBody.create(MediaType.parse("image/*"), avatar))
            )
                    .handleErrors()
                    .map { Avatars tryFrom it }
        }
    }
}
