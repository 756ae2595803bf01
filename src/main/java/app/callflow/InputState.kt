package app.callflow

/**
 * Which of the call's inputs are on.
 */
data class InputState(
    val camera: Boolean,
    val microphone: Boolean,
    val screenCast: Boolean,
)
