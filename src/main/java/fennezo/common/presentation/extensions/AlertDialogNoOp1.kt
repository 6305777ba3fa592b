package fennezo.common.presentation.extensions

/**
 * Default no-op action used by alertDialog.
 */
internal object AlertDialogNoOp1 : () -> Unit {
    /**
     * Invoking this has no effect and returns Unit.
     */
    override fun invoke() {
    }
}
