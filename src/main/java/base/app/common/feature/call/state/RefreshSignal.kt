package base.app.common.feature.call.state

/**
 * Posted on EventBus when the reminder screens should re-read ReminderState: when the reminder
 * fires and when the app comes to the foreground.
 */
data object RefreshSignal
