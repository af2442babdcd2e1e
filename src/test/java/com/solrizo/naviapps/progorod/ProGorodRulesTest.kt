/*
 * Robolectric tests that drive ProGorod and the Native callbacks the way the engine calls them,
 * and check what reaches the platform: the device id string, satellite status, the packed contacts
 * array, the AR camera preview, asset extraction, started intents and the message box. Most tests
 * first call activity(), which registers a fresh ProGorod with Native, and then reach Native's
 * callbacks through hook(). The extraction tests share the temporary folder with its lazily made
 * data directory and record the result of ExtractAssets in extracted, which the test then reads.
 */
package com.solrizo.naviapps.progorod

import android.app.Application
import android.compat.Compatibility
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.res.AssetManager
import android.database.MatrixCursor
import android.graphics.PixelFormat
import android.hardware.Camera
import android.location.GnssStatus
import android.location.GpsStatus
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Contacts.Phones
import android.provider.Settings
import android.telephony.TelephonyManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.ObjectInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// the same sandbox as ProGorodStartTest: a JVM loads the engine library into one class loader only
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [TargetLocationManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProGorodRulesTest {

    /**
     * JUnit runs the rule around each test, so each test gets an empty folder for the data
     * directory and for the package that extract builds.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Lazy, because TemporaryFolder creates its root only when the rule starts, and newFolder
     * fails before that.
     */
    private val dataPath by lazy { folder.newFolder("data") }
    /**
     * Set only by extract(); a test reads it after that call.
     */
    private var extracted = false

    /**
     * get() builds the activity without running its lifecycle, and setActivity makes the callbacks
     * find this instance.
     */
    private fun activity(): ProGorod = Robolectric.buildActivity(ProGorod::class.java).get().also { Native.setActivity(it) }

    /**
     * Matches by name alone, so the first declared method with that name is taken whatever its
     * parameters. The null receiver means only static methods can be called.
     */
    private fun hook(name: String, vararg arguments: Any): Any? {
        val method = Native::class.java.declaredMethods.first { it.name == name }
        method.isAccessible = true
        return method.invoke(null, *arguments)
    }

    // device id

    @Test
    fun deviceIdWithoutActivityIsNo() {
        // With no activity registered, the id is the literal NO.
        Native.setActivity(null)
        assertEquals("NO", Native.onGetDeviceIDString())
    }

    @Test
    fun telephonyIdWithANonZeroDigitIsTaken() {
        val activity = activity()
        // An id with a nonzero digit is used as it is, behind a T prefix.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setDeviceId("000000000000010")
        assertEquals("T000000000000010", Native.onGetDeviceIDString())
    }

    @Test
    fun zeroMissingOrRefusedTelephonyIdFallsBackToAndroidId() {
        val activity = activity()
        // the platform answers this System key from Secure; Robolectric keeps the two apart
        Settings.System.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val telephony = shadowOf(activity.getSystemService(TelephonyManager::class.java))
        assertEquals("Sa1b2c3d4", Native.onGetDeviceIDString())
        telephony.setDeviceId("000000000000000")
        assertEquals("Sa1b2c3d4", Native.onGetDeviceIDString())
        telephony.setReadPhoneStatePermission(false)
        assertEquals("Sa1b2c3d4", Native.onGetDeviceIDString())
    }

    // location

    @Test
    fun aSatelliteStatusListingMoreSatellitesThanAtTheStartIsRead() {
        // Turns the GpsStatus blocking change off, the same way ProGorodStartTest does.
        Compatibility.setOverrides(Compatibility.ChangeConfig(emptySet(), setOf(ProGorodStartTest.BLOCK_GPS_STATUS_USAGE)))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The hidden transport class holds the status in the static sGnssStatus field; the finally
        // block puts null back so that other tests do not see it.
        val transport = Class.forName("android.location.LocationManager\$GpsStatusTransport")
        val controller = Robolectric.buildActivity(ProGorod::class.java).setup()
        // The test makes no assertion; it passes when the listener reads the four satellites
        // without throwing.
        try {
            val status = GnssStatus.Builder()
            // Four GPS satellites with prns 1 to 4; only the first three are marked as used in the
            // fix.
            for (prn in 1..4) status.addSatellite(GnssStatus.CONSTELLATION_GPS, prn, 30f, 40f, 120f, true, true, prn < 4, false, 0f, false, 0f)
            ReflectionHelpers.setStaticField(transport, "sGnssStatus", status.build())
            (controller.get() as GpsStatus.Listener).onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS)
        } finally {
            controller.pause().stop().destroy()
            ReflectionHelpers.setStaticField(transport, "sGnssStatus", null)
            Compatibility.clearOverrides()
        }
    }

    // contacts: a little-endian count, then name\0number\0 for each contact that fits, the last byte 0

    class ContactsProvider : ContentProvider() {
        /**
         * Each query returns the same three rows, whatever the selection, and the write methods
         * change nothing.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, arguments: Array<String>?, sortOrder: String?) =
            MatrixCursor(arrayOf(Phones.NAME, Phones.NUMBER)).apply {
                addRow(arrayOf("Anna", "101"))
                addRow(arrayOf("Boris", "202"))
                // a contact without a name
                addRow(arrayOf(null, "303"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, arguments: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, arguments: Array<String>?) = 0
    }

    private fun contacts(size: Int): ByteArray {
        // Registered under the Phones authority, so the query for contacts reaches this provider.
        Robolectric.buildContentProvider(ContactsProvider::class.java).create(Phones.CONTENT_URI.authority)
        // Filled with 0x7F so that bytes the callback leaves unwritten differ from the 0
        // separators.
        val data = ByteArray(size) { 0x7F }
        hook("onGetContacts", data)
        return data
    }

    /**
     * Builds the expected array. Only the low byte of the count is set, so counts must stay below
     * 128. Each '|' becomes a 0 byte, bytes after the text are 0x7F, and the last byte is 0. For
     * 32 bytes, 4 + 24 bytes of text fill bytes 0 to 27, bytes 28 to 30 stay 0x7F and byte 31 is
     * 0.
     */
    private fun bytes(count: Int, text: String, size: Int) =
        (byteArrayOf(count.toByte(), 0, 0, 0) + text.replace('|', '\u0000').toByteArray()).copyOf(size).also {
            for (i in 4 + text.length until size) it[i] = 0x7F
            it[size - 1] = 0
        }

    @Test
    fun contactsFillTheCallersArray() {
        activity()
        // The nameless contact is written as an empty name, so its entry is just the 0 byte before
        // 303.
        assertArrayEquals(bytes(3, "Anna|101|Boris|202||303|", 32), contacts(32))
    }

    @Test
    fun contactWhoseNumberDoesNotFitIsNotCounted() {
        activity()
        // With 21 bytes, the text fills bytes 0 to 18. Boris's number needs 4 more bytes plus the
        // closing 0, which would go past byte 20, so only Anna is counted, while Boris's name
        // stays written.
        assertArrayEquals(bytes(1, "Anna|101|Boris|", 21), contacts(21))
    }

    // AR preview: the camera's frames go to the preview's surface while it exists

    private fun preview(): Pair<ARPreview, Camera> {
        val activity = activity()
        val preview = ARPreview(activity, ProGorodView(activity))
        // The surface being created is what opens the camera that m_Camera then holds.
        preview.surfaceCreated(preview.holder)
        // The camera is a private field, so it is read by reflection.
        return preview to ReflectionHelpers.getField(preview, "m_Camera")
    }

    @Test
    fun previewRunsOnTheSurfaceAndEndsWithIt() {
        val (preview, camera) = preview()
        preview.surfaceChanged(preview.holder, PixelFormat.RGBA_8888, 800, 480)
        assertSame(preview.holder, shadowOf(camera).previewDisplay)
        assertTrue(shadowOf(camera).isPreviewing)
        // After the surface is gone the camera is released, and startPreview does not start it
        // again.
        preview.surfaceDestroyed(preview.holder)
        assertTrue(shadowOf(camera).isReleased)
        preview.startPreview()
        assertFalse(shadowOf(camera).isPreviewing)
    }

    @Test
    fun withoutCallbackBuffersAChangedSurfaceKeepsThePreview() {
        val (preview, camera) = preview()
        // as on a camera whose API has no callback buffers
        ReflectionHelpers.setField(preview, "useCallbackBuffer", false)
        preview.surfaceChanged(preview.holder, PixelFormat.RGBA_8888, 800, 480)
        assertSame(preview.holder, shadowOf(camera).previewDisplay)
        assertTrue(shadowOf(camera).isPreviewing)
    }

    // assets: ui/name.NN is chunk NN of name, written at NN MiB; fonts and sounds go to <DataPath>/PROGOROD/ui

    /** ProGorod with the assets of a package made by the test. */
    class AssetsProGorod : ProGorod() {
        /**
         * Set by extract() before ExtractAssets runs, so the activity reads only the test's
         * package.
         */
        lateinit var bundled: AssetManager
        override fun getAssets() = bundled
    }

    private fun extract(vararg assets: Pair<String, String>): AssetsProGorod {
        // Entries go under assets/ui/, so the AssetManager lists them as ui/<name>.
        val apk = folder.newFile("assets.apk")
        ZipOutputStream(apk.outputStream()).use { zip ->
            for ((name, content) in assets) {
                zip.putNextEntry(ZipEntry("assets/ui/$name"))
                zip.write(content.toByteArray())
            }
        }
        val activity = Robolectric.buildActivity(AssetsProGorod::class.java).get()
        activity.bundled = AssetManager().apply { addAssetPath(apk.path) }
        // ExtractAssets is private, so it is called by reflection with the data path and true.
        val extractAssets = ProGorod::class.java.getDeclaredMethod("ExtractAssets", String::class.java, Boolean::class.java)
        extractAssets.isAccessible = true
        extracted = extractAssets.invoke(activity, dataPath.path, true) as Boolean
        return activity
    }

    @Test
    fun chunksLandAtTheirMegabyteAndFontsGoOutside() {
        // Chunk 01 is given before chunk 00, so its place comes from the suffix and not from the
        // order. It lands at 1048576, which makes the file 1048578 bytes long.
        val activity = extract("forms.vol.01" to "BB", "forms.vol.00" to "AAAA", "fonts.vol" to "font")
        assertTrue(extracted)
        val forms = File(activity.filesDir, "forms.vol").readBytes()
        assertEquals(1048576 + 2, forms.size)
        assertEquals("AAAA", String(forms, 0, 4))
        assertEquals("BB", String(forms, 1048576, 2))
        // The font is written under the data path and never to filesDir.
        assertEquals("font", File(dataPath, "PROGOROD/ui/fonts.vol").readText())
        assertFalse(File(activity.filesDir, "fonts.vol").exists())
        // version.txt is read with readUTF, so it must have been written with writeUTF.
        ObjectInputStream(File(activity.filesDir, "version.txt").inputStream()).use { assertEquals("5.7.0", it.readUTF()) }
    }

    @Test
    fun aSuffixThatIsNoNumberFailsTheExtraction() {
        val activity = extract("forms.vol.xx" to "AAAA")
        assertFalse(extracted)
        // A failed extraction writes no version.txt.
        assertFalse(File(activity.filesDir, "version.txt").exists())
    }

    // the engine's callbacks

    @Test
    fun dialCallsTheNumber() {
        val activity = activity()
        hook("onDialNumber", "+79001234567")
        val intent = shadowOf(activity).nextStartedActivity
        // The number goes into a tel: Uri with ACTION_CALL, and not into the dialer.
        assertEquals(Intent.ACTION_CALL, intent.action)
        assertEquals(Uri.parse("tel:+79001234567"), intent.data)
    }

    @Test
    fun smsOpensTheMessageWithItsText() {
        val activity = activity()
        hook("onSendSMS", "+79001234567", "On my way")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("sms:+79001234567"), intent.data)
        // The text travels in the sms_body extra of an sms: view intent.
        assertEquals("On my way", intent.getStringExtra("sms_body"))
    }

    @Test
    fun openUrlViewsItOverHttp() {
        val activity = activity()
        hook("onOpenURL", "example.org/route")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("http://example.org/route"), intent.data)
    }

    @Test
    fun messageBoxShowsTitleAndMessageWhileWorking() {
        // The dialogs need a draw listener, and their showing is posted to the main looper, so
        // idle() runs it before the checks.
        Native.setDrawListener(ProGorodView(activity()))
        Native.setWorkingState(false)
        // While the state is not working, the call returns false and the latest dialog is a
        // MyProgressDialog instead of the message.
        assertEquals(false, hook("onMessageBox", "Route", "Destination reached"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() is MyProgressDialog)
        Native.setWorkingState(true)
        // While the state is working, the call returns true and shows an alert with the given
        // title and message.
        assertEquals(true, hook("onMessageBox", "Route", "Destination reached"))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Route", dialog.title)
        assertEquals("Destination reached", dialog.message)
    }
}
