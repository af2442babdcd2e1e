/*
 * Uploads an image file as a target's avatar in a multipart request keyed by session and msisdn,
 * and parses the reply as Avatars.
 */
package kt.api.request.targets

import io.reactivex.Observable
import java.io.File
import kt.api.client.ApiMain
import kt.api.mapper.impl.AvatarsMapper
import kt.api.model.Avatars
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal interface PostTargetAvatar: ApiMain {

    val mapper: AvatarsMapper

    fun requestPostTargetAvatar(sessionId: String, msisdn: Long, avatar: File): Observable<Avatars> {

        val body = MultipartBody.Part.createFormData(
            "avatar",
            "avatar." + avatar.extension,
            RequestBody.create(MediaType.parse("image/*"), avatar)
        )

        return with(mapper) {
            apiMain.postTargetAvatar(sessionId, msisdn, body)
                .handleErrors()
                .map { Avatars.tryFrom(it) }
        }

    }

}
