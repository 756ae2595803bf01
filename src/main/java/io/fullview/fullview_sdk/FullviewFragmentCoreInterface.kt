/*
 * Declares the registration, logout and co-browse request commands, with the same register
 * arguments as FullviewInterface.
 */
package io.fullview.fullview_sdk

interface FullviewFragmentCoreInterface {
    fun register(
        organisationId: String,
        userId: String,
        deviceId: String,
        name: String,
        email: String,
        region: Region,
        layout: HubLayout
    )
    fun logout()
    fun requestCoBrowse()
    fun cancelCoBrowseRequest()
}
