package tr.com.cylatix.util.rxbus

/** Payload-less bus event. */
class BackClickedEvent
