/*
 * Realm-stored counterpart of a location sample, keyed by its timestamp so each time is stored
 * once.
 */
package kt.app.model.persistence

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class LocRecord : RealmObject() {
    @PrimaryKey
    @Required
    var time: Long? = 0
    var accuracy = 0f
    var latitude = 0.0
    var longitude = 0.0
    var speed = 0f
    var error = 0f
    /**
     * Nullable, unlike the Location field, so a record can lack an upload time.
     */
    var scheduledUploadTime: Long? = null
}
