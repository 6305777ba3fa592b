/*
 * Wraps each call of the SolvomexApi interface in a suspend extension function of the same name,
 * so repository coroutines can call the API without handling a Continuation. Inside each lambda
 * the implicit receiver is the SolvomexApi instance. The call with the extra continuation argument
 * therefore resolves to the interface's own method, because a member wins over an extension and
 * the extension takes one argument fewer, so a wrapper never calls itself. String ids, UUIDs and
 * request bodies pass through unchanged. The functions share no state and need no particular call
 * order.
 */
package app.api

import java.util.UUID
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.RequestBody
import solvomex.data.features.deliveries.DeliveryDTO
import solvomex.data.features.deliveries.DeliveryNotificationDTO
import solvomex.data.features.deliveries.DeliveryTimelineDTO
import solvomex.data.features.deliveries.DeliveryVideoDTO
import solvomex.data.features.deliveries.PartialDeliveryDTO
import solvomex.data.features.events.EventDTO
import solvomex.data.features.privacypolicy.PrivacyPolicyDTO
import solvomex.data.features.profile.CurrentUserProfileDTO
import solvomex.data.features.profile.PhoneNumberValidationDTO
import solvomex.data.features.properties.HubFirmwareUpdateDTO
import solvomex.data.features.properties.HubRegistrationInfoDTO
import solvomex.data.features.properties.LockFirmwareUpdateDTO
import solvomex.data.features.properties.PropertyDTO
import solvomex.data.features.registration.RegistrationDTO

/*
 * SolvomexApi is a Java interface whose calls take the caller's Continuation as their last
 * parameter, the form Retrofit serves as suspending calls. Kotlin does not see such Java methods as
 * suspend functions, so each one gets here the suspend form the repositories call: it hands the
 * continuation on and returns what Retrofit returns (the suspension marker or the result). Request
 * bodies are taken as read-only maps and copied into the HashMap the interface declares.
 */

suspend fun SolvomexApi.registerUser(request: Map<String, Any?>): RegistrationDTO =
    suspendCoroutineUninterceptedOrReturn { registerUser(HashMap(request), it) }

/**
 * A null id is handed on as null, because these wrappers check no arguments and leave any checking
 * to the interface method.
 */
suspend fun SolvomexApi.activateUser(id: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { activateUser(id, it) }

/**
 * The return type is Unit, so the caller gets no data back and learns the outcome only from
 * whether the call returns normally or throws.
 */
suspend fun SolvomexApi.validateRegistration(verify: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { validateRegistration(HashMap(verify), it) }

/**
 * The copy is shallow: nested maps or lists inside changes are still shared with the caller, while
 * adding or removing top-level entries afterwards does not touch the HashMap already handed on.
 */
suspend fun SolvomexApi.updateRegistration(id: String?, changes: Map<String, Any?>): RegistrationDTO =
    suspendCoroutineUninterceptedOrReturn { updateRegistration(id, HashMap(changes), it) }

/**
 * Calling this with no argument asks for 10 deliveries; the count goes on as given, so zero or
 * negative values are not clamped here.
 */
suspend fun SolvomexApi.getAllDeliveries(count: Int = 10): List<PartialDeliveryDTO> =
    suspendCoroutineUninterceptedOrReturn { getAllDeliveries(count, it) }

suspend fun SolvomexApi.getNotifications(): List<DeliveryNotificationDTO> =
    suspendCoroutineUninterceptedOrReturn { getNotifications(it) }

/**
 * HashMap accepts null values, so entries whose value is null stay in the copied body rather than
 * being dropped.
 */
suspend fun SolvomexApi.approveDelivery(deliveryId: String?, body: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { approveDelivery(deliveryId, HashMap(body), it) }

suspend fun SolvomexApi.rejectDeliveryAccess(deliveryId: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { rejectDeliveryAccess(deliveryId, it) }

suspend fun SolvomexApi.revokeDeliveryAccess(deliveryId: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { revokeDeliveryAccess(deliveryId, it) }

suspend fun SolvomexApi.getDeliveryTimeline(deliveryId: String?): DeliveryTimelineDTO =
    suspendCoroutineUninterceptedOrReturn { getDeliveryTimeline(deliveryId, it) }

/**
 * Both strings are passed in the order the interface method takes them, the delivery id first and
 * then the video name.
 */
suspend fun SolvomexApi.getVideoUrlForDelivery(deliveryId: String?, videoName: String?): DeliveryVideoDTO =
    suspendCoroutineUninterceptedOrReturn { getVideoUrlForDelivery(deliveryId, videoName, it) }

suspend fun SolvomexApi.getDeliveryById(deliveryId: String?): DeliveryDTO =
    suspendCoroutineUninterceptedOrReturn { getDeliveryById(deliveryId, it) }

suspend fun SolvomexApi.resendPinCode(deliveryId: String?, o: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { resendPinCode(deliveryId, HashMap(o), it) }

/**
 * The RequestBody is passed by reference, so the interface method receives the same object the
 * caller built.
 */
suspend fun SolvomexApi.updateUserIcon(image: RequestBody): Unit =
    suspendCoroutineUninterceptedOrReturn { updateUserIcon(image, it) }

suspend fun SolvomexApi.deleteUserIcon(): Unit =
    suspendCoroutineUninterceptedOrReturn { deleteUserIcon(it) }

suspend fun SolvomexApi.getDoorById(id: String?): PropertyDTO.DoorDTO =
    suspendCoroutineUninterceptedOrReturn { getDoorById(id, it) }

suspend fun SolvomexApi.updateDoor(id: String?, changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { updateDoor(id, HashMap(changes), it) }

suspend fun SolvomexApi.inviteToDoor(id: String?, changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { inviteToDoor(id, HashMap(changes), it) }

suspend fun SolvomexApi.deleteInviteToDoor(id: String?, inviteId: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { deleteInviteToDoor(id, inviteId, it) }

suspend fun SolvomexApi.removeKeyholderFromDoor(id: String?, userId: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { removeKeyholderFromDoor(id, userId, it) }

suspend fun SolvomexApi.addKeyholderToDoor(id: String?, changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { addKeyholderToDoor(id, HashMap(changes), it) }

/**
 * Each element has the same HubDTO type that getHubById returns for a single hub.
 */
suspend fun SolvomexApi.getAllHubs(): List<PropertyDTO.DoorDTO.HubDTO> =
    suspendCoroutineUninterceptedOrReturn { getAllHubs(it) }

suspend fun SolvomexApi.registerHub(property: Map<String, Any?>): HubRegistrationInfoDTO =
    suspendCoroutineUninterceptedOrReturn { registerHub(HashMap(property), it) }

suspend fun SolvomexApi.getHubById(id: String?): PropertyDTO.DoorDTO.HubDTO =
    suspendCoroutineUninterceptedOrReturn { getHubById(id, it) }

suspend fun SolvomexApi.deleteHubById(id: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { deleteHubById(id, it) }

suspend fun SolvomexApi.pairHubWithLock(id: String?, lockId: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { pairHubWithLock(id, lockId, it) }

suspend fun SolvomexApi.getHubFirmwareUpdate(id: String?): HubFirmwareUpdateDTO =
    suspendCoroutineUninterceptedOrReturn { getHubFirmwareUpdate(id, it) }

suspend fun SolvomexApi.getLockById(id: String?): PropertyDTO.DoorDTO.LockDTO =
    suspendCoroutineUninterceptedOrReturn { getLockById(id, it) }

/**
 * Unlike the String ids elsewhere, updateLock and updatePinPadLock take a non-null UUID, so a
 * Kotlin caller cannot pass null here.
 */
suspend fun SolvomexApi.updateLock(id: UUID, changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { updateLock(id, HashMap(changes), it) }

/**
 * createLock and createPinPadLock take the same kind of map and both return a LockDTO; they differ
 * only in which interface method they reach.
 */
suspend fun SolvomexApi.createLock(changes: Map<String, Any?>): PropertyDTO.DoorDTO.LockDTO =
    suspendCoroutineUninterceptedOrReturn { createLock(HashMap(changes), it) }

suspend fun SolvomexApi.createPinPadLock(changes: Map<String, Any?>): PropertyDTO.DoorDTO.LockDTO =
    suspendCoroutineUninterceptedOrReturn { createPinPadLock(HashMap(changes), it) }

suspend fun SolvomexApi.updatePinPadLock(id: UUID, changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { updatePinPadLock(id, HashMap(changes), it) }

/**
 * Deleting a pin-pad lock takes a nullable String id, even though updating one takes a UUID.
 */
suspend fun SolvomexApi.deletePinPadLockById(id: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { deletePinPadLockById(id, it) }

suspend fun SolvomexApi.createHubOperation(hubId: String?, changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { createHubOperation(hubId, HashMap(changes), it) }

suspend fun SolvomexApi.getLockFirmwareUpdate(lockId: String?): LockFirmwareUpdateDTO =
    suspendCoroutineUninterceptedOrReturn { getLockFirmwareUpdate(lockId, it) }

suspend fun SolvomexApi.removeLockById(lockId: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { removeLockById(lockId, it) }

suspend fun SolvomexApi.getAllEvents(doorId: String?): List<EventDTO> =
    suspendCoroutineUninterceptedOrReturn { getAllEvents(doorId, it) }

suspend fun SolvomexApi.getAllProperties(): List<PropertyDTO> =
    suspendCoroutineUninterceptedOrReturn { getAllProperties(it) }

suspend fun SolvomexApi.createProperty(property: Map<String, Any?>): PropertyDTO =
    suspendCoroutineUninterceptedOrReturn { createProperty(HashMap(property), it) }

suspend fun SolvomexApi.getPropertyById(id: String?): PropertyDTO =
    suspendCoroutineUninterceptedOrReturn { getPropertyById(id, it) }

suspend fun SolvomexApi.updateProperty(id: String?, changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { updateProperty(id, HashMap(changes), it) }

suspend fun SolvomexApi.getCurrentUserProfile(): CurrentUserProfileDTO =
    suspendCoroutineUninterceptedOrReturn { getCurrentUserProfile(it) }

suspend fun SolvomexApi.updateUser(changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { updateUser(HashMap(changes), it) }

suspend fun SolvomexApi.changeEmail(changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { changeEmail(HashMap(changes), it) }

/**
 * Of the five profile-changing calls from updateUser to changePassword, only addPhoneNumber
 * returns data, a PhoneNumberValidationDTO; the other four return Unit.
 */
suspend fun SolvomexApi.addPhoneNumber(changes: Map<String, Any?>): PhoneNumberValidationDTO =
    suspendCoroutineUninterceptedOrReturn { addPhoneNumber(HashMap(changes), it) }

suspend fun SolvomexApi.validatePhoneNumber(changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { validatePhoneNumber(HashMap(changes), it) }

suspend fun SolvomexApi.changePassword(changes: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { changePassword(HashMap(changes), it) }

suspend fun SolvomexApi.getPrivacyPolicy(): PrivacyPolicyDTO =
    suspendCoroutineUninterceptedOrReturn { getPrivacyPolicy(it) }

/**
 * This returns Unit, so whether the user is registered can reach the caller only as normal
 * completion or an exception; a null phoneOrEmail is handed on unchanged.
 */
suspend fun SolvomexApi.isUserRegistered(phoneOrEmail: String?): Unit =
    suspendCoroutineUninterceptedOrReturn { isUserRegistered(phoneOrEmail, it) }

suspend fun SolvomexApi.registerPushNotification(registration: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { registerPushNotification(HashMap(registration), it) }

/**
 * Push registration and deletion both take a map body copied the same way, so a caller can pass
 * the same map to both.
 */
suspend fun SolvomexApi.deletePushNotification(registration: Map<String, Any?>): Unit =
    suspendCoroutineUninterceptedOrReturn { deletePushNotification(HashMap(registration), it) }
