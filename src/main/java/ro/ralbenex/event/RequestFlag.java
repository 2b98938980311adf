package ro.ralbenex.event;

/**
 * Placeholder type, passed as null, that tells the session callback constructors apart
 */
class RequestFlag {
}
