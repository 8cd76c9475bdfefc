/*
 * Shows a permission guide screen that closes itself five seconds after it opens, or sooner when
 * the user taps the main layout or the top area. The binding is inflated before setClickListeners
 * runs, because the listeners attach to its views.
 */
package com.norrilia.notecolor

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.norrilia.notecolor.databinding.ActivityPermissionGuideNewBinding

class PermissionGuideNewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPermissionGuideNewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The try keeps a failure to set the orientation from stopping the guide from opening.
        try {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { // not for Android 8.0
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // Set screen orientation to portrait mode for remaining devices
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding = ActivityPermissionGuideNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setClickListeners()
    }

    private fun setClickListeners() {
        // The delayed finish is posted to the main looper and stays queued even when a tap has
        // already closed the page.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 5000)
        binding.loutMain.setOnClickListener {
            finish()
        }
        binding.rLoutTop.setOnClickListener {
            finish()
        }
    }
}
