/*
 * Builds the interactor that turns a tracking decision into side effects. It tells the foreground
 * service to start or stop through an intent extra, then records the settings in the store.
 */
package kt.app.middleware.tracking.control

import android.content.Intent
import androidx.core.content.ContextCompat
import kt.app.appContext.AppContextContainer
import kt.app.model.Stage
import kt.app.model.State
import kt.app.model.inUse.Tracking
import kt.app.provider.foregroundService.ForegroundService
import kt.lib.redux.Store

fun provideInteractor(store: Store<State>, contextRef: AppContextContainer): Interactor =
    Interactor { tracking ->

        val intent = Intent(contextRef.value.ref!!, ForegroundService::class.java)
        // Null tracking selects the stop flag, and any settings select the start flag.
        intent.putExtra(ForegroundService.FLAG_EXTRA, if (tracking == null) ForegroundService.FLAG_STOP else ForegroundService.FLAG_START)

        ContextCompat.startForegroundService(contextRef.value.ref!!, intent)

        // The reducer writes tracking only while the stage is still in use; otherwise it returns
        // the state unchanged.
        store.dispatch { state ->
            if (state.stage is Stage.InUse)
                state.copy(stage = state.stage.copy(tracking = tracking))
            else
                state
        }
    }
