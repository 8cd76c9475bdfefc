/*
 * Shows a screen where the user picks one of eight color themes, saves the choice and relaunches
 * the main screen. onCreate fills arrThemeList and then builds the Compose UI, which holds the
 * current pick in remembered state. The stored COLOR_PALLET name from NoteDataStore updates that
 * state, and tapping a row changes only the local state. The app bar's done action passes the pick
 * to performDoneAction. That method writes the palette name and light scheme to the data store,
 * saves hex color strings through HelperClass, then restarts MainActivity in a cleared task.
 * ThemeItemView draws each row.
 */
package com.norrilia.notecolor

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.ColorPrimaryRoyalBlue
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGRoyalBlue
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleRoyalBlue
import com.norrilia.notecolor.ui.theme.ColorPrimaryOceanGreen
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGOceanGreen
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleOceanGreen
import com.norrilia.notecolor.ui.theme.ColorPrimaryBlueMountain
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGBlueMountain
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleBlueMountain
import com.norrilia.notecolor.ui.theme.ColorPrimaryArabianSand
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGArabianSand
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleArabianSand
import com.norrilia.notecolor.ui.theme.ColorPrimaryBlueOrchid
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGBlueOrchid
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleBlueOrchid
import com.norrilia.notecolor.ui.theme.ColorPrimaryColdCoffee
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGColdCoffee
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleColdCoffee
import com.norrilia.notecolor.ui.theme.ColorPrimaryLavenderPink
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGLavenderPink
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleLavenderPink
import com.norrilia.notecolor.ui.theme.ColorPrimaryGreenParadise
import com.norrilia.notecolor.ui.theme.ColorPrimaryBGGreenParadise
import com.norrilia.notecolor.ui.theme.ColorPrimaryCircleGreenParadise
import com.norrilia.notecolor.utils.ColorPalletName
import com.norrilia.notecolor.utils.ColorSchemeName
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.NoteDataStore
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.ssp

class ThemeColorActivity : BaseActivity() {

    private val TAG = "ThemeColorActivity"

    /**
     * Filled once by setListOfThemes in onCreate. Its order is the on-screen order, and its first
     * entry is the selection shown before any stored value arrives.
     */
    val arrThemeList = mutableListOf<ThemeItemModel>()

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Must run before setContent, because the remembered selection calls arrThemeList.first(),
        // which throws on an empty list.
        setListOfThemes() //themes are setup from here
        setContent {
            // Starts as the first entry, Royal Blue. It is replaced when the stored palette name
            // matches an entry, or when the user taps a row.
            var selectedTheme by remember {
                mutableStateOf(value = arrThemeList.first())
            }
            val scope = rememberCoroutineScope()
            // The same instance feeds the COLOR_PALLET collector below and the done action, so
            // reads and writes go through one store object.
            val dataStore = NoteDataStore(LocalContext.current)
            NoteToDoListNoteTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        CommonAppBar(
                            stringResource(id = R.string.title_settings_color_theme),
                            Color.Transparent, true, true, {
                                // The app bar's back action finishes the screen without saving,
                                // the same as the system back handled below.
                                handleOnBackPress()
                            }, {
                                // The lambda reads the delegated selectedTheme state when the done
                                // action fires, so the theme saved is the one selected at that
                                // moment.
                                performDoneAction(scope, dataStore, selectedTheme)
                            })
                    },
                    containerColor = ColorF9FAFD
                ) { innerPadding ->
                    val selectedThemeName = dataStore.getStringData("COLOR_PALLET")
                        .collectAsState(ColorPalletName.BLUE_MOUNTAIN)
                    // Follows the stored COLOR_PALLET only when it changes, so a tap not yet saved
                    // stays selected; an unknown or empty stored name keeps the current selection.
                    LaunchedEffect(selectedThemeName.value) { arrThemeList.firstOrNull { it.themeName == selectedThemeName.value }?.let { selectedTheme = it } }
                    // The Scaffold's inner padding keeps the list clear of the top app bar, which
                    // matters because edge-to-edge drawing is enabled.
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize()
                    ) {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(horizontal = 5.sdp)
                        ) {
                            // A row is marked selected when its item equals selectedTheme under
                            // ThemeItemModel's equality. The index parameter is not used.
                            itemsIndexed(arrThemeList) { index, item ->
                                val isSelected: Boolean = item == selectedTheme

                                ThemeItemView(item, isSelected) {
                                    // Tapping a row changes only the in-memory selection. Nothing
                                    // is persisted until the done action runs.
                                    selectedTheme = item
                                }
                            }
                        }
                    }
                }
            }
            // System back finishes the activity and discards any unsaved tap.
            BackHandler {
                handleOnBackPress()
            }
        }
    }

    /**
     * Appends eight entries in display order. The matching in onCreate compares the stored
     * COLOR_PALLET string with themeName, so these names must match what was saved. A second call
     * would append duplicates rather than replace the list.
     */
    private fun setListOfThemes() {
        arrThemeList.add(
            ThemeItemModel(
                "Royal Blue",
                ColorPrimaryRoyalBlue,
                ColorPrimaryBGRoyalBlue,
                ColorPrimaryCircleRoyalBlue,
            ),
        )
        arrThemeList.add(
            ThemeItemModel(
                "Ocean Green",
                ColorPrimaryOceanGreen,
                ColorPrimaryBGOceanGreen,
                ColorPrimaryCircleOceanGreen,
            ),
        )
        arrThemeList.add(
            ThemeItemModel(
                "Blue Mountain",
                ColorPrimaryBlueMountain,
                ColorPrimaryBGBlueMountain,
                ColorPrimaryCircleBlueMountain,
            ),
        )
        arrThemeList.add(
            ThemeItemModel(
                "Arabian Sand",
                ColorPrimaryArabianSand,
                ColorPrimaryBGArabianSand,
                ColorPrimaryCircleArabianSand,
            ),
        )
        arrThemeList.add(
            ThemeItemModel(
                "Blue Orchid",
                ColorPrimaryBlueOrchid,
                ColorPrimaryBGBlueOrchid,
                ColorPrimaryCircleBlueOrchid,
            ),
        )
        arrThemeList.add(
            ThemeItemModel(
                "Cold Coffee",
                ColorPrimaryColdCoffee,
                ColorPrimaryBGColdCoffee,
                ColorPrimaryCircleColdCoffee,
            ),
        )
        arrThemeList.add(
            ThemeItemModel(
                "Lavender Pink",
                ColorPrimaryLavenderPink,
                ColorPrimaryBGLavenderPink,
                ColorPrimaryCircleLavenderPink,
            ),
        )
        arrThemeList.add(
            ThemeItemModel(
                "Green Paradise",
                ColorPrimaryGreenParadise,
                ColorPrimaryBGGreenParadise,
                ColorPrimaryCircleGreenParadise,
            ),
        )
    }

    /**
     * Runs in the composition's coroutine scope. It saves the choice in a fixed order and only
     * then launches MainActivity, so the new screen starts after both data store writes and both
     * HelperClass saves have been made.
     */
    fun performDoneAction(
        scope: CoroutineScope, dataStore: NoteDataStore, selectedTheme: ThemeItemModel
    ) {
        scope.launch {
            //save the selected theme name to datastore and switch to light mode
            dataStore.setStringData("COLOR_PALLET", selectedTheme.themeName)
            // Picking any palette also resets the color scheme to light mode, whatever scheme was
            // stored before.
            dataStore.setStringData("COLOR_SCHEME", ColorSchemeName.LIGHT_MODE)
            // Both colors are turned into #AARRGGBB strings so HelperClass can store them as plain
            // strings.
            val bgColor = convertColorToString(selectedTheme.bgColor)
            val themeColor = convertColorToString(selectedTheme.themeColor)
            // The background color goes under "selectedTheme" and the primary theme color goes
            // under "selectedDarkTheme".
            HelperClass.save_STRING(this@ThemeColorActivity,"selectedTheme",bgColor)
            HelperClass.save_STRING(this@ThemeColorActivity,"selectedDarkTheme",themeColor)
            val intent = Intent(this@ThemeColorActivity, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the existing task before MainActivity
            // starts, so no earlier screen remains on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            // Ends this screen after the launch. The saves above have already run by this point in
            // the coroutine.
            finish()
        }
    }

    fun handleOnBackPress() {
        finish()
    }

    /**
     * Scales each float channel in 0..1 to 0..255, rounding to the nearest integer, then prints
     * alpha first. For example, alpha 1.0, red 1.0, green 0.5 and blue 0.0 give 255, 255, 128
     * (127.5 rounds up) and 0, which formats as "#FFFF8000".
     */
    fun convertColorToString(color: Color): String {
        // Convert each component to the range 0-255 by multiplying by 255
        val a = (color.alpha * 255).roundToInt()
        val r = (color.red * 255).roundToInt()
        val g = (color.green * 255).roundToInt()
        val b = (color.blue * 255).roundToInt() // Format each component as a two-digit hexadecimal number

        // Each %02X prints an uppercase, zero-padded hex pair, so the result is always 9
        // characters: "#" followed by eight digits.
        return String.format("#%02X%02X%02X%02X", a, r, g, b)
    }

}

/**
 * Draws one theme row: a rounded card in the theme's background color, a circle in its circle
 * color holding an icon, and the theme name. The whole card forwards taps to onClick, which
 * defaults to doing nothing.
 */
@Composable
fun ThemeItemView(
    themeItemModel: ThemeItemModel, isSelected: Boolean,
    onClick: () -> Unit = {}
) {
    // The padding is applied before background and clickable. The gap around each card is
    // therefore neither colored nor tappable, and only the colored area responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.sdp, vertical = 5.sdp)

            .background(themeItemModel.bgColor, shape = RoundedCornerShape(12.sdp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 10.sdp, vertical = 10.sdp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(35.sdp)
                    .background(themeItemModel.circleColor, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Shows a check icon for the selected row and the theme icon otherwise. Both are
                // tinted white so they stay visible on the circle color.
                Image(
                    painter = painterResource(
                        id = if (isSelected) {
                            R.drawable.ic_done_24
                        } else {
                            R.drawable.ic_theme
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding()
                        .width(28.sdp)
                        .height(28.sdp),
                    colorFilter = ColorFilter.tint(ColorWhite)
                )
            }
            Spacer(modifier = Modifier.width(10.sdp))
            // weight(1f) lets the name take the width left after the 35.sdp circle and the 10.sdp
            // spacer, so long names stay inside the row.
            Text(
                text = themeItemModel.themeName,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .wrapContentHeight(),
                color = Color.Black,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = UrbanistFont,
                textAlign = TextAlign.Start
            )
        }

    }
}

/**
 * Renders "Hello" followed by the given name. Within this file it is used only by the preview
 * below.
 */
@Composable
fun Greeting9(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Preview that shows Greeting9 inside the app theme with a background. It does not show the theme
 * list.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview3() {
    NoteToDoListNoteTheme {
        Greeting9("Android")
    }
}
