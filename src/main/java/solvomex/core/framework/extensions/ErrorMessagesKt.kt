/*
 * Turns a FeatureFailure's exception into user-facing text that normally starts with ": ". Network
 * exceptions map to fixed text. For HTTP errors, the error body is parsed with Gson into
 * ErrorBody, and errorMessage maps its numeric code either to fixed text or to the server's
 * detail. Any failure while reading or parsing that body gives an empty string.
 */
package solvomex.core.framework.extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.result.FeatureFailure
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun FeatureFailure.exceptionMessage(): String {
    val exception = this.exception
    val message = this.exception
    // The branch is chosen by exception type. Any other type gives ": " plus its localized
    // message, or just ": " when that message is null.
    return when (message) {
        is UnknownHostException -> ": No internet connection"
        is SocketTimeoutException -> ": Timeout"
        is HttpException -> {
            // If any exception is thrown here, including one from malformed JSON, the result is ""
            // with no leading colon. A missing error body makes Gson return null, so the result
            // becomes ":  ".
            try {
                val gson: Gson = GsonBuilder().setPrettyPrinting().create()
                // string() reads the OkHttp response body to its end, so the body can be read only
                // once along this path.
                val errorBody = (exception as HttpException).response()?.errorBody()?.string()
                errorMessage(gson.fromJson(errorBody, ErrorBody::class.java))
            } catch (e: Exception) {
                ""
            }
        }
        else -> ": ${exception.localizedMessage ?: ""}"
    }
}

/**
 * The result always starts with a colon and two spaces. The elvis operator turns any null into "".
 * For example, code 40002 gives ":  Sorry, but this lock is already registered", and a null body,
 * or a pass-through code whose detail is null, gives ":  ".
 */
fun errorMessage(errorBody: ErrorBody?): String =
    ":  " + (when (errorBody?.code) {
        // A code only matches when errorBody?.code was non-null, so errorBody itself is non-null
        // in these branches. Codes mapped to detail pass the server's text through unchanged.
        10000 -> errorBody.detail
        10001 -> "Sorry, there was a problem adding your profile picture. Please try again."
        11000 -> "Sorry, there was a problem sending your key. Please try again."
        11001 -> "Sorry, there was a problem withdrawing the key. Please try again."
        11002 -> errorBody.detail
        12000 -> errorBody.detail
        12001 -> "Sorry, there was a problem registering your hub."
        12002 -> "Sorry, it looks like your hub has been disconnected."
        12003 -> errorBody.detail
        12004 -> errorBody.detail
        13000 -> errorBody.detail
        13001 -> errorBody.detail
        14000 -> "Sorry, there was a problem setting up your lock. Please try again."
        14001 -> "Sorry, there was a problem registering your lock. Please try again."
        15001 -> "Sorry, it looks like there was an error updating your firmware. Please try again."
        15002 -> "Sorry, it looks we were unable to update your firmware because the battery level is low."
        // Codes 16000 and 17000 give the same generic text and ignore the server's detail.
        16000 -> "An error has occurred"
        17000 -> "An error has occurred"
        20000 -> "The operation was cancelled"
        // Within the 30000 range, only the "could not find" cases and 30011 have fixed text. Every
        // other code there passes detail through.
        30000 -> errorBody.detail
        30001 -> "Sorry, but we could not find that user"
        30002 -> "Sorry, but we could not find that lock"
        30003 -> errorBody.detail
        30004 -> "Sorry, but we could not find that property"
        30005 -> "Sorry, but we could not find that email address"
        30006 -> "Sorry, but we could not find that phone number"
        30007 -> errorBody.detail
        30008 -> errorBody.detail
        30009 -> errorBody.detail
        30010 -> errorBody.detail
        30011 -> "We couldn't find any communication preferences for that user"
        30012 -> errorBody.detail
        30013 -> errorBody.detail
        30014 -> errorBody.detail
        30015 -> errorBody.detail
        30016 -> errorBody.detail
        30017 -> errorBody.detail
        40000 -> errorBody.detail
        40001 -> errorBody.detail
        // The 40000 range has fixed text for already-registered or already-paired conflicts. The
        // other 40000 codes pass detail through.
        40002 -> "Sorry, but this lock is already registered"
        40003 -> "Sorry, but this hub is already registered"
        40004 -> errorBody.detail
        40005 -> "Sorry, but this lock is already paired"
        40006 -> "Sorry, but that username is already registered"
        40007 -> "Sorry, but this phone number has already been registered"
        40008 -> "Sorry, but this email address has already been registered"
        50000 -> errorBody.detail
        50001 -> errorBody.detail
        50002 -> "Sorry but this owner cannot be removed"
        50003 -> errorBody.detail
        50004 -> "Please enter a valid phone number"
        50005 -> "Sorry but you've reached the limit of the number of keys you can give out"
        50006 -> errorBody.detail
        50007 -> "Invalid image type. Please use jpeg or png"
        50008 -> "Sorry there was an error uploading that image. Please make sure it's <4MB."
        50009 -> errorBody.detail
        50010 -> errorBody.detail
        50011 -> errorBody.detail
        50012 -> "Sorry, but you're not the owner of the lock or hub"
        50013 -> "Sorry, but it looks like the lock is not paired to the hub"
        50014 -> errorBody.detail
        50015 -> "Passwords must be at least 6 characters"
        50016 -> errorBody.detail
        50017 -> errorBody.detail
        50018 -> "Your password reset has expired"
        60000 -> errorBody.detail
        60001 -> "Sorry but you cannot update this user"
        60002 -> "Sorry but you cannot update this lock"
        60003 -> "Sorry but you cannot update this property"
        60004 -> errorBody.detail
        60005 -> "Sorry but you don't have permission to access this lock"
        60006 -> "Sorry but you don't have permission to update the access"
        70000 -> errorBody.detail
        70001 -> "You don't have permission to manage this hub"
        70002 -> "You don't have permission to operate this hub"
        70003 -> "You don't have permission to manage this lock"
        // A code that is not listed, including a null code, falls to the else branch and uses
        // detail just like the pass-through codes.
        70004 -> "You don't have permission to operate this lock"
        else -> errorBody?.detail
    } ?: "")
