/*
 * Holds the parcelable view state for a property. A PropertyUiModel owns a list of DoorUiModel,
 * each door owns keyholders, hubs and locks, and each lock carries door, bolt, event, status and
 * user sub-models. Every class compares and hashes by all of its constructor fields, so two
 * separately built trees with equal data are equal. Each writeToParcel writes its fields in a
 * fixed order, and the matching companion CREATOR reads them back in exactly that order, recursing
 * into the nested creators, so the two halves must be changed together. Read-only getters derive
 * display values such as the postcode status, firmware labels, hub presence and a fallback door
 * status.
 */
package solvomex.features.properties

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import utils.NullChecks
import solvomex.features.keyowners.keyholders.adapters.KeyholderListItem
import solvomex.features.settings.manage.locks.adapters.LockListItem
import solvomex.models.Hardware

/**
 * Top of the model tree. The constructor parameters are the complete parcelled state, and doors is
 * copied into a property whose setter is private to this class. As a LockListItem it supplies
 * getTitle and getItemType.
 */
class PropertyUiModel constructor(
  private val id: String? = null,
  val name: String? = null,
  private val imageUrl: String? = null,
  private val countryCode: String? = null,
  val postalCode: String? = null,
  private val isCurrentUserOwner: Boolean? = null,
  doors: List<DoorUiModel> = emptyList()
) : Parcelable, LockListItem {

  /**
   * Returns the id as the title. The non-null assertion throws NullPointerException for a model
   * built without an id, such as one using the default constructor arguments.
   */
  override fun getTitle(): String =
    id!!

  /**
   * Public read-only view of the private id. Unlike getTitle, it passes a null id through without
   * throwing.
   */
  val propertyId: String?
    get() {
      return id
    }

  /**
   * Backing list for the doors constructor parameter. Only code inside this class can reassign it,
   * and equals, hashCode and writeToParcel all read it.
   */
  var doors = doors
    private set

  /**
   * Classifies the postcode data by whether countryCode and postalCode are null or empty, as
   * judged by NullChecks.isNullOrEmpty.
   */
  val postcodeStatus: PostcodeStatus
    get() {
      return when {
        // Both missing gives NONE, for example countryCode null and postalCode empty.
        NullChecks.isNullOrEmpty(countryCode) && NullChecks.isNullOrEmpty(postalCode) -> {
          PostcodeStatus.NONE
        }
        // A postal code without a country code gives HISTORICAL, for example countryCode null and
        // postalCode set.
        NullChecks.isNullOrEmpty(countryCode) && !NullChecks.isNullOrEmpty(postalCode) -> {
          PostcodeStatus.HISTORICAL
        }
        // Both present gives FULL.
        !NullChecks.isNullOrEmpty(countryCode) && !NullChecks.isNullOrEmpty(postalCode) -> {
          PostcodeStatus.FULL
        }
        else -> {
          // Only one case reaches this branch: a country code with no postal code. It is treated
          // the same as having neither.
          PostcodeStatus.NONE
        }
      }
    }

  /**
   * Exposes the private ownership flag unchanged, so null stays null.
   */
  val currentUserOwner: Boolean?
    get() {
      return isCurrentUserOwner
    }

  val isSingleDoorPinPad: Boolean
    get() {
      // True only for exactly one door whose first lock reports pin-pad hardware. The size check
      // runs first, so doors[0] is not read for an empty list. firstLock still throws if that
      // single door has no locks.
      return doors.size == 1 && doors[0].firstLock.isPinPadHardware
    }

  /**
   * Item type 0, distinct from the 1 returned by KeyholderUiModel.getItemType.
   */
  override fun getItemType(): Int
    {
      return 0
    }

  /**
   * Returning 0 declares that writeToParcel writes no special contents such as file descriptors;
   * every nested class does the same.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Value equality over every constructor field. doors is compared as a list, so the same doors in
   * a different order are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PropertyUiModel) return false
    return id == other.id &&
      name == other.name &&
      imageUrl == other.imageUrl &&
      countryCode == other.countryCode &&
      postalCode == other.postalCode &&
      isCurrentUserOwner == other.isCurrentUserOwner &&
      doors == other.doors
  }

  override fun hashCode(): Int {
    // Uses the same fields as equals with the multiply-by-31 scheme, and null fields contribute 0.
    // For example, a model with only id set hashes to id.hashCode() times 31 to the sixth power
    // plus 1, because an empty list hashes to 1. Int overflow simply wraps.
    var result = id?.hashCode() ?: 0
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (imageUrl?.hashCode() ?: 0)
    result = 31 * result + (countryCode?.hashCode() ?: 0)
    result = 31 * result + (postalCode?.hashCode() ?: 0)
    result = 31 * result + (isCurrentUserOwner?.hashCode() ?: 0)
    result = 31 * result + doors.hashCode()
    return result
  }

  /**
   * Includes every field and prints the nested doors through their own toString, so the output
   * grows with the whole tree.
   */
  override fun toString(): String {
    return "PropertyUiModel(id=$id, name=$name, imageUrl=$imageUrl, countryCode=$countryCode, postalCode=$postalCode, isCurrentUserOwner=$isCurrentUserOwner, doors=$doors)"
  }

  /**
   * Writes the five strings, then the ownership flag, then the door count followed by each door.
   * CREATOR reads in this same order, so any reordering or added field must be mirrored there.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(name)
    out.writeString(imageUrl)
    out.writeString(countryCode)
    out.writeString(postalCode)
    // Nullable Boolean encoding used throughout: 0 for null, otherwise 1 followed by 1 for true or
    // 0 for false. For example, false is written as 1, 0 and null as a single 0.
    if (isCurrentUserOwner == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(if (isCurrentUserOwner) 1 else 0)
    }
    // The count comes before the elements so the reader knows how many nested doors to rebuild
    // with MutableList.
    out.writeInt(doors.size)
    for (doorUiModel in doors) {
      doorUiModel.writeToParcel(out, flags)
    }
  }

  enum class PostcodeStatus {
    NONE,
    HISTORICAL,
    FULL
  }

  /**
   * One door of the property. Its derived getters look only at the first lock or first hub. Its
   * parcel form nests keyholders, hubs and locks, each as a count followed by entries.
   */
  class DoorUiModel constructor(
    val id: String? = null,
    val name: String? = null,
    private val isNotificationDisabled: Boolean? = null,
    val keyholders: List<KeyholderUiModel> = emptyList(),
    val hubs: List<HubUiModel> = emptyList(),
    val locks: List<LockUiModel> = emptyList()
  ) : Parcelable {

    /**
     * The lock at index 0. It throws IndexOutOfBoundsException when the door has no locks, so
     * callers need a non-empty locks list.
     */
    val firstLock: LockUiModel
      get() {
        return locks[0]
      }

    val firmwareVersion: String
      get() {
        // Returns the first lock's version, or "unknown" when that lock has no version, or
        // "no_lock" when the door has no locks.
        return if (!NullChecks.isNullOrEmpty(locks) && locks.isNotEmpty()) {
          locks[0].firmwareVersion ?: "unknown"
        } else "no_lock"
      }

    val hubFirmwareVersion: String
      get() {
        // Same rule for hubs: the first hub's version, or "unknown" when it has none, or "no_hub"
        // when the list is empty.
        return if (!NullChecks.isNullOrEmpty(hubs) && hubs.isNotEmpty()) {
          hubs[0].firmwareVersion ?: "unknown"
        } else "no_hub"
      }

    /**
     * Id of the first hub. It is null when there are no hubs, and also null when the first hub
     * itself has no id.
     */
    val hubId: String?
      get() {
        return if (!NullChecks.isNullOrEmpty(hubs) && hubs.isNotEmpty()) {
          hubs[0].id
        } else null
      }

    // Falls back to a hidden status when the first lock has none
    val doorStatus: LockUiModel.DoorStatusUiModel
      get() {
        // Builds a new DoorStatusUiModel with type HIDDEN and a null date on each call. Like
        // firstLock, it throws when locks is empty.
        return firstLock.doorStatus
          ?: LockUiModel.DoorStatusUiModel(LockUiModel.DoorStatusUiModel.Type.HIDDEN)
      }

    /**
     * Derived from hubId, so a door whose first hub has a null or empty id counts as having no hub
     * even when hubs is non-empty.
     */
    val hasHub: Boolean
      get() {
        return !NullChecks.isNullOrEmpty(hubId)
      }

    override fun describeContents(): Int {
      return 0
    }

    /**
     * Compares all six fields, including the private notification flag. The three nested lists are
     * compared element by element in order.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DoorUiModel) return false
      return id == other.id &&
        name == other.name &&
        isNotificationDisabled == other.isNotificationDisabled &&
        keyholders == other.keyholders &&
        hubs == other.hubs &&
        locks == other.locks
    }

    /**
     * Uses the same field order as equals. Each empty list contributes 1, since an empty List
     * hashes to 1.
     */
    override fun hashCode(): Int {
      var result = id?.hashCode() ?: 0
      result = 31 * result + (name?.hashCode() ?: 0)
      result = 31 * result + (isNotificationDisabled?.hashCode() ?: 0)
      result = 31 * result + keyholders.hashCode()
      result = 31 * result + hubs.hashCode()
      result = 31 * result + locks.hashCode()
      return result
    }

    override fun toString(): String {
      return "DoorUiModel(id=$id, name=$name, isNotificationDisabled=$isNotificationDisabled, keyholders=$keyholders, hubs=$hubs, locks=$locks)"
    }

    /**
     * Order: id, name, the notification flag in the nullable Boolean encoding, then keyholders,
     * hubs and locks, each as a count plus entries. DoorUiModel.CREATOR reads exactly this
     * sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(id)
      out.writeString(name)
      if (isNotificationDisabled == null) {
        out.writeInt(0)
      } else {
        out.writeInt(1)
        out.writeInt(if (isNotificationDisabled) 1 else 0)
      }
      out.writeInt(keyholders.size)
      for (keyholderUiModel in keyholders) {
        keyholderUiModel.writeToParcel(out, flags)
      }
      out.writeInt(hubs.size)
      for (hubUiModel in hubs) {
        hubUiModel.writeToParcel(out, flags)
      }
      out.writeInt(locks.size)
      for (lockUiModel in locks) {
        lockUiModel.writeToParcel(out, flags)
      }
    }

    fun getKeyholderRole(userId: String): KeyholderUiModel.Role {
      // Returns the role of the keyholder whose id equals userId. first throws
      // NoSuchElementException when no keyholder matches, and when several match, the earliest in
      // the list wins.
      return keyholders.first { it.keyholderId == userId }.role
    }

    /**
     * Hub state for a door. DoorUiModel reads only id and firmwareVersion from it; the other
     * fields matter for equality, printing and parcelling.
     */
    class HubUiModel(
      val id: String? = null,
      private val serialNumber: String? = null,
      val firmwareVersion: String? = null,
      private val hardwareVersion: String? = null,
      private val ownerId: String? = null,
      val status: Status? = null,
      val lastSeen: Date? = null,
      private val pairedLocks: List<String> = emptyList()
    ) : Parcelable {

      override fun describeContents(): Int {
        return 0
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HubUiModel) return false
        return id == other.id &&
          serialNumber == other.serialNumber &&
          firmwareVersion == other.firmwareVersion &&
          hardwareVersion == other.hardwareVersion &&
          ownerId == other.ownerId &&
          status == other.status &&
          lastSeen == other.lastSeen &&
          pairedLocks == other.pairedLocks
      }

      override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (firmwareVersion?.hashCode() ?: 0)
        result = 31 * result + (hardwareVersion?.hashCode() ?: 0)
        result = 31 * result + (ownerId?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (lastSeen?.hashCode() ?: 0)
        result = 31 * result + pairedLocks.hashCode()
        return result
      }

      override fun toString(): String {
        return "HubUiModel(id=$id, serialNumber=$serialNumber, firmwareVersion=$firmwareVersion, hardwareVersion=$hardwareVersion, ownerId=$ownerId, status=$status, lastSeen=$lastSeen, pairedLocks=$pairedLocks)"
      }

      /**
       * Status is written as its enum name behind a presence flag, lastSeen through Java
       * serialization, and pairedLocks as a string list. The CREATOR below reads the same
       * sequence.
       */
      override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(serialNumber)
        out.writeString(firmwareVersion)
        out.writeString(hardwareVersion)
        out.writeString(ownerId)
        if (status == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          out.writeString(status.name)
        }
        // A null Date is accepted here; readSerializable then returns null, which the reader casts
        // to Date?.
        out.writeSerializable(lastSeen)
        out.writeStringList(pairedLocks)
      }

      /**
       * Parcelled by name, so reordering constants has no effect. Renaming one makes
       * Status.valueOf throw IllegalArgumentException for a name that no longer exists.
       */
      enum class Status {
        CREATED,
        ACTIVE,
        UPGRADING,
        COMMUNICATION_LOST,
        DELETED
      }

      companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HubUiModel> {
          // Kotlin evaluates constructor arguments left to right, and that order is what keeps
          // each read aligned with the matching write in writeToParcel.
          override fun createFromParcel(source: Parcel) = HubUiModel(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            when (source.readInt()) {
              // Flag 0 means no status. Any other value means an enum name string follows.
              0 -> null
              else -> Status.valueOf(source.readString())
            },
            source.readSerializable() as Date?,
            source.createStringArrayList()
          )

          // Returns an array of nulls of the requested size, as Parcelable.Creator requires; the
          // other creators do the same.
          override fun newArray(size: Int) = arrayOfNulls<HubUiModel>(size)
        }
      }
    }

    /**
     * State of one lock. id, serialNumber, batteryLevel and type have no defaults and must be
     * passed by every caller. isFirmwareUpgradeAvailable defaults to false rather than null.
     */
    class LockUiModel(
      val id: String,
      val serialNumber: String,
      val name: String? = null,
      val batteryLevel: Int?,
      private val users: List<UserUiModel> = emptyList(),
      val type: Type,
      val hardware: Hardware? = null,
      val doorPosition: DoorPositionUiModel? = null,
      val boltPosition: BoltPositionUiModel? = null,
      private val lastLockEvent: LockEventUiModel? = null,
      private val isFirmwareUpgradeAvailable: Boolean? = false,
      val doorStatus: DoorStatusUiModel? = null,
      val firmwareVersion: String? = null,
      private val isSplitPlate: Boolean? = null,
      val availableFirmwareVersion: String? = null
    ) : Parcelable {

      /**
       * Public read of the private upgrade flag; null stays null.
       */
      val firmwareUpgradeAvailable: Boolean?
        get() {
          return isFirmwareUpgradeAvailable
        }

      val splitPlate: Boolean?
        get() {
          return isSplitPlate
        }

      /**
       * Each hardware check is false when hardware is null; otherwise it defers to the matching
       * Hardware method.
       */
      val isLatchHardware
        get() = hardware != null && hardware.isLatch()

      val isPinPadHardware
        get() = hardware != null && hardware.isPinPad()

      val isGl05Hardware
        get() = hardware != null && hardware.isGL05()

      override fun describeContents(): Int {
        return 0
      }

      /**
       * Equality covers all fifteen constructor fields, including the private users list and last
       * event.
       */
      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LockUiModel) return false
        return id == other.id &&
          serialNumber == other.serialNumber &&
          name == other.name &&
          batteryLevel == other.batteryLevel &&
          users == other.users &&
          type == other.type &&
          hardware == other.hardware &&
          doorPosition == other.doorPosition &&
          boltPosition == other.boltPosition &&
          lastLockEvent == other.lastLockEvent &&
          isFirmwareUpgradeAvailable == other.isFirmwareUpgradeAvailable &&
          doorStatus == other.doorStatus &&
          firmwareVersion == other.firmwareVersion &&
          isSplitPlate == other.isSplitPlate &&
          availableFirmwareVersion == other.availableFirmwareVersion
      }

      /**
       * id, serialNumber, users and type are non-null, so their hashCode is taken directly. Each
       * nullable field adds 0 when null.
       */
      override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + serialNumber.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (batteryLevel?.hashCode() ?: 0)
        result = 31 * result + users.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (hardware?.hashCode() ?: 0)
        result = 31 * result + (doorPosition?.hashCode() ?: 0)
        result = 31 * result + (boltPosition?.hashCode() ?: 0)
        result = 31 * result + (lastLockEvent?.hashCode() ?: 0)
        result = 31 * result + (isFirmwareUpgradeAvailable?.hashCode() ?: 0)
        result = 31 * result + (doorStatus?.hashCode() ?: 0)
        result = 31 * result + (firmwareVersion?.hashCode() ?: 0)
        result = 31 * result + (isSplitPlate?.hashCode() ?: 0)
        result = 31 * result + (availableFirmwareVersion?.hashCode() ?: 0)
        return result
      }

      override fun toString(): String {
        return "LockUiModel(id=$id, serialNumber=$serialNumber, name=$name, batteryLevel=$batteryLevel, users=$users, type=$type, hardware=$hardware, doorPosition=$doorPosition, boltPosition=$boltPosition, lastLockEvent=$lastLockEvent, isFirmwareUpgradeAvailable=$isFirmwareUpgradeAvailable, doorStatus=$doorStatus, firmwareVersion=$firmwareVersion, isSplitPlate=$isSplitPlate, availableFirmwareVersion=$availableFirmwareVersion)"
      }

      /**
       * Writes the fifteen fields in constructor order. Nullable Int, Boolean and nested models
       * use a leading 0 or 1 presence flag, while nullable strings are passed straight to
       * writeString.
       */
      override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(serialNumber)
        out.writeString(name)
        // A null battery level is written as a single 0, while a level of 0 is written as 1, 0.
        // This keeps a flat battery distinguishable from an unknown one.
        if (batteryLevel == null) out.writeInt(0) else {
          out.writeInt(1)
          out.writeInt(batteryLevel)
        }
        // Users have no per-entry flags. Each UserUiModel writes an id string and a role name, and
        // the reader rebuilds exactly users.size of them.
        out.writeInt(users.size)
        for (userUiModel in users) {
          userUiModel.writeToParcel(out, flags)
        }
        out.writeString(type.name)
        // Hardware goes through Java serialization, which requires it to be Serializable; the
        // reader casts the result back to Hardware?.
        out.writeSerializable(hardware)
        // Nested models are written inline after their flag. Their own writeToParcel and CREATOR
        // must stay in step, or every field after them in this lock is misread.
        if (doorPosition == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          doorPosition.writeToParcel(out, flags)
        }
        if (boltPosition == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          boltPosition.writeToParcel(out, flags)
        }
        if (lastLockEvent == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          lastLockEvent.writeToParcel(out, flags)
        }
        if (isFirmwareUpgradeAvailable == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          out.writeInt(if (isFirmwareUpgradeAvailable) 1 else 0)
        }
        if (doorStatus == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          doorStatus.writeToParcel(out, flags)
        }
        out.writeString(firmwareVersion)
        if (isSplitPlate == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          out.writeInt(if (isSplitPlate) 1 else 0)
        }
        out.writeString(availableFirmwareVersion)
      }

      /**
       * Parcelled via type.name and Type.valueOf. An unknown name makes the reader throw
       * IllegalArgumentException.
       */
      enum class Type {
        V2,
        OSM,
        UNKNOWN,
        NSM,
        PinPad
      }

      /**
       * Door state with an optional type and timestamp. DoorUiModel.doorStatus constructs one with
       * type HIDDEN when the first lock has no status.
       */
      class DoorStatusUiModel(
        val type: Type? = null,
        val date: Date? = null
      ) : Parcelable {

        override fun describeContents(): Int {
          return 0
        }

        override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is DoorStatusUiModel) return false
          return type == other.type &&
            date == other.date
        }

        override fun hashCode(): Int {
          var result = type?.hashCode() ?: 0
          result = 31 * result + (date?.hashCode() ?: 0)
          return result
        }

        override fun toString(): String {
          return "DoorStatusUiModel(type=$type, date=$date)"
        }

        /**
         * Writes the type as a presence flag followed by its name, then the date through
         * serialization, with null allowed.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
          if (type == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(type.name)
          }
          out.writeSerializable(date)
        }

        /**
         * Because parcelling uses names, the position of LATCHED and UNLATCHED at the end does not
         * affect parcelled data.
         */
        enum class Type {
          LOCKED,
          UNLOCKED,
          OPEN,
          CLOSED,
          HUB_OFFLINE,
          PENDING,
          HIDDEN,
          UNKNOWN,
          HUB_UPGRADING,
          PENDING_BOLT_CALIBRATION,
          PENDING_DOOR_CALIBRATION,
          PENDING_LOCK_UPGRADE,
          PENDING_HUB_UPGRADE,

          // Latch statuses
          LATCHED,
          UNLATCHED
        }

        companion object {
          @JvmField
          val CREATOR = object : Parcelable.Creator<DoorStatusUiModel> {
            // Reads the flag and, only when it is non-zero, the type name; the serialized date
            // follows.
            override fun createFromParcel(source: Parcel) = DoorStatusUiModel(
              when (source.readInt()) {
                0 -> null
                else -> Type.valueOf(source.readString())
              },
              source.readSerializable() as Date?
            )

            override fun newArray(size: Int) = arrayOfNulls<DoorStatusUiModel>(size)
          }
        }
      }

      /**
       * Most recent event for lock.
       */
      class LockEventUiModel(
        private val type: Type? = null,
        private val date: Date? = null
      ) : Parcelable {

        override fun describeContents(): Int {
          return 0
        }

        override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is LockEventUiModel) return false
          return type == other.type &&
            date == other.date
        }

        override fun hashCode(): Int {
          var result = type?.hashCode() ?: 0
          result = 31 * result + (date?.hashCode() ?: 0)
          return result
        }

        override fun toString(): String {
          return "LockEventUiModel(type=$type, date=$date)"
        }

        /**
         * Same layout as DoorStatusUiModel: an optional type name behind a flag, then the date.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
          if (type == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(type.name)
          }
          out.writeSerializable(date)
        }

        /**
         * type and date are private, so this enum is used here only in equality, hashing, printing
         * and parcelling.
         */
        enum class Type {
          UNKNOWN_EVENT_TYPE,
          INVITATION_ACCEPTED,
          INVITATION_REJECTED,
          INVITATION_SENT,
          INVITATION_WITHDRAWN,
          ACCESS_CREATED,
          ACCESS_ENABLED,
          ACCESS_DISABLED,
          ACCESS_RETURNED,
          ACCESS_WITHDRAWN,
          LOCAL_LOCK,
          LOCAL_UNLOCK,
          REMOTE_LOCK,
          REMOTE_UNLOCK,
          MANUAL_LOCK,
          MANUAL_UNLOCK,
          PRESS_AND_GO,
          BOLT_RETRACTED,
          BOLT_PROTRUDED,
          BOLT_UNKNOWN,
          DOOR_OPENED,
          DOOR_CLOSED,
          DOOR_AJAR,
          DOOR_UNKNOWN,
          LATCH_DISENGAGED,
          LATCH_ENGAGED,
          AUTO_UNLOCK,
          LATCH_UNKNOWN
        }

        companion object {
          @JvmField
          val CREATOR = object : Parcelable.Creator<LockEventUiModel> {
            override fun createFromParcel(source: Parcel) = LockEventUiModel(
              when (source.readInt()) {
                0 -> null
                else -> Type.valueOf(source.readString())
              },
              source.readSerializable() as Date?
            )

            override fun newArray(size: Int) = arrayOfNulls<LockEventUiModel>(size)
          }
        }
      }

      /**
       * Bolt sensor state. It shares its three-field shape and parcel layout with
       * DoorPositionUiModel, but the two are separate types, so one never equals the other.
       */
      class BoltPositionUiModel(
        private val isEnabled: Boolean? = null,
        val status: Status? = null,
        private val lastStatusDate: Date? = null
      ) : Parcelable {

        override fun describeContents(): Int {
          return 0
        }

        override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is BoltPositionUiModel) return false
          return isEnabled == other.isEnabled &&
            status == other.status &&
            lastStatusDate == other.lastStatusDate
        }

        override fun hashCode(): Int {
          var result = isEnabled?.hashCode() ?: 0
          result = 31 * result + (status?.hashCode() ?: 0)
          result = 31 * result + (lastStatusDate?.hashCode() ?: 0)
          return result
        }

        override fun toString(): String {
          return "BoltPositionUiModel(isEnabled=$isEnabled, status=$status, lastStatusDate=$lastStatusDate)"
        }

        /**
         * Layout: the enabled flag in the nullable Boolean encoding, the status name behind a
         * flag, then the date. For example, enabled true with status UNKNOWN and no date writes 1,
         * 1, 1, "UNKNOWN", then a null serializable.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
          if (isEnabled == null) {
            out.writeInt(0)
          } else {
            out.writeInt(1)
            out.writeInt(if (isEnabled) 1 else 0)
          }
          if (status == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(status.name)
          }
          out.writeSerializable(lastStatusDate)
        }

        enum class Status {
          BOLT_RETRACTED,
          BOLT_PROTRUDED,
          UNKNOWN
        }

        companion object {
          @JvmField
          val CREATOR = object : Parcelable.Creator<BoltPositionUiModel> {
            // Each when block reads a flag int first. In the first block, the inner readInt
            // consumes the Boolean value, so the status flag is the next int read.
            override fun createFromParcel(source: Parcel) = BoltPositionUiModel(
              when (source.readInt()) {
                0 -> null
                else -> source.readInt() != 0
              },
              when (source.readInt()) {
                0 -> null
                else -> Status.valueOf(source.readString())
              },
              source.readSerializable() as Date?
            )

            override fun newArray(size: Int) = arrayOfNulls<BoltPositionUiModel>(size)
          }
        }
      }

      class DoorPositionUiModel(
        private val isEnabled: Boolean? = null,
        val status: Status? = null,
        private val lastStatusDate: Date? = null
      ) : Parcelable {

        override fun describeContents(): Int {
          return 0
        }

        override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is DoorPositionUiModel) return false
          return isEnabled == other.isEnabled &&
            status == other.status &&
            lastStatusDate == other.lastStatusDate
        }

        override fun hashCode(): Int {
          var result = isEnabled?.hashCode() ?: 0
          result = 31 * result + (status?.hashCode() ?: 0)
          result = 31 * result + (lastStatusDate?.hashCode() ?: 0)
          return result
        }

        override fun toString(): String {
          return "DoorPositionUiModel(isEnabled=$isEnabled, status=$status, lastStatusDate=$lastStatusDate)"
        }

        /**
         * Writes isEnabled, status and lastStatusDate in the order DoorPositionUiModel.CREATOR
         * reads them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
          if (isEnabled == null) {
            out.writeInt(0)
          } else {
            out.writeInt(1)
            out.writeInt(if (isEnabled) 1 else 0)
          }
          if (status == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(status.name)
          }
          out.writeSerializable(lastStatusDate)
        }

        enum class Status {
          DOOR_OPENED,
          DOOR_CLOSED,
          UNKNOWN
        }

        companion object {
          @JvmField
          val CREATOR = object : Parcelable.Creator<DoorPositionUiModel> {
            override fun createFromParcel(source: Parcel) = DoorPositionUiModel(
              when (source.readInt()) {
                0 -> null
                else -> source.readInt() != 0
              },
              when (source.readInt()) {
                0 -> null
                else -> Status.valueOf(source.readString())
              },
              source.readSerializable() as Date?
            )

            override fun newArray(size: Int) = arrayOfNulls<DoorPositionUiModel>(size)
          }
        }
      }

      /**
       * One user attached to a lock. Both fields are non-null, and the role is parcelled by enum
       * name.
       */
      class UserUiModel constructor(
        private val id: String,
        private val role: RoleUiModel
      ) : Parcelable {

        override fun describeContents(): Int {
          return 0
        }

        override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is UserUiModel) return false

          return id == other.id && role == other.role
        }

        /**
         * Worked example: for id "a", the result is 31 * 97 + role.hashCode(), since
         * "a".hashCode() is 97.
         */
        override fun hashCode(): Int {
          return 31 * id.hashCode() + role.hashCode()
        }

        override fun toString(): String {
          return "UserUiModel(id=$id, role=$role)"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
          out.writeString(id)
          out.writeString(role.name)
        }

        enum class RoleUiModel {
          OWNER,
          KEY_MANAGER,
          STANDARD_USER,
          GUEST
        }

        companion object {
          @JvmField
          val CREATOR = object : Parcelable.Creator<UserUiModel> {
            // The role is rebuilt with RoleUiModel.valueOf, which throws IllegalArgumentException
            // for a name not in the enum.
            override fun createFromParcel(source: Parcel) = UserUiModel(
              source.readString(),
              RoleUiModel.valueOf(source.readString())
            )

            override fun newArray(size: Int) = arrayOfNulls<UserUiModel>(size)
          }
        }
      }

      companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LockUiModel> {
          // Reads the fifteen values in the order writeToParcel wrote them. MutableList runs its
          // initializer once per index in order, so all users are read back to back before the
          // type name.
          override fun createFromParcel(source: Parcel) = LockUiModel(
            source.readString(),
            source.readString(),
            source.readString(),
            when (source.readInt()) {
              // Flag 0 gives a null battery level; otherwise the next int is the level itself.
              0 -> null
              else -> source.readInt()
            },
            MutableList(source.readInt()) { UserUiModel.CREATOR.createFromParcel(source) },
            Type.valueOf(source.readString()),
            source.readSerializable() as Hardware?,
            when (source.readInt()) {
              0 -> null
              else -> DoorPositionUiModel.CREATOR.createFromParcel(source)
            },
            when (source.readInt()) {
              0 -> null
              else -> BoltPositionUiModel.CREATOR.createFromParcel(source)
            },
            when (source.readInt()) {
              0 -> null
              else -> LockEventUiModel.CREATOR.createFromParcel(source)
            },
            when (source.readInt()) {
              // Decodes to null only for flag 0, so a lock created with the default false comes
              // back as false, not null.
              0 -> null
              else -> source.readInt() != 0
            },
            when (source.readInt()) {
              0 -> null
              else -> DoorStatusUiModel.CREATOR.createFromParcel(source)
            },
            source.readString(),
            when (source.readInt()) {
              0 -> null
              else -> source.readInt() != 0
            },
            source.readString()
          )

          override fun newArray(size: Int) = arrayOfNulls<LockUiModel>(size)
        }
      }
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<DoorUiModel> {
        // After two strings and the notification flag, reads three counted lists in the order
        // keyholders, hubs, locks, matching DoorUiModel.writeToParcel.
        override fun createFromParcel(source: Parcel) = DoorUiModel(
          source.readString(),
          source.readString(),
          when (source.readInt()) {
            0 -> null
            else -> source.readInt() != 0
          },
          MutableList(source.readInt()) { KeyholderUiModel.CREATOR.createFromParcel(source) },
          MutableList(source.readInt()) { HubUiModel.CREATOR.createFromParcel(source) },
          MutableList(source.readInt()) { LockUiModel.CREATOR.createFromParcel(source) }
        )

        override fun newArray(size: Int) = arrayOfNulls<DoorUiModel>(size)
      }
    }
  }

  /**
   * A keyholder on a door. DoorUiModel.getKeyholderRole matches on its id, and as a
   * KeyholderListItem it reports that id as its title and 1 as its item type.
   */
  class KeyholderUiModel constructor(
    private val id: String,
    val firstName: String?,
    private val lastName: String?,
    val fullName: String,
    val phoneNumber: String?,
    val iconUrl: String?,
    private val isCurrentUser: Boolean?,
    val role: Role
  ) : Parcelable, KeyholderListItem {
    val keyholderId: String
      get() {
        return id
      }

    /**
     * The id is non-null here, so unlike PropertyUiModel.getTitle no assertion is needed.
     */
    override fun getTitle(): String =
      id

    val currentUser: Boolean?
      get() {
        return isCurrentUser
      }

    override fun getItemType(): Int
      {
        return 1
      }

    override fun describeContents(): Int {
      return 0
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is KeyholderUiModel) return false

      return id == other.id &&
        firstName == other.firstName &&
        lastName == other.lastName &&
        fullName == other.fullName &&
        phoneNumber == other.phoneNumber &&
        iconUrl == other.iconUrl &&
        isCurrentUser == other.isCurrentUser &&
        role == other.role
    }

    override fun hashCode(): Int {
      var result = id.hashCode()
      result = 31 * result + (firstName?.hashCode() ?: 0)
      result = 31 * result + (lastName?.hashCode() ?: 0)
      result = 31 * result + fullName.hashCode()
      result = 31 * result + (phoneNumber?.hashCode() ?: 0)
      result = 31 * result + (iconUrl?.hashCode() ?: 0)
      result = 31 * result + (isCurrentUser?.hashCode() ?: 0)
      result = 31 * result + role.hashCode()
      return result
    }

    override fun toString(): String {
      return "KeyholderUiModel(id=$id, firstName=$firstName, lastName=$lastName, fullName=$fullName, phoneNumber=$phoneNumber, iconUrl=$iconUrl, isCurrentUser=$isCurrentUser, role=$role)"
    }

    /**
     * Writes six strings, then the current-user flag in the nullable Boolean encoding, then the
     * role name, matching the CREATOR below.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(id)
      out.writeString(firstName)
      out.writeString(lastName)
      out.writeString(fullName)
      out.writeString(phoneNumber)
      out.writeString(iconUrl)
      if (isCurrentUser == null) {
        out.writeInt(0)
      } else {
        out.writeInt(1)
        out.writeInt(if (isCurrentUser) 1 else 0)
      }
      out.writeString(role.name)
    }

    /**
     * Has RESIDENT and UNKNOWN where UserUiModel.RoleUiModel has KEY_MANAGER and STANDARD_USER.
     * The two enums are separate types.
     */
    enum class Role {
      OWNER,
      RESIDENT,
      GUEST,
      UNKNOWN
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<KeyholderUiModel> {
        override fun createFromParcel(source: Parcel) = KeyholderUiModel(
          source.readString(),
          source.readString(),
          source.readString(),
          source.readString(),
          source.readString(),
          source.readString(),
          when (source.readInt()) {
            // Same nullable Boolean decoding as elsewhere: a flag 0 gives null, otherwise a
            // non-zero value int means true.
            0 -> null
            else -> source.readInt() != 0
          },
          Role.valueOf(source.readString())
        )

        override fun newArray(size: Int) = arrayOfNulls<KeyholderUiModel>(size)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PropertyUiModel> {
      // Mirrors PropertyUiModel.writeToParcel: five strings, the ownership flag, then the door
      // count and that many doors. Each door is read by DoorUiModel.CREATOR, which in turn reads
      // its keyholders, hubs and locks.
      override fun createFromParcel(source: Parcel) = PropertyUiModel(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        when (source.readInt()) {
          0 -> null
          else -> source.readInt() != 0
        },
        MutableList(source.readInt()) { DoorUiModel.CREATOR.createFromParcel(source) }
      )

      override fun newArray(size: Int) = arrayOfNulls<PropertyUiModel>(size)
    }
  }
}
