/*
 * A second screen whose button posts a PublishActivity.MyEvent to the default EventBus and then
 * finishes. The event carries a fixed message and the current time.
 */
package com.norrilia.notecolor.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norrilia.notecolor.databinding.ActivityEventBusBinding
import org.greenrobot.eventbus.EventBus

class EventBusActivity : AppCompatActivity() {


    lateinit var binding: ActivityEventBusBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventBusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.postEventButton.setOnClickListener {
            val myEvent = PublishActivity.MyEvent("From second screen", System.currentTimeMillis())
            EventBus.getDefault().post(myEvent)

            // The post happens before finish, while PublishActivity beneath this screen is still
            // registered to receive it.
            finish()
        }
    }
}
