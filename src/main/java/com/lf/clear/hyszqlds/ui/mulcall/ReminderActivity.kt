package com.lf.clear.hyszqlds.ui.mulcall

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lf.clear.hyszqlds.R

/**
 * Opened when the call reminder countdown reaches 0: shows who calls (extra "people") and the
 * number (extra "number").
 */
class ReminderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder)
        // A missing extra gives null, and the TextView then shows nothing.
        findViewById<TextView>(R.id.a_reminder_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.a_reminder_number).text = intent.getStringExtra("number")
    }
}
