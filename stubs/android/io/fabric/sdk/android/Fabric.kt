// Stand-in for the crash reporting kit registry (io.fabric.sdk.android.Fabric): with() records the kits it
// is given; nothing is collected or sent anywhere.
package io.fabric.sdk.android

import android.content.Context

abstract class Kit

class Fabric private constructor(val kits: List<Kit>) {
    companion object {
        var instance: Fabric? = null
            private set

        @JvmStatic
        fun with(context: Context, vararg kits: Kit): Fabric = Fabric(kits.toList()).also { instance = it }
    }
}
