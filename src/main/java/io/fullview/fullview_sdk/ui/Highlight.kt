package io.fullview.fullview_sdk.ui

import collector.models.CoBrowseHighlightEvent

/**
 * A point of the agent's highlight, in dp: the collector hub's highlight event.
 */
typealias Highlight = CoBrowseHighlightEvent
