/*
 * Lists hub layout modes; parcelable, and marked to survive code shrinking.
 */
package io.fullview.fullview_sdk

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
enum class HubLayout : Parcelable {
    LOCKED_FULLSCREEN,
    FULLSCREEN,
    DEFAULT,
}
