package fennezo.common.presentation.framework

/**
 * What a screen shows for one thing it loads: the view models publish it, the fragments render it.
 */
sealed class UIState {
    /** The data is being fetched. */
    object Loading : UIState()

    /** The fetch returned nothing to show. */
    object Empty : UIState()

    /** The fetch returned [data]; the screen casts it to the model it shows. */
    data class Success(val data: Any?) : UIState()
}
