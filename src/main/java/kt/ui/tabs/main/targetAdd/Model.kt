package kt.ui.tabs.main.targetAdd

/**
 * Nothing is entered at first; the name and avatar stay optional.
 */
data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val editedMsisdn: Long? = null,
    val editedName: String? = null,
    val editedAvatarPath: String? = null
)
