/*
 * Maps each Region to its HTTPS API base URL, optionally with a path, or to its WebSocket hub URL;
 * both `when` expressions must be exhaustive, so a new Region won't compile until mapped.
 */
package io.fullview.fullview_sdk.helpers

import io.fullview.fullview_sdk.Region

/**
 * The path is concatenated as-is, with no slash added; null yields the bare host.
 */
fun Region.toBaseUrl(path: String? = null): String =
    when (this) {
        Region.EU1 -> "https://api.eu1.sessionhub.example${path ?: ""}"
        Region.EU2 -> "https://api.eu2.sessionhub.example${path ?: ""}"
        Region.US1 -> "https://api.us1.sessionhub.example${path ?: ""}"
    }

fun Region.toHubBaseUrl(): String =
    when (this) {
        Region.EU1 -> "wss://api.eu1.sessionhub.example"
        Region.EU2 -> "wss://api.eu2.sessionhub.example"
        Region.US1 -> "wss://api.us1.sessionhub.example"
    }
