/*
 * A Parcelable creator that rebuilds a HubLayout from the name string read from the parcel.
 */
package app.callflow

import android.os.Parcel
import android.os.Parcelable
import io.fullview.fullview_sdk.HubLayout

internal class HubLayoutCreator : Parcelable.Creator<HubLayout> {
  override fun newArray(size: Int): Array<HubLayout?> = arrayOfNulls(size)
  override fun createFromParcel(parcel: Parcel): HubLayout {
    // Throws when the parcel yields a null string.
    return HubLayout.valueOf(parcel.readString()!!)
  }
}
