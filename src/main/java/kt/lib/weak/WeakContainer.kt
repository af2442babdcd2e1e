/*
 * Holds an object only through a weak reference, so ref reads null once it is collected; assigning
 * null keeps the previous referent.
 */
package kt.lib.weak

import java.lang.ref.WeakReference

class WeakContainer<T> {
    private var weakReference: WeakReference<T>? = null
    constructor()
    constructor(obj: T) : this() {
        this.ref = obj
    }

    var ref: T?
        get() =
            weakReference?.get()
        set(value) {
            value?.let {
                weakReference = WeakReference(value)
            }
        }
}
