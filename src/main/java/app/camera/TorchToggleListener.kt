/*
 * Reacts to torch button changes by toggling the call client's camera torch and updating the
 * button icon.
 */
package app.camera

import io.fullview.fullview_sdk.R
import io.fullview.fullview_sdk.ui.ToggleImageButton

internal class TorchToggleListener(
    private val fragment: CameraFragment,
    private val button: ToggleImageButton
) : ToggleImageButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: ToggleImageButton?, isChecked: Boolean) {
        fragment.sdkFragment?.serviceBinder?.let { binder ->
            val client = binder.service.callClient
            // The new torch state is the inverse of the client's reported setting, not isChecked.
            // An unknown setting counts as off, so the torch is turned on.
            val isTorchOn = client?.inputs()?.camera?.settings?.torch == true
            client?.setCameraTorch(!isTorchOn)
        }
        // The icon follows isChecked even when no binder or client exists.
        button.setImageResource(
            if (isChecked) R.drawable.baseline_flashlight_on_24
            else R.drawable.baseline_flashlight_off_24
        )
    }
}
