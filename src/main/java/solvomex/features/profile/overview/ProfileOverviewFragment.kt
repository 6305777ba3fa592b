/*
 * Displays the profile data loaded by overviewViewModel and lets the user replace or remove the
 * profile photo. A replacement photo comes from the gallery or the camera. onActivityResult passes
 * its Uri to an oval cropper, then Picasso loads the cropped result at 250 by 250 into
 * photoLoadTarget. That target saves the bitmap under a timestamped name, enqueues a WorkManager
 * upload and observes it. A swipe, a successful upload or a completed delete each call loadData
 * again, and every Success state rebinds the views. pendingCaptureUri and uploadWorkId carry state
 * from starting an activity or work request to its later callback.
 */
package solvomex.features.profile.overview

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cesarferreira.faker.c
import cesarferreira.faker.d
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import app.binding.ChangePhotoDialogBinding
import app.binding.ProfileOverviewBinding
import time.formatTimestamp
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import app.image.ImageStorage
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.clearPlaceholderUrl
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.workers.UploadProfilePhotoWorker
import solvomex.features.keyowners.keyholders.initials
import app.dates.Clock
import app.android.asOneTimeWorkRequest

class ProfileOverviewFragment : BaseFragment() {

  companion object

  private var _binding: ProfileOverviewBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws
   * NullPointerException through the !!.
   */
  private val binding: ProfileOverviewBinding get() = _binding!!
  private val overviewViewModel by viewModel<ProfileOverviewViewModel>()
  private val deletePhotoViewModel by viewModel<ProfileDeletePhotoViewModel>()
  /**
   * Holds the FileProvider Uri handed to the camera as EXTRA_OUTPUT, because the camera result for
   * request 1002 is read from this file rather than from the returned intent.
   */
  private var pendingCaptureUri: Uri? = null
  /**
   * Set by uploadProfileImage and read by observeUploadWork, so the upload must be enqueued before
   * it is observed.
   */
  private var uploadWorkId: UUID? = null

  /**
   * Both permissions are requested together before startCameraCapture runs.
   */
  private val photoPermissions: List<String> = listOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
  )

  /**
   * Held in a field so the same target object stays reachable for the whole Picasso load.
   */
  private val photoLoadTarget = object : Target {

    // The order matters: the file must exist before the worker, which receives only the file name,
    // reads it, and uploadProfileImage must set uploadWorkId before observeUploadWork uses it.
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
      val fileName = "profile_${formatTimestamp(Clock.now())}.jpg"
      saveProfileBitmap(fileName, bitmap)
      uploadProfileImage(fileName)
      observeUploadWork()
    }

    // A failed load is ignored, so nothing is saved or uploaded and no message is shown.
    override fun onBitmapFailed(e: Exception?, drawable: Drawable?) = Unit

    override fun onPrepareLoad(drawable: Drawable?) = Unit
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = ProfileOverviewBinding.inflate(inflater)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so the fragment does not keep the destroyed view hierarchy alive.
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    // The result arrives through the uiState observer registered in onCreate.
    refreshProfile()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 1002: camera capture, 1001: gallery pick, 203: crop result
    if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
      // The returned intent is not used here; the captured image is the file behind
      // pendingCaptureUri.
      startCrop(pendingCaptureUri)
    }
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
      // The gallery returns the chosen image's Uri in data; a null intent passes null to the
      // cropper.
      startCrop(data?.data)
    }
    if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
      val resultUri = CropImage.getActivityResult(data).g()
      // resize with centerCrop scales the image to fill the 250 by 250 square and trims whatever
      // overflows.
      Picasso.get().load(resultUri).resize(
        250,
        250
      )
        .centerCrop().into(photoLoadTarget)
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Observe failures and state of both view models
    observe(overviewViewModel.failure, ::onFailureOccurred)
    // These observers are registered here, before onViewCreated triggers the first load.
    observe(overviewViewModel.uiState, ::onProfileStateChanged)
    observe(deletePhotoViewModel.failure, ::onFailureOccurred)
    observe(deletePhotoViewModel.deleteState, ::onDeleteProfilePictureStateChanged)
  }

  @Throws(IOException::class)
  private fun createImageFile(): File {
    // Produces names such as JPEG_<yyyyMMdd_HHmmss>_ followed by the random digits createTempFile
    // adds, ending in .jpg.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // If the activity is detached or external storage is unavailable, this is null and the !!
    // throws NullPointerException.
    val imageStorageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File.createTempFile("JPEG_${timeStamp}_", ".jpg", imageStorageDir!!)
  }

  private fun pickImageFromGallery() {
    val pickIntent = Intent(Intent.ACTION_PICK)
    pickIntent.type = "image/*"
    startActivityForResult(pickIntent, 1001)
  }

  private fun startCameraCapture() {
    val pickIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val canHandleCameraIntent = pickIntent
      .resolveActivity(requireContext().packageManager) != null

    // Without an app that handles image capture, the tap does nothing.
    if (canHandleCameraIntent) {
      var photoFile: File? = null
      try {
        photoFile = createImageFile()
      } catch (ex: IOException) {
        // Error occurred while creating the File
      }

      // photoFile stays null only when createImageFile threw IOException, and then the camera is
      // not launched.
      if (photoFile != null) {
        // The authority string must match the FileProvider declared for this package, or
        // getUriForFile throws IllegalArgumentException.
        pendingCaptureUri = FileProvider.getUriForFile(
          requireContext(),
          requireContext().packageName + ".fileprovider",
          photoFile
        )
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCaptureUri)
        startActivityForResult(
          pickIntent,
          1002
        )
      }
    }
  }


  private fun setupViews() {
    setupBackButton()
    setupSwipeRefresh()
    setupPhotoButtons()
    setupPasswordVerifyButton()
  }

  private fun setupBackButton() {
    binding.backButton.setOnClickListener { handleBackPress() }
  }

  private fun setupSwipeRefresh() {
    binding.swipeRefreshLayout.setOnRefreshListener { refreshProfile() }
  }

  private fun refreshProfile() {
    overviewViewModel.loadData()
  }

  private fun setupPhotoButtons() {
    binding.changeProfilePictureTextView.setOnClickListener { showPhotoOptionsDialog() }
    binding.userPhotoLayout.setOnClickListener { showPhotoOptionsDialog() }
  }

  private fun setupPasswordVerifyButton() {
    binding.passwordLayout.setOnClickListener { navigateToPasswordVerify() }
  }

  private fun startCrop(uri: Uri?) {
    // Starting the cropper with this fragment sends its result to this fragment's onActivityResult
    // as request 203.
    CropImage.activity(uri)
      .d(true)
      .setCropShape(CropImageView.CropShape.OVAL)
      .start(requireContext(), this)
  }

  /**
   * Each navigate method passes its current value under its own argument key and maps backButton
   * to the transition name "back" for a shared-element transition.
   */
  private fun navigateToNameEdit(fullName: String) {
    val bundle = Bundle().apply {
      putString("arg_profile_name", fullName)
    }
    val navigatorExtras = FragmentNavigatorExtras(binding.backButton to "back")
    navigateSafely(
      findNavController(),
      R.id.toProfileNameEdit,
      bundle,
      null,
      navigatorExtras
    )
  }

  private fun navigateToEmailEdit(email: String) {
    val bundle = Bundle().apply {
      putString("arg_profile_email", email)
    }
    val navigatorExtras = FragmentNavigatorExtras(binding.backButton to "back")

    navigateSafely(
      findNavController(),
      R.id.toProfileEmailEdit,
      bundle,
      null,
      navigatorExtras
    )
  }

  private fun navigateToMobileNumberEdit(mobileNumber: String) {
    val bundle = Bundle().apply {
      putString("arg_profile_mobile_number", mobileNumber)
    }
    val navigatorExtras = FragmentNavigatorExtras(binding.backButton to "back")

    navigateSafely(
      findNavController(),
      R.id.toProfileMobileNumberEdit,
      bundle,
      null,
      navigatorExtras
    )
  }

  private fun navigateToPasswordVerify() {
    val navigatorExtras = FragmentNavigatorExtras(binding.backButton to "back")
    navigateSafely(
      findNavController(),
      R.id.toProfilePasswordVerify,
      null,
      null,
      navigatorExtras
    )
  }

  private fun observeUploadWork() {
    // Uses the fragment as lifecycle owner, and each upload adds its own observer for its own work
    // id.
    val workManager = WorkManager.getInstance()
    workManager
      .getWorkInfoByIdLiveData(uploadWorkId!!)
      .observe(this) { info ->
        onUploadWorkChanged(info)
      }
  }

  private fun onUploadWorkChanged(workInfo: WorkInfo?) {
    // Only SUCCEEDED triggers any action; FAILED, CANCELLED and in-progress states are ignored.
    if (workInfo == null) return
    if (workInfo.state == WorkInfo.State.SUCCEEDED) {
      showStringResource(R.string.snackbar_message_profile_picture_updated)
      refreshProfile()
      // Logged only after the worker reports success, not when the upload is enqueued.
      baseActivity.trackEvent("profile_picture_updated")
    }
  }

  private fun onDeleteProfilePictureStateChanged(
    deleteState: ProfileDeletePhotoViewModel.DeleteState?
  ) {
    // Other delete states are ignored; delete errors reach the user through the failure observer.
    when (deleteState) {
      is ProfileDeletePhotoViewModel.DeleteState.Deleted -> {
        showStringResource(R.string.snackbar_message_profile_photo_removed)
        refreshProfile()
      }
      else -> Unit
    }
  }

  private fun onProfileStateChanged(state: UIState?) {
    // Stops the pull-to-refresh spinner on every state, including non-success ones, before the
    // state is checked.
    binding.run { swipeRefreshLayout.isRefreshing = false }
    when (val currentState = state!!) {
      is UIState.Success -> {
        binding.run { progressBar.hide() }
        // data must be a ProfileOverviewUiModel, or the cast throws ClassCastException.
        bindProfile(currentState.data as ProfileOverviewUiModel)
      }
      else -> Unit
    }
  }

  private fun bindProfile(data: ProfileOverviewUiModel) {
    with(binding) {
      // The listeners are rebound on every success so the edit screens receive the latest values.
      fullNameLayout.setOnClickListener { navigateToNameEdit(data.fullName) }
      emailLayout.setOnClickListener { navigateToEmailEdit(data.email) }
      phoneNumberLayout.setOnClickListener { navigateToMobileNumberEdit(data.phoneNumber) }
      nameInitialsTextView.text = data.fullName.initials()
      fullNameTextView.text = data.fullName
      emailTextView.text = data.email
      setVerifiedStatus(emailVerifiedTextView, data.isEmailVerified)
      phoneNumberTextView.text = data.phoneNumber
      setVerifiedStatus(phoneNumberVerifiedTextView, data.isPhoneNumberVerified)
      val imageUrl = data.pictureUrl.clearPlaceholderUrl()
      // With no drawable yet or an empty URL, transparent colour resources are passed. Otherwise
      // the drawable already shown is passed in both extra positions.
      if (photoImageView.drawable == null || imageUrl.isEmpty()) {
        photoImageView.c(imageUrl, R.color.transparent, R.color.transparent)
      } else {
        val bitmap: Drawable = photoImageView.drawable
        photoImageView.d(imageUrl, bitmap, bitmap)
      }
      profileLayout.show()
      // With a single value, ofFloat animates alpha from its current value up to 1 over 550 ms.
      val fadeInAnimation =
        ObjectAnimator.ofFloat(binding.profileLayout, "alpha", 1f)
      fadeInAnimation.duration = 550L
      fadeInAnimation.start()
    }
  }

  private fun setVerifiedStatus(textView: TextView, verified: Boolean) {
    // The two branches cover both Boolean values, so the text and colour are always set.
    when {
      verified -> {
        textView.text = getString(R.string.verified)
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.success_3))
      }
      !verified -> {
        textView.text = getString(R.string.unverified)
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.tint_light))
      }
    }
  }

  private fun saveProfileBitmap(fileName: String, bitmap: Bitmap?) {
    // Expects a non-null bitmap; a null one from Picasso throws NullPointerException here.
    ImageStorage.saveBitmap(requireContext(), bitmap!!, fileName)
  }

  private fun uploadProfileImage(fileName: String) {
    // Prepare task to upload image file
    val uploadProfilePhotoData = UploadProfilePhotoWorker.buildRequest(fileName)
    val uploadProfilePhotoWorkRequest = uploadProfilePhotoData.asOneTimeWorkRequest()
    // The id is captured before enqueueing so observeUploadWork can look up this specific request.
    uploadWorkId = uploadProfilePhotoWorkRequest.id
    WorkManager
      .getInstance()
      .enqueue(uploadProfilePhotoWorkRequest)
  }

  private fun showPhotoOptionsDialog() {
    // Builds a new binding and dialog on each tap, so listeners never carry over between dialogs.
    val optionsBinding = ChangePhotoDialogBinding.inflate(layoutInflater)
    val bottomSheetDialog = BottomSheetDialog(requireContext())
    bottomSheetDialog.setContentView(optionsBinding.root)
    bottomSheetDialog.show()
    optionsBinding.run {
      removePhotoButton.setOnClickListener {
        // The result arrives through the deleteState observer, which reloads the profile after
        // Deleted.
        deletePhotoViewModel.deleteProfilePhoto()
        bottomSheetDialog.dismiss()
      }
      photoLibraryButton.setOnClickListener {
        pickImageFromGallery()
        bottomSheetDialog.dismiss()
      }
      takePhotoButton.setOnClickListener {
        // Dismissed first. The camera lambda is handed to requestPermissionsWithSnackbar along
        // with the permission list and rationale texts, and any snackbar it shows is anchored to
        // backgroundLayout.
        bottomSheetDialog.dismiss()
        requestPermissionsWithSnackbar(
          requiredPermissions = photoPermissions,
          snackBarContainer = binding.backgroundLayout,
          rationaleRes = R.string.permission_rationale_take_picture_message,
          deniedRes = R.string.all_permissions_denied_take_picture_feedback
        ) { startCameraCapture() }
      }
    }
  }
}
