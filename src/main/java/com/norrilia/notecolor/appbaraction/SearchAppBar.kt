/*
 * Renders a search field inside a Material3 top app bar. The caller owns the query: each keystroke
 * goes out through onSearchValueChange, and the field shows only what comes back as searchedTitle.
 * Once the query is non-empty, a trailing close button appears that calls closeSearchCallback. The
 * navigation slot holds a drawable back icon wired to onBackPressed.
 */
package com.norrilia.notecolor.appbaraction

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.ColorFDFDFD
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * TopAppBar is an experimental Material3 API, so the opt-in is needed to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchAppBar(
    searchedTitle: String,
    onSearchValueChange: (String) -> Unit,
    closeSearchCallback: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Only the container colour is overridden, so every other app bar colour keeps its
    // TopAppBarDefaults value.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = ColorF9FAFD
    )

    // The search field fills the title slot and actions is empty, so the bar's only controls are
    // the back icon, the text field and its clear button.
    TopAppBar(
        title = {
            Box(
                modifier = Modifier
                    .padding(end = 10.sdp)
                    .fillMaxWidth()
                    .height(48.sdp)
                    .background(ColorFDFDFD)
                    .shadow(elevation = 1.dp, shape = RoundedCornerShape(8.sdp), clip = true)
            ) {
                // The field is controlled: onValueChange only forwards the new text and stores
                // nothing. If the caller ignores the callback and keeps passing the same
                // searchedTitle, typing appears to do nothing. fillMaxSize stretches the field
                // over the whole 48.sdp-high Box.
                TextField(
                    value = searchedTitle,
                    onValueChange = { onSearchValueChange(it) },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFFDFDFD)),
                    textStyle = TextStyle(
                        color = ColorBlack,
                        fontSize = 14.ssp
                    ),
                    placeholder = {
                        Text(text = "Search")
                    },
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Search, contentDescription = null)
                    },
                    trailingIcon = {
                        // The clear button is only shown while there is text to clear
                        if (searchedTitle.isNotEmpty()) {
                            // The bar never resets searchedTitle itself. The caller has to clear
                            // its stored query in closeSearchCallback, or the text and this button
                            // stay on screen.
                            IconButton(onClick = { closeSearchCallback() }) {
                                // With a null contentDescription, accessibility services get no
                                // label for this icon, and the same holds for the leading search
                                // icon.
                                Icon(imageVector = Icons.Default.Close, contentDescription = null)
                            }
                        }
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        disabledTextColor = Color.Gray,
                        focusedContainerColor = Color(0xFFFDFDFD),
                        unfocusedContainerColor = Color(0xFFFDFDFD),
                        disabledContainerColor = Color(0xFFFDFDFD),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )
            }
        },
        modifier = Modifier.semantics { testTag = "top_appbar" },
        navigationIcon = {
            TopNavBarBackIcon(
                R.drawable.iv_action_back,
                stringResource(R.string.back_nav_icon),
                Modifier
                    .semantics { },
                { onBackPressed() }
            )
        },
        actions = {},
        colors = topAppBarColors
    )
}

/**
 * Wraps Text and takes its default colour from the theme's primary colour, which is read from
 * MaterialTheme when it is composed.
 */
@Composable
private fun NavText(
    text: String,
    size: TextUnit,
    color: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = size
    )
}

/**
 * Back button for the navigation slot. The description string becomes the icon's accessibility
 * label, and onClick is forwarded unchanged to the IconButton.
 */
@Composable
private fun TopNavBarBackIcon(
    @DrawableRes imageRes: Int,
    description: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    IconButton(
        modifier = modifier,
        onClick = { onClick() }
    ) {
        // The modifier passed to the IconButton is also applied here before the 25.sdp width and
        // height. Anything the caller puts in it therefore acts on both the button and the icon.
        Icon(
            painter = painterResource(id = imageRes),
            contentDescription = description,
            modifier = modifier
                .width(25.sdp)
                .height(25.sdp)
        )
    }
}
