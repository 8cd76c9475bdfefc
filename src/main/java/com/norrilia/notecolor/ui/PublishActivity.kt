/*
 * A screen that subscribes to the default EventBus and shows the message and timestamp of each
 * MyEvent it receives. It registers in onCreate and unregisters in onDestroy. So it stays
 * subscribed while EventBusActivity is on top and gets the event that screen posts.
 */
package com.norrilia.notecolor.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.norrilia.notecolor.databinding.ActivityPublishBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishActivity : AppCompatActivity() {

    lateinit var binding: ActivityPublishBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPublishBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration comes after binding is assigned, because the handler writes to binding.
        EventBus.getDefault().register(this)

        binding.openActivityBButton.setOnClickListener {
            val intent = Intent(this, EventBusActivity::class.java)
            startActivity(intent)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the main thread, which the TextView update needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyEvent(event: MyEvent) {
        Log.e("AAA", "onMyEvent: ", )
        binding.eventMessageTextView.text = "Message: ${event.message}\nTimestamp: ${event.timestamp}"
    }

    data class MyEvent(val message: String, val timestamp: Long)
}
