/*
 * Draws the notes screen's top app bar, which switches between a title and a search field and
 * offers a two-level dropdown menu. NotesAppBar holds the open or closed state of both menus,
 * while search mode and the query text come from the caller, who gets every user action back
 * through callbacks. The more icon drawn by TrailingMenuIcons opens the main menu; its sort-by
 * entry swaps that menu for the sort menu, and any other entry hands its action type to the
 * caller. NavText and TopNavBarIcon are small wrappers that fix colour, size and semantics for the
 * bar's texts and icons.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)

package com.norrilia.notecolor.appbaraction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.Color0D0D0D
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.utils.AppEnum
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

val TAG = "AppBar"

// Test tags of the bar. The first five carry the values the small *Tag.kt files beside this file
// set, so a test finds the same node through either.
const val BASIC_NOTES_APP_BAR = "top_appbar"
const val NOTES_APP_NAME_TITLE = "top_appbar_title"
const val NOTES_SEARCH_FIELD = "top_appbar_text_field"
const val NOTES_SEARCH_ICON_NAV_DESC = "search_icon_button"
const val NOTES_SORT_ICON_NAV_DESC = "sort_icon_button"
/**
 * Put on every item of the main menu, so all its entries share this one tag.
 */
const val NOTES_MORE_MENU_ITEM = "notes_sorting_option1_asc"
/**
 * Put on every item of the sort menu, so all four sort entries share this one tag.
 */
const val NOTES_SORT_MENU_ITEM = "notes_more_option_text"

/**
 * Search is driven from outside: the field shows only while isSearching is true and displays
 * searchedTitle exactly as given, so the caller must feed each onSearchValueChange value back for
 * typing to appear. hasNoteData decides whether the main menu offers sort-by, and the two action
 * callbacks receive the enum of the chosen entry.
 */
@Composable
fun NotesAppBar(
    isSearching: Boolean,
    searchedTitle: String,
    hasNoteData: Boolean,
    onSearchValueChange: (String) -> Unit,
    closeSearchCallback: () -> Unit,
    searchCallback: () -> Unit,
    moreOptionClick: (action: AppEnum.NotesMoreActionType) -> Unit,
    sortOptionClick: (action: AppEnum.SortActionType) -> Unit
) {
    // Focus is cleared right after searchCallback runs; the search field is only created on the
    // recomposition that follows, so this clears the earlier focus holder, not the new field.
    val focusManager = LocalFocusManager.current
    // Main menu visibility; remember keeps it across recompositions, but it is lost when the bar
    // leaves the composition or the activity is recreated.
    val expandedMainMenu = remember { mutableStateOf(false) }
    // Sort menu visibility, set only by the sort-by entry of the main menu and cleared on
    // selection or dismissal.
    val expandedSortMenu = remember { mutableStateOf(false) }
    val overflowExpanded = remember { mutableStateOf(false) }
    TopAppBar(
        title = {
            if (isSearching) {
                //  Search Field
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 10.sdp, vertical = 10.sdp)
                        .background(
                            color = ColorWhite, shape = RoundedCornerShape(12.sdp)
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The field holds no text of its own: every edit goes to
                        // onSearchValueChange and only the value returned as searchedTitle is
                        // shown. weight(1f) lets it take the Column's full height inside the
                        // padded white box.
                        TextField(
                            value = searchedTitle,
                            onValueChange = { onSearchValueChange(it) },
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .semantics {
                                    // testTagsAsResourceId exposes testTag as a resource id, so
                                    // view-based test tools can find the node as well as Compose
                                    // tests; the same string also goes into contentDescription.
                                    testTagsAsResourceId = true
                                    testTag = NOTES_SEARCH_FIELD
                                    contentDescription = NOTES_SEARCH_FIELD
                                },
                            textStyle = TextStyle(color = ColorBlack, fontSize = 14.ssp),
                            trailingIcon = {
                                NavText(
                                    color = MaterialTheme.colorScheme.primary,
                                    text = "Close",
                                    size = 12.ssp,
                                    modifier = Modifier.clickable {
                                        // Leaving search is up to the caller; the field stays on
                                        // screen until the caller sets isSearching back to false.
                                        closeSearchCallback()
                                    },
                                )
                            },
                            placeholder = { Text(text = "Search Notes") },

                            singleLine = true,
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent,
                                disabledContainerColor = Color.Transparent,
                                cursorColor = MaterialTheme.colorScheme.primary,
                                focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                                unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
                            ),
                        )
                    }
                }
            } else {

                // Shown whenever search is off: the app name from resources, in semibold 20sp.
                Text(
                    text = stringResource(R.string.in_app_name),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .semantics {
                            testTagsAsResourceId = true
                            testTag = NOTES_APP_NAME_TITLE
                            contentDescription = NOTES_APP_NAME_TITLE
                        },
                    color = Color0D0D0D,
                    style = TextStyle(
                        fontSize = 20.sp, fontWeight = FontWeight.SemiBold
                    )
                )
            }

        }, actions = {
            TrailingMenuIcons(
                isSearching, searchCallback = {
                    searchCallback()
                    focusManager.clearFocus()
                }, sortCallback = {
                    expandedMainMenu.value = true
                }, closeSearchCallback = {
                    closeSearchCallback()
                })


            val list: MutableList<MenuMoreOptionsModel> = mutableListOf()
            if (hasNoteData) {
                // Sort-by is added only when hasNoteData is true, so without notes the menu holds
                // just backup/restore and settings.
                list.add(
                    MenuMoreOptionsModel(
                        optionTitle = stringResource(id = R.string.menu_title_sort_by),
                        notesMoreActionType = AppEnum.NotesMoreActionType.ACTION_SORT_BY
                    )
                )
            }
            list.add(
                MenuMoreOptionsModel(
                    optionTitle = stringResource(id = R.string.title_settings_backup_restore),
                    notesMoreActionType = AppEnum.NotesMoreActionType.ACTION_BACKUP_RESTORE
                )
            )

            list.add(
                MenuMoreOptionsModel(
                    optionTitle = stringResource(id = R.string.menu_title_settings),
                    notesMoreActionType = AppEnum.NotesMoreActionType.ACTION_SETTINGS
                )
            )
            // Main dropdown menu
            DropdownMenu(expanded = expandedMainMenu.value,
                modifier = Modifier.width(130.sdp),
                onDismissRequest = { expandedMainMenu.value = false }) {
                // The list is rebuilt on every recomposition of actions, because stringResource
                // can only be read inside a composable. Entries show in insertion order: sort-by
                // if present, then backup/restore, then settings.
                list.forEach { item ->
                    DropdownMenuItem(text = {
                        NavText(
                            text = item.optionTitle,
                            size = 12.ssp,
                            modifier = Modifier.semantics {
                                testTagsAsResourceId = true
                                testTag = NOTES_MORE_MENU_ITEM
                                contentDescription =
                                    NOTES_MORE_MENU_ITEM
                            },
                        )
                    }, onClick = {
                        if (item.notesMoreActionType == AppEnum.NotesMoreActionType.ACTION_SORT_BY) {
                            // Sort-by never reaches the caller: it closes this menu and opens the
                            // sort menu, so the sort menu takes this one's place.
                            expandedMainMenu.value = false
                            expandedSortMenu.value = true
                        } else {
                            // Every other entry closes the menu first, then passes its action type
                            // to moreOptionClick.
                            expandedMainMenu.value = false
                            moreOptionClick(item.notesMoreActionType)
                        }
                    })
                }
            }

            // Sort submenu
            val listSort: MutableList<MenuSortOptionsModel> = mutableListOf()
            listSort.add(
                MenuSortOptionsModel(
                    optionTitle = stringResource(id = R.string.menu_title_title_ascending),
                    notesSortActionType = AppEnum.SortActionType.SORT_TITLE_ASCENDING
                )
            )
            listSort.add(
                MenuSortOptionsModel(
                    optionTitle = stringResource(id = R.string.menu_title_title_descending),
                    notesSortActionType = AppEnum.SortActionType.SORT_TITLE_DESCENDING
                )
            )
            listSort.add(
                MenuSortOptionsModel(
                    optionTitle = stringResource(id = R.string.menu_title_date_created),
                    notesSortActionType = AppEnum.SortActionType.SORT_DATE_CREATED
                )
            )
            listSort.add(
                MenuSortOptionsModel(
                    optionTitle = stringResource(id = R.string.menu_title_date_modified),
                    notesSortActionType = AppEnum.SortActionType.SORT_DATE_MODIFIED
                )
            )

            DropdownMenu(expanded = expandedSortMenu.value,
                modifier = Modifier.width(130.sdp),
                onDismissRequest = { expandedSortMenu.value = false }) {
                // Four fixed entries in order: title ascending, title descending, date created,
                // date modified. This menu ignores hasNoteData but can only be opened through the
                // sort-by entry; a pick reports its sort type before the menu closes.
                listSort.forEach { item ->
                    DropdownMenuItem(text = {
                        NavText(
                            text = item.optionTitle,
                            size = 12.ssp,
                            modifier = Modifier.semantics {
                                testTagsAsResourceId = true
                                testTag = NOTES_SORT_MENU_ITEM
                                contentDescription = NOTES_SORT_MENU_ITEM
                            },
                        )
                    }, onClick = {
                        sortOptionClick(item.notesSortActionType)
                        expandedSortMenu.value = false
                    })
                }
            }

        }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = ColorF9FAFD
        ), modifier = Modifier.semantics {
            // Tags the whole bar; unlike its children it sets no contentDescription.
            testTagsAsResourceId = true
            testTag = BASIC_NOTES_APP_BAR
        })
}

/**
 * Renders nothing while searching, so the trailing icons vanish and the Close text inside the
 * field is the bar's control for leaving search. The second icon, drawn with the ic_more image,
 * calls sortCallback, which NotesAppBar uses to open the main menu rather than the sort menu.
 */
@Composable
private fun TrailingMenuIcons(
    isSearching: Boolean,
    searchCallback: () -> Unit,
    sortCallback: () -> Unit,
    closeSearchCallback: () -> Unit
) {
    if (!isSearching) {
        // Search icon
        TopNavBarIcon(
            imageRes = R.drawable.img_search,
            description = stringResource(R.string.search_nav_icon),
            modifier = Modifier.semantics {
                testTagsAsResourceId = true
                testTag = NOTES_SEARCH_ICON_NAV_DESC
                contentDescription = NOTES_SEARCH_ICON_NAV_DESC
            },
            onClick = { searchCallback() }
        )
        TopNavBarIcon(
            imageRes = R.drawable.ic_more,
            description = stringResource(R.string.sort_nav_icon),
            modifier = Modifier.semantics {
                testTagsAsResourceId = true
                testTag = NOTES_SORT_ICON_NAV_DESC
                contentDescription = NOTES_SORT_ICON_NAV_DESC
            },
            onClick = { sortCallback() }
        )
    }
}

/**
 * Defaults to the theme's primary colour; modifier has no default, so every caller must pass one.
 */
@Composable
private fun NavText(
    text: String,
    size: TextUnit,
    color: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier
) {
    Text(
        text = text, modifier = modifier, color = color, fontSize = size
    )
}

/**
 * Icon button for a drawable resource id. The caller's modifier, semantics tags included, is
 * applied to the button and again to the icon, which then adds a 20 by 20 sdp size.
 */
@Composable
private fun TopNavBarIcon(
    imageRes: Int,
    description: String,
    modifier: Modifier,
    tint: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit
) {
    IconButton(
        onClick = { onClick() }, modifier = modifier
    ) {
        Icon(
            painter = painterResource(imageRes),
            contentDescription = description,
            modifier = modifier
                .width(20.sdp)
                .height(20.sdp),
            tint = tint
        )
    }
}

/**
 * Same as the drawable version but takes an ImageVector; Kotlin picks the overload from the type
 * of the first argument.
 */
@Composable
private fun TopNavBarIcon(
    image: ImageVector,
    description: String,
    modifier: Modifier,
    tint: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit
) {
    IconButton(
        onClick = { onClick() }, modifier = modifier
    ) {
        Icon(
            imageVector = image,
            contentDescription = description,
            modifier = modifier
                .width(20.sdp)
                .height(20.sdp),
            tint = tint
        )
    }
}
