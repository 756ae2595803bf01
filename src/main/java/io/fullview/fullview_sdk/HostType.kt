package io.fullview.fullview_sdk

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The tech stack of the host activity; FLUTTER screenshots are copied from the Flutter surface.
 */
@Keep
@Parcelize
enum class HostType : Parcelable {
    /**
     * Attaching an application with a null host type ends up as NATIVE, as the tests check.
     */
    NATIVE,
    FLUTTER,
}
