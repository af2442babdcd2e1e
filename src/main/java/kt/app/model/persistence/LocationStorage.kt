/*
 * Keeps location records in a local Realm database named location_storage.realm. Each public
 * method opens a new Realm instance through the realm getter, does its query or transaction, and
 * closes that instance again; the methods share no state except the database file. Before the
 * instance is closed, read results are detached with copyFromRealm, so the returned Location
 * objects can still be used afterwards. The two private convert extensions map between the
 * in-memory Location and the stored LocRecord. setUploadTime stamps records up to a time, read
 * returns the oldest records up to a time, and delete and clean remove records.
 */
package kt.app.model.persistence

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import io.realm.kotlin.where

import kt.app.model.inUse.Location

internal class LocationStorage {

    // Записывает данные.
    fun write(location: Location) {
        val realm = realm
        val item = location.convert()
        realm.executeTransaction {
            it.insertOrUpdate(item)
        }
        realm.close()
    }

    // Устанавливает время для отправки.
    fun setUploadTime(uploadTime: Long): List<Location> {
        val realm = realm
        var realmLocations: List<LocRecord> = listOf()
        realm.executeTransaction {
            realmLocations = it
                .where<LocRecord>()
                .lessThanOrEqualTo("time", uploadTime)
                .findAll()
                .map { location ->
                    if (location.scheduledUploadTime?.equals(0L) == true
                        || location.scheduledUploadTime == null
                    )
                        location.scheduledUploadTime = uploadTime
                    location
                }
        }
        // Detaching here keeps the data readable after realm.close() on the next line.
        val locations = realm.copyFromRealm(realmLocations)
        realm.close()
        return locations.map { it.convert() }
    }

    // Читает данные.
    fun read(beforeTime: Long, limit: Int): List<Location> {
        val realm = realm
        val entityList = realm
            .where<LocRecord>()
            .lessThanOrEqualTo("time", beforeTime)
            .sort("time", Sort.ASCENDING)
            .findAll()
            .let {
                // The list is cut only after it is sorted, so the earliest records are the ones
                // kept: 10 matches with limit 3 give the three oldest.
                if (it.size > limit) it.subList(0, limit) else it
            }
        val records = realm.copyFromRealm(entityList)
        realm.close()
        return records.map { it.convert() }
    }

    // Удаляет данные.
    fun delete(beforeTime: Long) {
        val realm = realm
        realm.executeTransaction {
            it
                .where<LocRecord>()
                .lessThanOrEqualTo("time", beforeTime)
                .sort("time", Sort.ASCENDING)
                .findAll()
                .deleteAllFromRealm()
        }
        realm.close()
    }

    private fun LocRecord.convert(): Location {
        return Location(
            time = time!!,
            accuracy = accuracy,
            latitude = latitude,
            error = error,
            longitude = longitude,
            speed = speed,
            scheduledUploadTime = scheduledUploadTime ?: 0L
        )
    }

    private fun Location.convert(): LocRecord {
        // Only the measurement fields are copied here, and scheduledUploadTime is left for
        // setUploadTime to set.
        return LocRecord().also {
            it.time = time
            it.accuracy = accuracy
            it.latitude = latitude
            it.longitude = longitude
            it.speed = speed
            it.error = error
        }
    }


    /**
     * Each access opens a separate instance that the caller must close. If the schema changes,
     * deleteRealmIfMigrationNeeded drops the stored data. refresh brings the instance up to date
     * with commits made elsewhere.
     */
    private val realm: Realm
        get() =  Realm.getInstance(
            RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("location_storage.realm")
                .build())
            .also { it.refresh() } !!

    /**
     * Removes every record whatever its time.
     */
    fun clean() {
        val realm = realm
        realm.executeTransaction {
            it
                .where<LocRecord>()
                .findAll()
                .deleteAllFromRealm()
        }
        realm.close()
    }

}
