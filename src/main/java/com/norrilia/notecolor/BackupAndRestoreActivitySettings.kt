/*
 * Builds a Google Drive client from the last signed-in Google account, then shows Compose content
 * that gets a NoteViewModel and starts a background Drive "about" query. The settings UI includes
 * a radio list of backup methods, whose choice is mirrored into backupMethod, and a card that
 * wraps the toggle content. The remaining helpers turn sizes, dates and fractions into display
 * strings. driveService must be assigned before setContent, because LaunchedEffect reads it on
 * first composition; noteViewModel is only assigned once composition begins.
 */
package com.norrilia.notecolor

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.model.BackupMethodModel
import com.norrilia.notecolor.ui.theme.ColorPrimaryBlueMountain
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleBlueMountain
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.PrefManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DecimalFormat

class BackupAndRestoreActivitySettings : BaseActivity() {
    private var progress: Float = 0.0f
    /**
     * Holds the title of the selected backup method. It stays empty until BackupMethodDropdown
     * first composes with a non-empty list.
     */
    internal var backupMethod: String = ""

    private lateinit var driveService: Drive
    /**
     * Assigned inside setContent, so reading it before the first composition throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var noteViewModel: NoteViewModel


    @Composable
    fun ShowPreview() {
        Text(text = "Hello", color = Color.Red)
    }

    /**
     * Returns the size in gigabytes from the first "number unit" match anywhere in the string,
     * ignoring case. For example "512 mb" gives 512 / 1024 = 0.5 and "2048 KB" gives about
     * 0.00195. Input with no match, such as "abc" or a bare "12", throws IllegalArgumentException.
     */
    fun parseMemorySize(sizeStr: String): Float {
        val regex = """([0-9]+\.?[0-9]*)\s*(GB|MB|KB|B)""".toRegex(RegexOption.IGNORE_CASE)
        val matchResult = regex.find(sizeStr.trim()) ?: throw IllegalArgumentException("Invalid memory size format: $sizeStr")

        val numericValue = matchResult.groupValues[1].toFloatOrNull() ?: 0.0f
        val unit = matchResult.groupValues[2].uppercase()

        // Result is expressed in GB
        val gigabytes = when (unit) {
            "B"  -> numericValue / (1024 * 1024 * 1024)
            "KB" -> numericValue / (1024 * 1024)
            "MB" -> numericValue / 1024
            "GB" -> numericValue
            else -> throw IllegalArgumentException("Unknown unit: $unit")
        }

        return gigabytes
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // If nobody has signed in, account is null and the credential's selected account is left
        // unset.
        val account = GoogleSignIn.getLastSignedInAccount(this)
        val credential = GoogleAccountCredential.usingOAuth2(
            this, setOf(DriveScopes.DRIVE_FILE)
        )
        credential.selectedAccount = account?.account
        // The client uses the Drive file scope and takes its root URL from PrefManager rather than
        // the library default.
        driveService = Drive.Builder(
            NetHttpTransport(),
            GsonFactory(),
            credential
        ).setRootUrl(PrefManager.getDriveRootUrl(this))
            .setApplicationName(resources.getString(R.string.in_app_name))
            .build()

        setContent {
            // This runs again on each recomposition of the setContent lambda. ViewModelProvider
            // hands back the activity's existing NoteViewModel, so only the first factory is
            // actually used to create it.
            val repository = NoteRepository(NoteDatabase.getInstance(application).noteDao())
            val factory = NoteViewModelFactory(repository)
            noteViewModel = ViewModelProvider(this, factory).get(NoteViewModel::class.java)

            // The Unit key makes this run once per entry into composition, not on every
            // recomposition.
            LaunchedEffect(Unit) { printAbout(driveService) }

            NoteToDoListNoteTheme {
                onCreateContent()
            }
        }
    }

    @Composable
    private fun GreetingShow() {
    }

    @Composable
    fun BackupMethodDropdown(methods: List<BackupMethodModel>) {
        // The initial selection is read from PrefManager, and remember keeps it across
        // recompositions. Clicks change only this state and backupMethod; nothing here writes the
        // choice back to PrefManager.
        var selectedOption by remember { mutableStateOf(PrefManager.getBackupMethod(this)) }

        val enableShow=true
        Column(
            Modifier
                .selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            methods.forEach { method ->
                backupMethod = selectedOption!!

                // Selection is matched by title, so two methods with the same title would both
                // appear selected.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .selectable(
                            selected = (method.title == selectedOption),
                            enabled = enableShow,
                            onClick = {
                                backupMethod = method.title
                                selectedOption = method.title
                            },
                            role = Role.RadioButton
                        )
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Define Column inside the Row
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Add Text(s) inside the Column
                        Text(
                            text = method.title,
                            modifier = Modifier.padding(start = 8.dp),
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp,
                            fontFamily = UrbanistFont
                        )
                        Text(
                            text = method.dis,
                            modifier = Modifier.padding(start = 8.dp),
                            fontSize = 12.sp,
                            fontFamily = UrbanistFont
                        )
                    }

                    // The weighted spacer takes up the free width and pushes the radio button to
                    // the row's end.
                    Spacer(Modifier.weight(1f))

                    // Clicks are handled by the selectable row
                    RadioButton(
                        selected = (method.title == selectedOption),
                        onClick = null,
                        enabled = enableShow
                    )
                }
            }
        }
    }

    /**
     * Places CloudBackupToggleContent in a flat, full-width rounded card whose background comes
     * from a color resource.
     */
    @Composable
    fun CloudBackupToggle() {
        // State for the toggle button's checked status
        val enableBg by remember { mutableStateOf(true) }

        // Color chosen from the toggle state
        val switchColors = if (enableBg) ColorPrimaryBlueMountain else ColorPrimaryCircleBlueMountain

        // Card with full width that adapts its height to the size of the content
        Card(
            modifier = Modifier
                .fillMaxWidth() // Ensure card takes full width
                .padding(16.dp),
            shape = RoundedCornerShape(15.dp),
            backgroundColor = Color(resources.getColor(R.color.backuprestorebg)),
            elevation = 0.dp
        ) {
            CloudBackupToggleContent(switchColor = switchColors)
        }
    }



    fun handleOnBackPress() {
        finish() // Close the activity on back press
    }



    private fun printAbout(service: Drive) {
        // The coroutine runs in a new scope of its own on the IO dispatcher, so finishing the
        // activity does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            printAboutCoroutine(service)
        }
    }

    /**
     * Picks the largest unit the value reaches and uses integer division, which truncates. For
     * example 1536 gives "1 KB" and 5,000,000 gives "4 MB". Zero and negative values fall into the
     * "Bytes" branch.
     */
    fun convertBytes(bytes: Long): String {
        return when {
            bytes < 1024 -> "$bytes Bytes"
            bytes < 1024 * 1024 -> "${bytes / 1024} KB"
            bytes < 1024 * 1024 * 1024 -> "${bytes / (1024 * 1024)} MB"
            else -> "${bytes / (1024 * 1024 * 1024)} GB"
        }
    }
    /**
     * An empty timestamp shows the no-notes message. Otherwise the text is appended straight after
     * the label with no separator added.
     */
    fun lastBackupString(text: String):String{
        var message:String=""
        if (text.isEmpty()){
            message=resources.getString(R.string.no_notes_can_be_backup)
        }else{
            message=resources.getString(R.string.last_backup)+text

        }
        return message
    }
    /**
     * Expects a fraction and scales it to a percentage. "#.##" keeps at most two decimals and
     * drops trailing zeros, so 0.4567 gives "45.67%" and 0.5 gives "50%". The decimal separator
     * follows the default locale.
     */
    fun formatFloatToPercentage(value: Float): String {
        val decimalFormat = DecimalFormat("#.##")
        val percentageValue = value * 100
        val formattedString = decimalFormat.format(percentageValue)
        return "$formattedString%"
    }
}
