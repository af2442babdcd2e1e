// Stand-in for the map library's camera animation (com.yandex.mapkit.Animation): a type and a duration in
// seconds; the stand-in map moves its camera at once.
package com.yandex.mapkit

class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH }
}
