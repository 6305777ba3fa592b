/*
 * The fixed set of levels StrengthEvaluator returns; BlankStrength marks empty input.
 */
package app.password

sealed class StrengthLevel {
    object BlankStrength : StrengthLevel()
    object Weak : StrengthLevel()
    object Ok : StrengthLevel()
    object Good : StrengthLevel()
}
