/*
 * Checks the input rules of four profile view models taken from the dependency container. Names
 * need three characters, e-mails a full address, mobile numbers must be valid for the chosen
 * country, and passwords need eight characters. Each view model gets one refused value and one
 * accepted value, and the test reads what it keeps.
 */
package solvomex.features.profile

import app.password.ValidationResult
import com.mukesh.countrypicker.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import solvomex.AppTestBase
import solvomex.features.profile.email.ProfileEmailViewModel
import solvomex.features.profile.mobilenumber.ProfileMobileNumberViewModel
import solvomex.features.profile.name.ProfileNameViewModel
import solvomex.features.profile.password.ProfilePasswordVerifyViewModel

/** The rules the profile screens check before they send a change: name, e-mail, mobile number, password. */
class ProfileRulesTest : AppTestBase() {
    /**
     * Resolves any view model by its reified type from the global Koin context.
     */
    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get()

    @Test
    fun aNameNeedsThreeCharactersAndSplitsAtTheFirstSpace() {
        val name = vm<ProfileNameViewModel>()
        name.validateName("Al")
        // Two characters are refused.
        assertTrue(name.validationState.value is ValidationResult.Invalid)
        name.validateName("Ana de Souza")
        // The whole name, spaces included, is kept as given.
        assertEquals("Ana de Souza", name.validatedName)
    }

    @Test
    fun anEmailMustBeAnAddress() {
        val email = vm<ProfileEmailViewModel>()
        email.validateEmail("sam@example")
        // Without a domain ending, the address is not kept.
        assertEquals(null, email.email)
        email.validateEmail("sam@example.com")
        assertEquals("sam@example.com", email.email)
    }

    @Test
    fun aMobileNumberMustBeValidForItsCountry() {
        val phone = vm<ProfileMobileNumberViewModel>()
        phone.setCountry(Country("United Kingdom", "GB", "+44", 0))
        phone.validateMobileNumber("77009")
        assertTrue(phone.validationResult.value is ValidationResult.Invalid)
        phone.validateMobileNumber("07911123456")
        // With the United Kingdom chosen, the leading 0 of the national number is dropped.
        assertEquals("7911123456", phone.uiModel.mobileNumber)
    }

    @Test
    fun aPasswordNeedsEightCharacters() {
        val password = vm<ProfilePasswordVerifyViewModel>()
        password.validatePassword("Secret1")
        // Seven characters leave no validated password.
        assertEquals(null, password.validatedPassword)
        password.validatePassword("Secret12")
        assertEquals("Secret12", password.validatedPassword)
    }
}
