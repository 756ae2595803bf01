/*
 * Parcelable user identity with id, access token, silo id and region; @Keep shields it from code
 * shrinking.
 */
package io.fullview.fullview_sdk.data

import android.os.Parcelable
import androidx.annotation.Keep
import io.fullview.fullview_sdk.Region
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class User(
    val id: String,
    val accessToken: String,
    val siloId: String,
    val region: Region,
) : Parcelable
