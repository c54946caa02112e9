/*
 * Pairs a fixed integer code with an active flag that can change.
 */
package timerapp.core.timer.timer.data.store

class ApiService(val code: Int, var active: Boolean)
