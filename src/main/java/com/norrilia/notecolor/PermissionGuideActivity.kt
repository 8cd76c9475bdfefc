package com.norrilia.notecolor

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier

import com.norrilia.notecolor.ui.theme.NotesToDoListComposeTheme

class PermissionGuideActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars. The Scaffold's innerPadding must reach
        // Greeting10 to keep it clear of them.
        enableEdgeToEdge()
        setContent {
            NotesToDoListComposeTheme {
                // Back closes only this activity, which returns to whatever screen launched it.
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    Greeting10(
                        name = "Android",
                        modifier = Modifier.padding(innerPadding),
                        onBackClick = { finish() }
                    )
                }
            }
        }
    }
}
