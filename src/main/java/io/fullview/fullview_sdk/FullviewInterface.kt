/*
 * Defines the public SDK surface: attaching to an application or activity, registering and logging
 * out a user, requesting or cancelling co-browse, and observing queue position and session state
 * as shared flows.
 */
package io.fullview.fullview_sdk

import android.app.Activity
import android.app.Application
import kotlinx.coroutines.flow.SharedFlow

interface FullviewInterface {
    fun attach(application: Application, hostType: HostType?)
    fun attach(activity: Activity, hostType: HostType?)

    fun register(
        organisationId: String,
        userId: String,
        deviceId: String,
        name: String,
        email: String,
        region: Region,
        layout: HubLayout,
    )

    fun logout()

    fun requestCoBrowse()
    fun cancelCoBrowseRequest()

    fun getPositionInCoBrowseQueue(): SharedFlow<Int>
    fun getSessionState(): SharedFlow<FullviewSessionState>
}
