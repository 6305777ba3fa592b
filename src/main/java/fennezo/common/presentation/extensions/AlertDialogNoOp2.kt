package fennezo.common.presentation.extensions

/**
 * Default no-op action used by alertDialog.
 */
internal object AlertDialogNoOp2 : () -> Unit {
    /**
     * A single shared instance; invoking it does nothing.
     */
    override fun invoke() {
    }
}
