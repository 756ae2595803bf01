package io.fullview.fullview_sdk.helpers

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.transform

/**
 * Builds an Authorization header value; for example, abc becomes "Bearer abc".
 */
fun String.toBearer(): String = "Bearer $this"

/**
 * Emits a value at once, then at most one value (the latest) per period.
 */
fun <T> Flow<T>.throttleLatest(periodMillis: Long): Flow<T> =
    conflate().transform {
        emit(it)
        // While this delay runs, conflate keeps only the newest upstream value.
        delay(periodMillis)
    }
