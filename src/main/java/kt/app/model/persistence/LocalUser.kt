/*
 * Wraps the default SharedPreferences as typed properties for the user's number, auth token, PIN,
 * tracking and promo flags, install identity and display counters. start must run with a Context
 * before any property is touched, because prefs is lateinit and access before that throws. Every
 * setter writes through apply, so changes reach memory at once while disk writes are queued
 * asynchronously.
 */
package kt.app.model.persistence

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64
import kt.app.model.PinCode
import java.nio.charset.Charset

class LocalUser {
    companion object;

    private lateinit var prefs: SharedPreferences

    private val MSISDN = "x-msisdn"
    private val AUTH_TOKEN = "x-auth-token"
    private val IS_PROMO_PASSED = "x-is-promo-passed"

    private val PIN_CODE_VALUE = "x-pin-code-value"
    private val PIN_CODE_IS_BIOMETRY_USED = "x-pin-code-is-biometry-used"

    private val TRACKING_ENABLED = "x-tracking-enabled"

    private val PREFS_LOCATION_DETECT_COUNT = "x-location-detect-count"
    private val PREFS_IS_RATE_US_SHOWN = "x-is-rate-us-shown"

    private val UUID = "x-uuid"
    /**
     * Saved install times are found only under this exact key text, so changing it would make
     * existing values read back as null.
     */
    private val INSTALL_TIMESTAMP = "x-install-timstamp"


    fun start(context: Context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Reads false until a value has been stored.
     */
    var isPromoPassed: Boolean
        get() = prefs.getBoolean(IS_PROMO_PASSED, false)
        set(value) = prefs.edit().putBoolean(IS_PROMO_PASSED, value).apply()

    // -1 is stored as the marker for "no value"
    var msisdn: Long?
        get() = prefs.getLong(MSISDN, -1).takeIf { it != -1L }
        set(value) = prefs.edit().putLong(MSISDN, value ?: -1).apply()

    /**
     * Storing null removes the key, so the getter returns null again.
     */
    var authToken: String?
        get() = prefs.getString(AUTH_TOKEN, null)
        set(value) = prefs.edit().putString(AUTH_TOKEN, value).apply()

    var pinCode: PinCode?
        get() {
            // With no stored PIN the getter returns null before the biometry flag is read.
            val encoded = prefs.getString(PIN_CODE_VALUE, null) ?: return null
            // The PIN is kept as Base64 of its UTF-8 bytes, and these two steps reverse the
            // setter's encoding exactly.
            val decoded: ByteArray = Base64.decode(encoded, Base64.DEFAULT)
            val code = String(decoded, Charset.forName("UTF-8"))
            val isUsed = prefs.getBoolean(PIN_CODE_IS_BIOMETRY_USED, false)
            return PinCode(code, isUsed)
        }
        set(value) {
            if (value != null) {
                val bytes = value.code.toByteArray(Charset.forName("UTF-8"))
                val encoded = Base64.encodeToString(bytes, Base64.DEFAULT)
                val isBiometryUsed = value.isBiometryUsed

                prefs.edit()
                    .putString(PIN_CODE_VALUE, encoded)
                    .putBoolean(PIN_CODE_IS_BIOMETRY_USED, isBiometryUsed).apply()
            } else {
                // Only the PIN value is removed; the biometry flag stays stored but is never
                // reached, since the getter returns null first.
                prefs.edit().putString(PIN_CODE_VALUE, null).apply()
            }
        }

    var isTrackingEnabled: Boolean
        get() = prefs.getBoolean(TRACKING_ENABLED, false)
        set(value) = prefs.edit().putBoolean(TRACKING_ENABLED, value).apply()

    fun getUUID(): String? = prefs.getString(UUID, null)

    fun setUUID(uuid: String) = prefs.edit().putString(UUID, uuid).apply()

    /**
     * Uses the same -1 marker as msisdn, so a timestamp of -1 would read back as null.
     */
    fun getInstallTime(): Long? = prefs.getLong(INSTALL_TIMESTAMP, -1).takeIf { it != -1L }

    fun setInstallTime(timestamp: Long) = prefs.edit().putLong(INSTALL_TIMESTAMP, timestamp).apply()

    /**
     * The setter overwrites the value, so counting needs a read then a write of the incremented
     * number, e.g. 3 becomes 4.
     */
    var locationDetectCount: Int
        get() = prefs.getInt(PREFS_LOCATION_DETECT_COUNT, 0)
        set(value: Int) = prefs.edit().putInt(PREFS_LOCATION_DETECT_COUNT, value).apply()

    var isRateUsShown: Boolean
        get() = prefs.getBoolean(PREFS_IS_RATE_US_SHOWN, false)
        set(value: Boolean) = prefs.edit().putBoolean(PREFS_IS_RATE_US_SHOWN, value).apply()

}
