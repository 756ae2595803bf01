package app.callflow

/**
 * Told of every change of the call service's state, and of call errors.
 */
interface CallUpdateListener {
    fun onCallStateChanged(state: DailyState)
    /**
     * Implementations may ignore errors; CallFragment does.
     */
    fun onError(msg: String)
}
