package app.permissions.core

/**
 * The answer to one request: the permissions asked for (comma separated) and whether all of them
 * were granted.
 */
class Permission(val name: String, val granted: Boolean)
