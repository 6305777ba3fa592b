/*
 * Posts a pin pad code for a delivery's lock and rates how strong a candidate pin is.
 * postPinPadCode launches in viewModelScope and runs the repository call on the IO dispatcher. It
 * then emits Success on postState, or logs the exception and passes it to handleFailure.
 * validatePinCode gives three predicates to the evaluator and publishes the resulting level.
 */
package solvomex.features.inhome

import androidx.lifecycle.viewModelScope
import app.delivery.DeliveryRepository
import app.delivery.PostPinPadFailure as PinPadSetupFailure
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.StrengthEvaluator
import app.password.StrengthLevel
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashSet

class PinPadViewModel(
        private val deliveryRepository: DeliveryRepository,
        private val fieldStrengthValidator: StrengthEvaluator
) : FailureViewModel() {

    val postState = SingleEventLiveData<PostState>()
    val validationResult = SingleEventLiveData<StrengthLevel>()

    fun postPinPadCode(deliveryId: String, lockId: String, pinPadCode: String) {
        viewModelScope.launch {
            try {
                post(deliveryId, lockId, pinPadCode)
                // Reached only when post returns without throwing; viewModelScope resumes on the
                // main thread, so value can be set directly.
                postState.value = PostState.Success
            } catch (ex: Exception) {
                Logger.logError(ex)
                handleFailure(PinPadSetupFailure(ex))
            }
        }
    }

    /**
     * The three predicates split on length (under 4, 4 to 5, 6 and up), and each rejects repeated
     * or ascending pins, so "1234" satisfies none of them.
     */
    private fun isWeak(pinCode: String): Boolean = pinCode.length < 4 &&
            !isRepeatedChar(pinCode) && !isSequential(pinCode)

    private fun isOk(pinCode: String): Boolean = pinCode.length in 4..5 &&
            !isRepeatedChar(pinCode) && !isSequential(pinCode)

    private fun isGood(pinCode: String): Boolean = pinCode.length >= 6 &&
            !isRepeatedChar(pinCode) && !isSequential(pinCode)

    private fun isRepeatedChar(pinCode: String): Boolean {
        val set = HashSet<Char>()
        pinCode.forEach { set.add(it) }
        // An empty string gives size 0 and "7777" gives size 1, so both count as repeated.
        return set.size <= 1
    }

    private fun isSequential(s: String): Boolean {
        // Strings outside Int range, such as eleven digits, return false here and skip the
        // sequence check.
        if(!s.isNumeric()) {
            return false
        }
        for (i in 0 until s.toCharArray().size - 1) {
            // Char codes must rise by exactly one, so "456" passes and "654" fails; a single digit
            // has no pairs and returns true.
            if (s.toCharArray()[i + 1] - s.toCharArray()[i] != 1) {
                return false
            }
        }
        return true
    }

    // True when the string parses as an Int
    private fun String?.isNumeric(): Boolean = this?.toIntOrNull() != null

    fun isDigitsOnly(pinCode: String) = pinCode.matches("^[0-9]+$".toRegex())

    private suspend fun post(deliveryId: String, lockId: String, pinPadCode: String) {
        withContext(Dispatchers.IO) {
            deliveryRepository.postPinPadCode(deliveryId, lockId, pinPadCode)
        }
    }

    sealed class PostState {
        object Success : PostState()
    }

    fun validatePinCode(pinCode: String) {
        val level = fieldStrengthValidator.evaluate(pinCode, ::isWeak, ::isOk, ::isGood)
        validationResult.value = level
    }

}
