package ro.ralbenex.event;

/**
 * Placeholder type, passed as null, that tells the listener constructors apart
 */
class RequestTag {
}
