/*
 * Checks that PasswordValidator answers Empty for empty input itself and leaves Valid or Invalid
 * to the rule passed in.
 */
package app.password

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordValidatorTest {
    private val validator = PasswordValidator()

    @Test
    fun emptyIsReportedBeforeTheRuleRuns() {
        var called = false
        // The rule records being called; for empty input it must not run.
        val result = validator.validate("") { called = true; true }
        assertEquals(ValidationResult.Empty, result)
        assertEquals(false, called)
    }

    @Test
    fun ruleDecidesBetweenValidAndInvalid() {
        val minEight: (String) -> Boolean = { it.length >= 8 }
        assertTrue(validator.validate("short", minEight) is ValidationResult.Invalid)
        assertEquals(ValidationResult.Valid, validator.validate("long enough", minEight))
    }
}
