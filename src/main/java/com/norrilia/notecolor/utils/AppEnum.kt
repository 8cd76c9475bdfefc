/*
 * Groups enums that name note actions, menu entries, settings rows, sort orders and page kinds
 * inside a plain holder class.
 */
package com.norrilia.notecolor.utils

class AppEnum {

    enum class NotesActionType {
        ACTION_SHARE,
        ACTION_DELETE
    }

    enum class NotesMoreActionType {
        ACTION_SORT_BY,
        ACTION_SETTINGS,
        ACTION_BACKUP_RESTORE
    }

    enum class SettingsActionType {
        SETTINGS_COLOR_THEME,
        SETTINGS_DELETED_NOTES,
        SETTINGS_LANGUAGE,
        SETTINGS_CALL_SETTINGS,
        SETTINGS_UMP_CONSENT_SETTINGS,
        SETTINGS_SFBX_CONSENT_SETTINGS,
        SETTINGS_LOCATION_SETTINGS,
        SETTINGS_PRIVACY_POLICY,
        SETTINGS_SHARE_APP,
        SETTINGS_RATE_US
    }

    /**
     * The value field repeats each constant's name, so a sort order can be saved as a string and
     * mapped back to its constant.
     */
    enum class SortActionType(val value: String) {
        SORT_TITLE_ASCENDING("SORT_TITLE_ASCENDING"),
        SORT_TITLE_DESCENDING("SORT_TITLE_DESCENDING"),
        SORT_DATE_CREATED("SORT_DATE_CREATED"),
        SORT_DATE_MODIFIED("SORT_DATE_MODIFIED"),
        DEFAULT_SORT("DEFAULT_SORT");

        companion object {
            /**
             * Matches on value by exact, case-sensitive equality, so "SORT_DATE_CREATED" yields
             * SORT_DATE_CREATED. An unknown or lower-case string makes first throw
             * NoSuchElementException.
             */
            fun fromString(value: String): SortActionType {
                return entries.first { it.value == value }
            }
        }
    }

    enum class AppPageType {
        MAIN_PAGE,
        DELETE_PAGE,
        SEARCH_PAGE,
        LOCATION_PAGE
    }

}
