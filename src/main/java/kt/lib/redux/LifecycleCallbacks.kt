/*
 * Optional lifecycle and result hooks: every method has a default body that does nothing or
 * returns false, so an implementer overrides only the ones it needs.
 */
package kt.lib.redux

import android.content.Intent
import kt.app.router.AppRouter

interface LifecycleCallbacks {
    fun onStart() {
        //no-op
    }

    fun onResume() {
        //no-op
    }

    fun onPause() {
        //no-op
    }

    fun onStop() {
        //no-op
    }

    fun onViewDestroy()  {
        //no-op
    }

    fun onDestroy(isFinishing: Boolean) {
        //no-op
    }

    fun onBackPressed(): Boolean {
        return false
    }

    /**
     * By default no activity result is claimed, as with onBackPressed and
     * onRequestPermissionsResult.
     */
    fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        return false
    }

    fun onViewResult(result: AppRouter.Result?) {
        //no-op
    }
}
