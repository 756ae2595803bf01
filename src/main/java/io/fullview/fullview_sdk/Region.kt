package io.fullview.fullview_sdk

/**
 * Backend region; value is the host label the hub URLs are built from.
 */
enum class Region(val value: String) {
    /**
     * The lowercase value, not the constant name, is what goes into the URLs.
     */
    EU1("eu1"),
    EU2("eu2"),
    US1("us1"),
}
