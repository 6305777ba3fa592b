/*
 * Maps known lock model display names to underscore-joined identifiers, so "Nuki Keypad" becomes
 * "Nuki_Keypad"; any other string is returned unchanged.
 */
package analytics

fun String.toLockIdentifier(): String =
    when (this) {
        "Yale keyless connected smart lock" -> "Yale_keyless_connected"
        "Yale Linus with keypad" -> "Yale_Linus_keypad"
        "August keypad" -> "August_keypad"
        "Danalock Danapad V3" -> "Danalock_Danapad_V3"
        "Nuki Keypad" -> "Nuki_Keypad"
        "Yale x Nest" -> "Yale_x_Nest"
        "ID lock 150" -> "ID_lock_150"
        "Yale Doorman" -> "Yale_Doorman"
        else -> this
    }
