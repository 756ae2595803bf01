package io.fullview.example

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import io.fullview.fullview_sdk.Fullview
import io.fullview.fullview_sdk.HostType
import io.fullview.fullview_sdk.HubLayout
import io.fullview.fullview_sdk.Region
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * A host app's part and no more: attach, register with the values it is given, ask for help,
 * cancel, log out, and show the SDK's latest session state and queue position.
 */
class ExampleActivity : FragmentActivity() {
    /**
     * Set in onCreate and read directly by ExampleRun, so it must stay non-private.
     */
    lateinit var status: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fullview = Fullview.getInstance()
        status = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Keep status as the first child: ExampleRun treats every later child of this layout
            // as a Button.
            addView(status)
            addView(Button(this@ExampleActivity).apply { text = "Request co-browse"; setOnClickListener { fullview.requestCoBrowse() } })
            addView(Button(this@ExampleActivity).apply { text = "Cancel request"; setOnClickListener { fullview.cancelCoBrowseRequest() } })
            addView(Button(this@ExampleActivity).apply { text = "Log out"; setOnClickListener { fullview.logout() } })
        })
        // Attached in onCreate with the NATIVE host type, before register runs in onStart.
        fullview.attach(this, HostType.NATIVE)
        // Collection runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            // combine waits for both flows to emit once, so the null seed lets the state show
            // before any queue position arrives; null shows as "-".
            val positions = fullview.getPositionInCoBrowseQueue().onStart<Int?> { emit(null) }
            fullview.getSessionState().combine(positions) { state, position -> "state: $state, position: ${position ?: "-"}" }
                .collect { status.text = it }
        }
    }

    override fun onStart() {
        super.onStart()
        // The SDK's fragment is in place once the activity has started; later calls are ignored.
        Fullview.getInstance().register(
            intent.getStringExtra("organisationId") ?: "org-demo",
            intent.getStringExtra("userId") ?: "user-1",
            intent.getStringExtra("deviceId") ?: "device-1",
            intent.getStringExtra("name") ?: "Ada",
            intent.getStringExtra("email") ?: "ada@example.org",
            Region.EU1,
            HubLayout.DEFAULT,
        )
    }
}
