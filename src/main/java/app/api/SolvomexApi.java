/*
 * Declares the app's server calls as a Retrofit interface; Retrofit builds each request from the
 * method's path, query, header and body annotations. Most methods take a Kotlin Continuation and
 * return Object, so Kotlin code calls them as suspend functions and the Continuation receives the
 * decoded DTO or Unit. The lock-command, key and hub-detail calls instead return RxJava Single or
 * Completable values, which send the request only when subscribed. DefaultImpls supplies the
 * default page size for getAllDeliveries when a Kotlin caller leaves out the count.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import fennezo.gluetooth.sdk.v2.hub.models.HubRequestDTO;
import fennezo.gluetooth.sdk.v2.hub.models.HubResponseDTO;
import fennezo.gluetooth.sdk.v2.hub.models.RemoteLockOperationResponseDTO;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.Single;

import hub.HubDetails;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import okhttp3.RequestBody;

import solvomex.data.features.deliveries.DeliveryDTO;
import solvomex.data.features.deliveries.DeliveryNotificationDTO;
import solvomex.data.features.deliveries.DeliveryTimelineDTO;
import solvomex.data.features.deliveries.DeliveryVideoDTO;
import solvomex.data.features.deliveries.PartialDeliveryDTO;
import solvomex.data.features.events.EventDTO;
import solvomex.data.features.locks.AccessKeyDTO;
import solvomex.data.features.locks.CommandListDTO;
import solvomex.data.features.locks.CommandListVersionDTO;
import solvomex.data.features.privacypolicy.PrivacyPolicyDTO;
import solvomex.data.features.profile.CurrentUserProfileDTO;
import solvomex.data.features.profile.PhoneNumberValidationDTO;
import solvomex.data.features.properties.HubFirmwareUpdateDTO;
import solvomex.data.features.properties.HubRegistrationInfoDTO;
import solvomex.data.features.properties.LockFirmwareUpdateDTO;
import solvomex.data.features.properties.PropertyDTO;
import solvomex.data.features.registration.RegistrationDTO;

/**
 * Several paths are declared more than once with different result styles or id types; a change to
 * a server route has to be applied to each of those declarations.
 */
public interface SolvomexApi {

    /**
     * The registration calls and the user lookup set the literal header value NoAuth, so they can
     * be told apart from calls made for a signed-in user; nothing in this interface reads that
     * value.
     */
    @POST("v1/registrations") @Headers("Authorization: NoAuth")
    Object registerUser(@Body HashMap<String, Object> request, Continuation<? super RegistrationDTO> continuation);

    @POST("v1/registrations/{id}/activate") @Headers("Authorization: NoAuth")
    Object activateUser(@Path("id") String id, Continuation<? super Unit> continuation);

    @POST("v1/registrations/validate") @Headers("Authorization: NoAuth")
    Object validateRegistration(@Body HashMap<String, Object> verify, Continuation<? super Unit> continuation);

    @PATCH("v1/registrations/{id}") @Headers("Authorization: NoAuth")
    Object updateRegistration(@Path("id") String id, @Body HashMap<String, Object> changes, Continuation<? super RegistrationDTO> continuation);

    /**
     * The count is sent as a query parameter, for example count=10 gives v1/deliveries?count=10;
     * Kotlin callers that omit it go through DefaultImpls.
     */
    @GET("v1/deliveries")
    Object getAllDeliveries(@Query("count") int count, Continuation<? super List<PartialDeliveryDTO>> continuation);

    @GET("v1/notifications")
    Object getNotifications(Continuation<? super List<DeliveryNotificationDTO>> continuation);

    /**
     * The body map is serialized as the JSON request body by whatever converter the Retrofit
     * instance was built with; its keys are not checked here.
     */
    @POST("v1/deliveries/{id}/approve")
    Object approveDelivery(@Path("id") String deliveryId, @Body HashMap<String, Object> body, Continuation<? super Unit> continuation);

    @POST("v1/deliveries/{id}/reject")
    Object rejectDeliveryAccess(@Path("id") String deliveryId, Continuation<? super Unit> continuation);

    @POST("v1/deliveries/{id}/revoke")
    Object revokeDeliveryAccess(@Path("id") String deliveryId, Continuation<? super Unit> continuation);

    @GET("v1/deliveries/{id}/timeline")
    Object getDeliveryTimeline(@Path("id") String deliveryId, Continuation<? super DeliveryTimelineDTO> continuation);

    /**
     * Both path segments are filled from the arguments, so a delivery id and video name produce
     * v1/deliveries/{deliveryId}/videos/{videoName}/link.
     */
    @GET("v1/deliveries/{id}/videos/{videoName}/link")
    Object getVideoUrlForDelivery(@Path("id") String deliveryId, @Path("videoName") String videoName, Continuation<? super DeliveryVideoDTO> continuation);

    @GET("v1/deliveries/{id}")
    Object getDeliveryById(@Path("id") String deliveryId, Continuation<? super DeliveryDTO> continuation);

    @PUT("v1/deliveries/{id}/pin-code")
    Object resendPinCode(@Path("id") String deliveryId, @Body HashMap<String, Object> o, Continuation<? super Unit> continuation);

    /**
     * The image goes as a raw okhttp RequestBody, so the caller sets its media type and bytes; no
     * converter touches it.
     */
    @PUT("v1/user/icon")
    Object updateUserIcon(@Body RequestBody image, Continuation<? super Unit> continuation);

    @DELETE("v1/user/icon")
    Object deleteUserIcon(Continuation<? super Unit> continuation);

    @GET("v1/doors/{id}")
    Object getDoorById(@Path("id") String id, Continuation<? super PropertyDTO.DoorDTO> continuation);

    /**
     * Same endpoint as getDoorById, returned as a Single instead of through a Continuation. Keep the
     * two paths in step.
     */
    @GET("v1/doors/{id}")
    Single<PropertyDTO.DoorDTO> getDoorByIdRx(@Path("id") String id);

    @PATCH("v1/doors/{id}")
    Object updateDoor(@Path("id") String id, @Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @POST("v1/doors/{id}/invites")
    Object inviteToDoor(@Path("id") String id, @Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @DELETE("v1/doors/{id}/invites/{inviteId}")
    Object deleteInviteToDoor(@Path("id") String id, @Path("inviteId") String inviteId, Continuation<? super Unit> continuation);

    @DELETE("v1/doors/{id}/users/{userId}")
    Object removeKeyholderFromDoor(@Path("id") String id, @Path("userId") String userId, Continuation<? super Unit> continuation);

    @POST("v1/doors/{id}/users")
    Object addKeyholderToDoor(@Path("id") String id, @Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @GET("v1/hubs")
    Object getAllHubs(Continuation<? super List<PropertyDTO.DoorDTO.HubDTO>> continuation);

    @POST("v1/hubs")
    Object registerHub(@Body HashMap<String, Object> property, Continuation<? super HubRegistrationInfoDTO> continuation);

    /**
     * getHubById, getHubByIdRx and getHubDetails all hit v1/hubs/{id} but decode the same response
     * into different types and result styles.
     */
    @GET("v1/hubs/{id}")
    Object getHubById(@Path("id") String id, Continuation<? super PropertyDTO.DoorDTO.HubDTO> continuation);

    @GET("v1/hubs/{id}")
    Single<PropertyDTO.DoorDTO.HubDTO> getHubByIdRx(@Path("id") String id);

    /**
     * The UUID is turned into its string form for the path, so it matches the String ids used by
     * the other hub calls.
     */
    @GET("v1/hubs/{id}")
    Single<HubDetails> getHubDetails(@Path("id") UUID id);

    @DELETE("v1/hubs/{id}")
    Object deleteHubById(@Path("id") String id, Continuation<? super Unit> continuation);

    @PUT("v1/hubs/{id}/locks/{lockId}")
    Object pairHubWithLock(@Path("id") String id, @Path("lockId") String lockId, Continuation<? super Unit> continuation);

    @GET("v1/hubs/{id}/firmware-update")
    Object getHubFirmwareUpdate(@Path("id") String id, Continuation<? super HubFirmwareUpdateDTO> continuation);

    @GET("v1/locks/{id}")
    Object getLockById(@Path("id") String id, Continuation<? super PropertyDTO.DoorDTO.LockDTO> continuation);

    /**
     * Lock updates and creation go through v1/glue-osm-devices, while reads use v1/locks; both
     * refer to the same lock ids.
     */
    @PATCH("v1/glue-osm-devices/{id}")
    Object updateLock(@Path("id") UUID id, @Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @POST("v1/glue-osm-devices")
    Object createLock(@Body HashMap<String, Object> changes, Continuation<? super PropertyDTO.DoorDTO.LockDTO> continuation);

    @POST("v1/pin-pad-devices")
    Object createPinPadLock(@Body HashMap<String, Object> changes, Continuation<? super PropertyDTO.DoorDTO.LockDTO> continuation);

    @PATCH("v1/pin-pad-devices/{id}")
    Object updatePinPadLock(@Path("id") UUID id, @Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @DELETE("v1/pin-pad-devices/{id}")
    Object deletePinPadLockById(@Path("id") String id, Continuation<? super Unit> continuation);

    @POST("v1/hubs/{id}/operations")
    Object createHubOperation(@Path("id") String hubId, @Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @GET("v1/glue-osm-devices/{id}/firmware-update")
    Object getLockFirmwareUpdate(@Path("id") String lockId, Continuation<? super LockFirmwareUpdateDTO> continuation);

    @DELETE("v1/glue-osm-devices/{id}")
    Object removeLockById(@Path("id") String lockId, Continuation<? super Unit> continuation);

    /**
     * The command-list calls return Single, so nothing is sent until a subscriber attaches, and
     * each subscription sends a new request.
     */
    @GET("v1/glue-osm-devices/{lockId}/command-list/version")
    Single<CommandListVersionDTO> getCommandListVersion(@Path("lockId") UUID lockId);

    @GET("v1/glue-osm-devices/{lockId}/command-list")
    Single<CommandListDTO> getCommandList(@Path("lockId") UUID lockId);

    /**
     * The UUID given here fills the device segment of the path; the returned response is what
     * getHubOperationDetails is later queried with, together with its operation id.
     */
    @POST("v1/glue-osm-devices/{id}/operations")
    Single<RemoteLockOperationResponseDTO> createLockOperation(@Path("id") UUID hubId, @Body HubRequestDTO request);

    @GET("v1/glue-osm-devices/{id}/operations/{operationId}")
    Single<HubResponseDTO> getHubOperationDetails(@Path("id") UUID hubId, @Path("operationId") String operationId);

    @GET("v1/glue-osm-devices/{lockId}/keys")
    Single<List<AccessKeyDTO>> getLockAccessKeys(@Path("lockId") UUID lockId);

    /**
     * The key index is an int written straight into the path, so index 3 gives .../keys/3; the
     * Completable carries no response body and only signals completion or an error.
     */
    @DELETE("v1/glue-osm-devices/{lockId}/keys/{key}")
    Completable deleteLockAccessKey(@Path("lockId") UUID lockId, @Path("key") int keyIndex);

    @POST("v1/locks/{id}/events")
    Completable createLockEvent(@Path("id") UUID id, @Body HashMap<String, Object> changes);

    /**
     * The door id goes in the DoorId query parameter; Retrofit drops a query parameter whose value
     * is null, so passing null requests events without that filter.
     */
    @GET("v1/events")
    Object getAllEvents(@Query("DoorId") String doorId, Continuation<? super List<EventDTO>> continuation);

    @GET("v1/properties")
    Object getAllProperties(Continuation<? super List<PropertyDTO>> continuation);

    @POST("v1/properties")
    Object createProperty(@Body HashMap<String, Object> property, Continuation<? super PropertyDTO> continuation);

    @GET("v1/properties/{id}")
    Object getPropertyById(@Path("id") String id, Continuation<? super PropertyDTO> continuation);

    @PATCH("v1/properties/{id}")
    Object updateProperty(@Path("id") String id, @Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @GET("v1/user")
    Object getCurrentUserProfile(Continuation<? super CurrentUserProfileDTO> continuation);

    @PATCH("v1/user")
    Object updateUser(@Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @POST("v1/user/email")
    Object changeEmail(@Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @POST("v1/user/phone-number")
    Object addPhoneNumber(@Body HashMap<String, Object> changes, Continuation<? super PhoneNumberValidationDTO> continuation);

    @POST("v1/user/phone-number/validate")
    Object validatePhoneNumber(@Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @PUT("v1/user/password")
    Object changePassword(@Body HashMap<String, Object> changes, Continuation<? super Unit> continuation);

    @GET("v1/privacy-policy")
    Object getPrivacyPolicy(Continuation<? super PrivacyPolicyDTO> continuation);

    /**
     * The phone number or email goes in the q query parameter; with a Unit result, a successful
     * HTTP status is the only answer a caller gets.
     */
    @GET("v1/users") @Headers("Authorization: NoAuth")
    Object isUserRegistered(@Query("q") String phoneOrEmail, Continuation<? super Unit> continuation);

    @POST("v1/user/push-notification-registrations")
    Object registerPushNotification(@Body HashMap<String, Object> registration, Continuation<? super Unit> continuation);

    /**
     * Retrofit's plain DELETE annotation does not allow a request body, so the generic HTTP
     * annotation with hasBody set is used to send the registration map with the delete.
     */
    @HTTP(method = "DELETE", path = "v1/user/push-notification-registrations", hasBody = true)
    Object deletePushNotification(@Body HashMap<String, Object> registration, Continuation<? super Unit> continuation);

    // Default argument handling for getAllDeliveries (count defaults to 10)
    final class DefaultImpls {
        /**
         * Bit 0 of mask marks an omitted count: mask 1 with any count sends 10, while mask 0 with
         * count 25 sends 25. A non-null handler means a super call with defaults, which is
         * rejected by throwing before any request.
         */
        public static Object getAllDeliveries$default(SolvomexApi api, int count, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllDeliveries");
            }
            return api.getAllDeliveries((mask & 1) != 0 ? 10 : count, continuation);
        }
    }
}
