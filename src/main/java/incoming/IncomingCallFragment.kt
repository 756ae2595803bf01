/*
 * Shows an agent's incoming co-browse request and lets the user accept it, decline it or open the
 * privacy policy. onCreate reads the agent name, co-browse id and privacy settings from the
 * arguments. onCreateView inflates the layout into root, which onViewCreated then uses to fill in
 * the texts and attach the click listeners. Accept and decline each start a collector in the call
 * controller's view model scope and then remove the controller's incomingCallFragment through its
 * parent fragment manager.
 */
package incoming

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.callflow.DeclineCoBrowseCollector
import app.callflow.AcceptCoBrowseCollector
import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.R
import kotlinx.coroutines.launch
import timber.log.Timber

class IncomingCallFragment : Fragment() {
    /**
     * These lateinit values are set only in onCreate when arguments is non-null; without
     * arguments, reading them later throws UninitializedPropertyAccessException.
     */
    lateinit var id: String
    lateinit var agentName: String
    lateinit var privacyURL: String

    var privacyText: String? = null

    lateinit var root: View
    /**
     * While this is null, the accept and decline buttons do nothing.
     */
    var callController: FullviewFragment? = null

    fun onAcceptClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        callController?.let {
            val viewModel = it.viewModel
            // The work runs in the view model's scope, so removing this fragment just below does
            // not cancel it.
            viewModel.viewModelScope.launch {
                AcceptCoBrowseCollector(viewModel, id).run()
            }
            // Clearing the controller on the fragment held as incomingCallFragment makes any
            // further tap on that fragment do nothing.
            it.incomingCallFragment.callController = null
            // commitAllowingStateLoss lets the removal go ahead even after the state has been
            // saved, but the change may then be lost when the state is restored.
            it.parentFragmentManager.beginTransaction()
                .remove(it.incomingCallFragment)
                .commitAllowingStateLoss()
        }
    }

    fun onDeclineClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        callController?.let {
            val viewModel = it.viewModel
            // Declining follows the same path as accepting but runs DeclineCoBrowseCollector
            // instead.
            viewModel.viewModelScope.launch {
                DeclineCoBrowseCollector(viewModel, id).collect()
            }
            it.incomingCallFragment.callController = null
            it.parentFragmentManager.beginTransaction()
                .remove(it.incomingCallFragment)
                .commitAllowingStateLoss()
        }
    }

    fun onPrivacyLinkClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val url = if (privacyURL.startsWith("https://") || privacyURL.startsWith("http://")) {
            privacyURL
        } else {
            "http://$privacyURL"
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Timber.e(e, "No application found to open url")
            Toast.makeText(context, "No application found to open url", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to fixed defaults, but a missing privacy text stays null.
            agentName = it.getString("fullview_agent_name") ?: "Unknown"
            id = it.getString("fullview_cobrowse_id") ?: "-"
            privacyURL = it.getString("fullview_cobrowse_config_privacy_url") ?: "-"
            privacyText = it.getString("fullview_cobrowse_config_privacy_text")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.fragment_incoming_call, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val agentIsCalling: TextView = root.findViewById(R.id.agent_is_calling)
        agentIsCalling.text = resources.getString(R.string.x_is_trying_to_call_you, agentName)

        root.findViewById<Button>(R.id.accept).setOnClickListener { this.onAcceptClicked(it) }
        root.findViewById<Button>(R.id.decline).setOnClickListener { this.onDeclineClicked(it) }

        val privacyPolicy: TextView = root.findViewById(R.id.privacy_policy)
        // When privacyText is null, the built-in privacy policy sentence is shown.
        privacyPolicy.text = privacyText
            ?: resources.getString(R.string.for_more_information_on_the_data_used_during_a_cobrowse_please_take_a_look_at_the_privacy_policy)

        val privacyPolicyLink: TextView = root.findViewById(R.id.privacy_policy_link)
        privacyPolicyLink.setOnClickListener {
            this.onPrivacyLinkClicked(
                it
            )
        }

    }
}
