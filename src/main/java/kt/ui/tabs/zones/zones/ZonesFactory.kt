/*
 * Builds the zones screen controller through an extension function on ZonesView's companion.
 */
package kt.ui.tabs.zones.zones

import kt.app.router.AppViewController

interface ZonesFactory {

    fun ZonesView.Companion.instance(): AppViewController
}
