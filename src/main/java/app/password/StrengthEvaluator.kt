/*
 * Maps a password to a StrengthLevel by trying the caller's predicates in the order weak, ok,
 * good, and the first that returns true wins.
 */
package app.password

class StrengthEvaluator {
    fun evaluate(
        content: String,
        weakStrengthValidator: (String) -> Boolean,
        okStrengthValidator: (String) -> Boolean,
        goodStrengthValidator: (String) -> Boolean
    ): StrengthLevel {
        return when {
            content.isEmpty() -> {
                StrengthLevel.BlankStrength
            }
            weakStrengthValidator.invoke(content) -> {
                StrengthLevel.Weak
            }
            okStrengthValidator.invoke(content) -> {
                StrengthLevel.Ok
            }
            goodStrengthValidator.invoke(content) -> {
                StrengthLevel.Good
            }
            else -> {
                // Content that matches no predicate falls back to Weak, the same result as the
                // first check.
                StrengthLevel.Weak
            }
        }
    }
}
