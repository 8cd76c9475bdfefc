/*
 * Runs a location picker screen whose result is a place name and a LatLng returned to the caller.
 * The values come from three sources: the launching intent's extras, a result from
 * MapsSearchActivity, or a one-shot device fix that is reverse geocoded into an address line. The
 * fix path runs permission check, then a location settings check, then possibly a system settings
 * prompt that resumes in onActivityResult, then a single location update. Each path writes into
 * the shared NoteViewModel's selectedLocation and selectedLatLng states, which the composable UI
 * reads and the done action returns. The loading and rationale dialogs are driven by boolean
 * states on the same view model.
 */
package com.norrilia.notecolor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.norrilia.notecolor.components.CustomProgressDialog
import com.norrilia.notecolor.db.NoteDao
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.ui.theme.ColorF4F4F4
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.ColorFDFDFD
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.Color6B6B6B
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.utils.Utils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.model.LatLng
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.io.IOException
import java.util.Locale

/**
 * Screen state lives in noteViewModel rather than in the activity, so the UI and the location
 * callbacks write to the same selectedLocation and selectedLatLng holders.
 */
class MapsActivity : BaseActivity() {

    private lateinit var noteDatabase: NoteDao
    private lateinit var repository: NoteRepository
    private lateinit var factory: NoteViewModelFactory
    /**
     * Nullable with a private setter, so it stays null until onCreate builds it, and every access
     * in this class uses safe calls.
     */
    var noteViewModel: NoteViewModel? = null
        private set

    /**
     * Request code passed to startResolutionForResult; onActivityResult restarts the fetch only
     * when this code comes back with RESULT_OK.
     */
    private val REQUEST_CHECK_SETTINGS = 1002
    /**
     * Reassigned from LocationServices each time the Scaffold content recomposes; onDestroy uses
     * whatever instance is held last to remove the stored callback.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null
    // The running one-shot location request, removed when this screen goes before a fix arrives.
    private var locationCallback: LocationCallback? = null

    private val TAG = "MapsActivity"

    /**
     * Builds the view model first, because the intent seeding and the whole composable tree read
     * and write its states.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Chains the Room DAO into the repository, the repository into the factory, and the
        // factory into ViewModelProvider, so the view model outlives configuration changes.
        noteDatabase = NoteDatabase.getInstance(application).noteDao()
        repository = NoteRepository(noteDatabase)
        factory = NoteViewModelFactory(repository)
        noteViewModel = ViewModelProvider(this, factory)[NoteViewModel::class.java]

        // Seeds the screen with a previous pick under the same extra keys that onDoneClickPerform
        // writes, so a caller can reopen the picker with its last result shown.
        intent?.let {
            if(it.extras != null) {
                if (it.extras!!.containsKey("SELECTED_LOCATION")) {
                    this@MapsActivity.noteViewModel?.selectedLocation?.value = intent.extras?.getString("SELECTED_LOCATION")
                }

                if (it.extras!!.containsKey("SELECTED_LAT_LNG")) {
                    this@MapsActivity.noteViewModel?.selectedLatLng?.value = intent.extras?.getParcelable("SELECTED_LAT_LNG")
                }
            }
        }

        setContent {
            NoteToDoListNoteTheme {

                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        CommonAppBar(strTitle = stringResource(R.string.title_select_location),
                            containerColor = Color.Transparent,
                            isShowBackIcon = true,
                            isShowDoneIcon = true,
                            onBackPressed = { handleOnBackPress() },
                            onDoneClick = {
                                onDoneClickPerform(
                                    noteViewModel?.selectedLocation?.value,
                                    noteViewModel?.selectedLatLng?.value
                                )
                            }
                        )
                    },
                    containerColor = ColorF9FAFD
                ) { paddingVal ->

                    if(noteViewModel?.isShowLocationLoadingDialog?.value == true) { CustomProgressDialog(strLoadingText = stringResource(R.string.msg_loading_), onDismiss = { noteViewModel?.isShowLocationLoadingDialog?.value = false }) }
                    // Takes a place from MapsSearchActivity only when it returns RESULT_OK with
                    // data; a cancelled search leaves the current selection untouched.
                    val mapsSearch = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

                        if (result.data != null && result.resultCode == RESULT_OK)  {
                            this@MapsActivity.noteViewModel?.selectedLocation?.value = result.data?.extras?.getString("SELECTED_LOCATION")
                            this@MapsActivity.noteViewModel?.selectedLatLng?.value = result.data?.extras?.getParcelable("SELECTED_LAT_LNG")
                            Log.e(TAG, "PLACES_API >>> SELECTED_LOCATION >>> ${noteViewModel?.selectedLocation?.value}")
                        }
                    }

                    // The settings client and the request are rebuilt on each recomposition, but
                    // they are stateless inputs passed into checkAndPromptForGPS.
                    val context = LocalContext.current
                    val settingsClient = LocationServices.getSettingsClient(context)
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                    // Asks for high accuracy with updates every 1000 ms, allowing them as often as
                    // every 500 ms; the same values are used again in requestLocationUpdates.
                    val locationRequest = LocationRequest.create().apply {
                        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        interval = 1000
                        fastestInterval = 500
                    }

                    // The settings check only needs to know what kind of request will be made, so
                    // this wraps the single request built above.
                    val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()

                    // Handles the answer to the two-permission prompt launched from the
                    // current-location row.
                    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                        val fineLocationGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true
                        val coarseLocationGranted = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true

                        // Coarse access alone is enough to start a fix, so a user who grants only
                        // approximate location still gets an address.
                        if (fineLocationGranted || coarseLocationGranted) {
                            checkAndPromptForGPS(settingsClient, noteViewModel, locationSettingsRequest, fusedLocationClient) { result ->
                                Log.e(TAG, "ON_PERMISSION_LISTENER >>> LOCATION >>>  LATITUDE >>> ${result.latitude} LONGITUDE >>> ${result.longitude}")
                            }
                        }else {
                            // When both are denied, the request flag opens the dialog that points
                            // to the app's system settings, since the prompt may not be shown
                            // again.
                            this@MapsActivity.noteViewModel?.isShowLocationRationalDialog?.value = true
                        }
                    }

                    // Called on every recomposition; it draws nothing unless
                    // isShowLocationRationalDialog is true.
                    ShowLocationRationalDialog(this@MapsActivity, noteViewModel)

                    Column(
                        modifier = Modifier.padding(paddingVal).fillMaxSize().padding(10.sdp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {

                        // The clickable sits on the outer Box because the TextField inside is
                        // disabled, so taps on the search bar land here and launch
                        // MapsSearchActivity.
                        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 20.sdp, vertical = 10.sdp).background(ColorFDFDFD).shadow(elevation = 1.dp, shape = RoundedCornerShape(5.sdp), clip = true).clickable { mapsSearch.launch(Intent(this@MapsActivity, MapsSearchActivity::class.java)) }) {
                            // Always empty and disabled; it only shows the search icon and
                            // placeholder and never holds typed text.
                            TextField(value = "", onValueChange = {}, modifier = Modifier.fillMaxWidth().background(color = Color(0xFFFDFDFD)),
                                enabled = false,
                                leadingIcon = { Image(painter = painterResource(id = R.drawable.ic_search), contentDescription = "", modifier = Modifier.wrapContentSize()) },
                                placeholder = { Text(text = stringResource(R.string.hint_search_a_place), style = TextStyle(fontSize = 14.ssp, fontFamily = UrbanistFont, fontWeight = FontWeight.Medium, color = Color6B6B6B, textAlign = TextAlign.Start)) },
                                colors = TextFieldDefaults.colors(
                                    disabledTextColor = Color.Gray,
                                    disabledContainerColor = Color(0xFFFDFDFD),
                                    disabledIndicatorColor = Color.Transparent
                                )
                            )
                        }

                        // Tapping with a permission already granted goes straight to the settings
                        // check; otherwise it asks for both permissions, and permissionLauncher
                        // continues the flow.
                        Row(
                            modifier = Modifier.wrapContentWidth().padding(horizontal = 20.sdp, vertical = 10.sdp).clickable {
                                // Like the launcher callback, the button starts the fetch when
                                // either fine or coarse permission is granted.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                    checkAndPromptForGPS(settingsClient, noteViewModel, locationSettingsRequest, fusedLocationClient) { result ->
                                        Log.e(TAG, "ON_BUTTON_CLICK >>> LOCATION >>>  LATITUDE >>> ${result.latitude} LONGITUDE >>> ${result.longitude}")
                                    }
                                } else { permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) }
                            },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(painter = painterResource(id = R.drawable.ic_navigate), contentDescription = "",
                                modifier = Modifier.width(20.sdp).height(20.sdp), colorFilter = ColorFilter.tint(ColorPrimary))
                            Text(text = stringResource(R.string.use_my_current_location),
                                modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 5.sdp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                                color = Color6B6B6B,
                                fontSize = 14.ssp, fontFamily = UrbanistFont, fontWeight = FontWeight.Bold, textAlign = TextAlign.Start,
                                maxLines = 1)
                        }

                        // A null selection becomes an empty string, so the card below is hidden
                        // until some path sets a place.
                        val selectedLocation = noteViewModel?.selectedLocation?.value ?: ""
                        if(!Utils.isEmptyVal(selectedLocation)) {
                            Box(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 20.sdp, vertical = 10.sdp).background(color = ColorF4F4F4, shape = RoundedCornerShape(12.sdp))) {
                                // minLines of 7 keeps the card at a fixed minimum height even for
                                // a short address such as the "No address found" fallback.
                                Text(text = selectedLocation,
                                    modifier = Modifier.wrapContentHeight().padding(10.sdp),
                                    color = Color.Black, fontSize = 14.ssp, fontFamily = UrbanistFont, fontWeight = FontWeight.Medium, textAlign = TextAlign.Start,
                                    minLines = 7)
                            }
                        }
                    }
                }
            }

            // Back only finishes, without calling setResult, so the caller receives
            // RESULT_CANCELED and no extras, unlike the done icon.
            BackHandler { handleOnBackPress() }
        }
    }

    /**
     * Checks whether device location settings satisfy the request before asking for a fix; the
     * missing-permission lint is suppressed because callers check permission first.
     */
    @SuppressLint("MissingPermission")
    fun checkAndPromptForGPS(
        settingsClient: SettingsClient,
        noteViewModel: NoteViewModel?,
        locationSettingsRequest: LocationSettingsRequest,
        fusedLocationClient: FusedLocationProviderClient?,
        onLocationFetched: (Location) -> Unit
    ) {
        val task = settingsClient.checkLocationSettings(locationSettingsRequest)

        // When the settings already fit, the fix starts at once, and onLocationFetched is passed
        // through to the callback.
        task.addOnSuccessListener { response ->
            Log.e(TAG, "FETCH_LOCATION >>> CHECK_AND_PROMPT_LOCATION >>> SUCCESS")
            requestLocationUpdates(fusedLocationClient, noteViewModel, onLocationFetched)
        }.addOnFailureListener { exception ->
            Log.e(TAG, "FETCH_LOCATION >>> CHECK_AND_PROMPT_LOCATION >>> FAILED")
            // A resolvable failure shows the system dialog to turn location on; the user's answer
            // arrives in onActivityResult under REQUEST_CHECK_SETTINGS, which restarts the fetch
            // with a logging-only callback. Other failures are only printed.
            if (exception is ResolvableApiException) {
                try {
                    exception.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
                } catch (sendEx: IntentSender.SendIntentException) {
                }
            }
            exception.printStackTrace()
        }
    }

    /**
     * Registers a location callback that removes itself after the first non-null fix, turning a
     * repeating request into a one-shot fetch.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(fusedLocationClient: FusedLocationProviderClient?, noteViewModel: NoteViewModel?, onLocationFetched: (Location) -> Unit) {
        // Shows the loading dialog until the first result arrives; the user can also dismiss it
        // through the dialog's onDismiss.
        noteViewModel?.isShowLocationLoadingDialog?.value = true
        Log.e(TAG, "FETCH_LOCATION >>> START")
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 1000
            fastestInterval = 500
        }

        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Hides the loader on any result, even one without a location; updates keep coming
                // until a non-null fix is received.
                noteViewModel?.isShowLocationLoadingDialog?.value = false
                val location = locationResult.lastLocation
                if (location != null) {
                    // selectedLatLng must be written before the next line, because getAddress
                    // reads it back from the view model. For example, a fix at 48.85, 2.35 is
                    // stored as LatLng(48.85, 2.35), then geocoded into the first address line.
                    noteViewModel?.selectedLatLng?.value = LatLng(location.latitude, location.longitude)
                    noteViewModel?.selectedLocation?.also { it.value = getAddress(noteViewModel?.selectedLatLng?.value)}

                    onLocationFetched(location)
                    // Unregistering from inside onLocationResult is what makes the fetch one-shot;
                    // later results are not delivered to this callback.
                    fusedLocationClient?.removeLocationUpdates(this)
                    Log.e(TAG, "FETCH_LOCATION >>> $location")

                } else {
                    Log.e(TAG, "FETCH_LOCATION >>> Location not available")
                }
            }
        }

        // Kept on the activity so onDestroy can unregister the callback if the screen closes
        // before a fix arrives.
        this.locationCallback = locationCallback
        // Delivering on the main looper lets the callback write Compose state and call getAddress
        // on the UI thread.
        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun onDestroy() {
        // Skipped when no fetch was ever started; removing a callback that already removed itself
        // after its fix is also harmless.
        locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        super.onDestroy()
    }

    /**
     * Receives the answer from the location settings resolution dialog started in
     * checkAndPromptForGPS.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e(TAG, "ON_ACTIVITY_RESULT >>> REQ_CODE >>> $requestCode RESULT_CODE >>> $resultCode")
        // If the user declines, nothing further happens and no loader is shown, because
        // requestLocationUpdates is what sets the loading flag.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                requestLocationUpdates(fusedLocationClient, noteViewModel) { result ->
                    Log.e(TAG, "ON_ACTIVITY_RESULT >>> LOCATION >>>  LATITUDE >>> ${result.latitude} LONGITUDE >>> ${result.longitude}")
                }
            }
        }
    }

    /**
     * Returns the current pick under the same keys that onCreate reads; either value may be null
     * when nothing was chosen, and the activity finishes right after.
     */
    fun onDoneClickPerform(selectedPlace: String?, currentLocation: LatLng?) {
        val returnIntent = Intent()
        returnIntent.putExtra("SELECTED_LOCATION", selectedPlace)
        returnIntent.putExtra("SELECTED_LAT_LNG", currentLocation)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Shared by the top bar back icon and BackHandler, so both close the screen without setting a
     * result.
     */
    fun handleOnBackPress() { finish() }

    /**
     * Returns an empty string for a null LatLng, so the location card stays hidden; otherwise it
     * returns the first address line or a fallback message.
     */
    fun getAddress(latLng: LatLng?): String {
        var address = ""
        if (latLng != null) {
            val geocoder = Geocoder(this, Locale.getDefault())
            try {
                // Asks for at most one result, so only addresses[0] is ever read.
                val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
                // Both an empty or null list and a result with no first address line fall back to
                // "No address found".
                address = if (addresses?.isNotEmpty() == true) {
                    addresses[0].getAddressLine(0) ?: "No address found"
                } else {
                    "No address found"
                }
            } catch (e: IOException) {
                // An IOException from the geocoder service yields "Geocoder not available", which
                // is still non-empty and is therefore shown in the card.
                e.printStackTrace()
                address = "Geocoder not available"
            }
        }
        return address
    }

    /**
     * Draws the denied-permission dialog while the view model flag is true; every button and
     * outside tap clears the flag, which removes the dialog on the next recomposition.
     */
    @Composable
    fun ShowLocationRationalDialog(context: Context, model: NoteViewModel?) {

        Log.e("TAG", "ShowLocationRationalDialog >>> ${model?.isShowLocationRationalDialog?.value}")
        if (model?.isShowLocationRationalDialog?.value == true) {
            AlertDialog(
                onDismissRequest = {
                    model.isShowLocationRationalDialog.value = false
                },
                confirmButton = {
                    TextButton(onClick = {
                        model.isShowLocationRationalDialog.value = false
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // A "package" URI with this app's package name makes
                            // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own settings
                            // page, where location permission can be granted by hand.
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                        context.startActivity(intent)
                    }, content = ComposableSingletonsMapsActivityKt.okLabel)
                },
                dismissButton = {
                    TextButton(onClick = {
                        model.isShowLocationRationalDialog.value = false
                    }, content = ComposableSingletonsMapsActivityKt.cancelLabel)
                },
                title = ComposableSingletonsMapsActivityKt.permissionRequiredTitle,
                text = ComposableSingletonsMapsActivityKt.permissionRequiredText
            )
        }
    }
}

/**
 * Prints "Hello " followed by the given name, for example "Hello Android!" from the preview below.
 */
@Composable
fun MapsGreeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Preview-only entry that wraps MapsGreeting in the app theme, so the IDE renders runtime styling.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreviewMaps() {
    // Wrapping the greeting in the app theme before rendering it is what makes the preview show
    // the app's styling.
    NoteToDoListNoteTheme {
        MapsGreeting("Android")
    }
}
