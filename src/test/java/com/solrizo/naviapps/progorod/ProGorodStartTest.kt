package com.solrizo.naviapps.progorod

import android.app.Application
import android.compat.Compatibility
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.location.GpsStatus
import android.location.LocationManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSurfaceView
import java.io.File

/**
 * The start: ProGorod on the engine stand-in, the window saved as target/progorod-start.png and the
 * activity's log printed. `mvn -q test -Dtest=ProGorodStartTest`
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [TargetLocationManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProGorodStartTest {

    @Test
    fun framesFromTheEngineReachTheView() {
        // the platform keeps GpsStatus open to the manifest's target (29); Robolectric turns every change on
        Compatibility.setOverrides(Compatibility.ChangeConfig(emptySet(), setOf(BLOCK_GPS_STATUS_USAGE)))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val controller = Robolectric.buildActivity(ProGorod::class.java).setup()
        val activity = controller.get()
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ProGorodView
        try {
            // what the system does once the view's surface exists
            Shadow.extract<ShadowSurfaceView>(view).fakeSurfaceHolder
                .emitSurfaceChanged(PixelFormat.RGBA_8888, view.width, view.height)
            shadowOf(Looper.getMainLooper()).idle()
            for (i in 0 until 100) {
                if (view.m_bitmap.getPixel(0, 0) != 0) break
                Thread.sleep(50)
            }
            assertNotEquals(0, view.m_bitmap.getPixel(0, 0))
            saveWindow(activity.window.decorView, view)
        } finally {
            controller.pause().stop().destroy()
            Compatibility.clearOverrides()
            ShadowLog.getLogsForTag(ProGorod.LOG_TAG).forEach { println(it.msg) }
        }
    }

    companion object {
        const val BLOCK_GPS_STATUS_USAGE = 144027538L
    }

    /** The window's views with the view's surface where it stands, as the screen shows them. */
    private fun saveWindow(decor: View, view: ProGorodView) {
        val window = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(window)
        decor.draw(canvas)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        synchronized(view) { canvas.drawBitmap(view.m_bitmap, location[0].toFloat(), location[1].toFloat(), null) }
        val file = File("target/progorod-start.png")
        file.outputStream().use { window.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window: ${file.absolutePath}")
    }
}

/** GpsStatus listeners as the platform takes them for the manifest's target (29); Robolectric refuses them from API 31 on. */
@Implements(LocationManager::class)
class TargetLocationManager : ShadowLocationManager() {
    @Implementation
    override fun addGpsStatusListener(listener: GpsStatus.Listener?) = true

    @Implementation
    override fun removeGpsStatusListener(listener: GpsStatus.Listener?) {}
}
