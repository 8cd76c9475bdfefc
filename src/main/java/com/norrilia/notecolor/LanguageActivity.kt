package com.norrilia.notecolor

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.PrefManager
import com.yariksoffice.lingver.Lingver

class LanguageActivity : BaseActivity() {
    /**
     * Order is both display order and the back-from-splash default: index 0 must stay English.
     */
    val arrLanguagesList = mutableListOf<LanguageItemModel>()
    var isFromSplash: Boolean = false
    private var isLanguageInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*
    * Following code will make navigation controls seamless and will be compatible with gesture navigation and button navigation
    * */
        enableEdgeToEdge()

        if (intent != null && intent.extras != null) {
            // A missing key leaves isFromSplash false, so the screen behaves as opened from
            // settings.
            if (intent.extras!!.containsKey("IS_FROM_SPLASH")) {
                isFromSplash = intent.extras?.getBoolean("IS_FROM_SPLASH") ?: false
            }
        }

        setListOfLanguages()
        setContent {
            // first() throws on an empty list, so setListOfLanguages must run before setContent.
            val bottomSheetState = remember {
                mutableStateOf(
                    arrLanguagesList.first()
                )
            }
            // setContent's lambda runs again on every recomposition, and without this flag each
            // run would reset the choice to the current locale, undoing the user's taps. The flag
            // is a plain field, so a recreated activity starts unset and re-reads the locale.
            if (!isLanguageInitialized) {
                val currentLanguageCode = Lingver.getInstance().getLanguage()
                val selectedLanguage = arrLanguagesList.firstOrNull {
                    it.languageCode == currentLanguageCode
                } ?: arrLanguagesList.first {
                    it.languageCode == "en"
                }
                bottomSheetState.value = selectedLanguage
                isLanguageInitialized = true
            }
            NoteToDoListNoteTheme() {
                CommonAppBar(
                    stringResource(R.string.title_settings_language),
                    Color.Transparent,
                    showBackButton = !isFromSplash,
                    isShowToolbar = true,
                    {
                        handleOnBackPress()
                    },
                    {
                        // Reads the state at click time, so the last tapped row is the one
                        // applied.
                        performDoneAction(bottomSheetState.value)
                    })
                LazyColumn {
                    itemsIndexed(arrLanguagesList) { index, curLanguage ->
                        val isSelected = curLanguage == bottomSheetState.value
                        LanguageItemView(
                            languageItemModel = curLanguage,
                            isSelected = isSelected,
                            onSelect = { bottomSheetState.value = curLanguage })
                    }
                }
            }
            // Catches system back even when the toolbar back button is hidden for the splash flow.
            BackHandler {
                handleOnBackPress()
            }
        }
    }

    private fun setListOfLanguages() {
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_english),
                languageCode = "en",
                R.color.color_language_english
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_spanish),
                languageCode = "es",
                R.color.color_language_spanish
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_hindi),
                languageCode = "hi",
                R.color.color_language_india
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_french),
                languageCode = "fr",
                R.color.color_language_french
            )
        )

        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_chinese),
                languageCode = "zh",
                R.color.color_language_chinese
            )
        )

        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_arabic),
                languageCode = "ar",
                R.color.color_language_arabic
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_russian),
                languageCode = "ru",
                R.color.color_language_russian
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_portuguese),
                languageCode = "pt",
                R.color.color_language_portugal
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_italian),
                languageCode = "it",
                R.color.color_language_italian
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_bengali),
                languageCode = "bn",
                R.color.color_language_bengali
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_german),
                languageCode = "de",
                R.color.color_language_german
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_japanese),
                languageCode = "ja",
                R.color.color_language_japanese
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_urdu),
                languageCode = "ur",
                R.color.color_language_urdu
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_persian),
                languageCode = "fa",
                R.color.color_language_persian
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_malaysian),
                languageCode = "ms",
                R.color.color_language_malaysia
            )
        )
    }
    private val TAG = "LanguageActivity"
    /*Saves the selected language, applies it and opens the main activity*/
    private fun performDoneAction(selectedLanguage: LanguageItemModel) {
        try {
            PrefManager.setLanguageSelected(this, true)
            Lingver.getInstance().setLocale(this, selectedLanguage.languageCode)
            val intent = Intent(this, MainActivity::class.java)
            // From settings, an existing MainActivity task is cleared so the app restarts under
            // the new locale. From splash, no main screen exists yet, so a plain start is enough.
            if (!isFromSplash) {
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            // Finishing keeps back from MainActivity from returning to this picker.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*This code will be used to initialize onBack button press and perform backPress action*/
    private fun handleOnBackPress() {
        try {
            if (isFromSplash) {
                // Back from the splash flow still commits a choice, the first entry (English), so
                // the user never leaves without a language.
                performDoneAction(arrLanguagesList[0])
            } else {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
