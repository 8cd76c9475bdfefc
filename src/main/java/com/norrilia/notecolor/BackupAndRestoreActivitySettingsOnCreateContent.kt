package com.norrilia.notecolor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norrilia.notecolor.ui.theme.ColorF9FAFD

@Composable
internal fun BackupAndRestoreActivitySettings.onCreateContent() {
    // The scaffold's inner padding is applied before the 5dp margin, so the column starts below
    // the top bar rather than underneath it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = { onCreateTopBar() },
        containerColor = ColorF9FAFD,

        content = { padding ->

            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .padding(5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // All three cards share width, shape, zero elevation and background color.
                // Color(Int) reads the resource as packed ARGB.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(15.dp),
                    backgroundColor = Color(resources.getColor(R.color.backuprestorebg)),
                    elevation = 0.dp
                ) {
                    onCreateCardContent1()
                }

                // The cloud toggle sits between the first and second cards, so reordering these
                // calls changes the on-screen order.
                CloudBackupToggle()

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(15.dp),
                    backgroundColor = Color(resources.getColor(R.color.backuprestorebg)),
                    elevation = 0.dp
                ) {
                    onCreateCardContent2()
                }

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(15.dp),
                    backgroundColor = Color(resources.getColor(R.color.backuprestorebg)),
                    elevation = 0.dp
                ) {
                    onCreateCardContent3()
                }

            }
        }
    )
}
