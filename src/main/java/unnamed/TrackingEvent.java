/*
 * Tracking event types whose toString gives the event name; for example, CLICK yields "click".
 */
package unnamed;

public enum TrackingEvent {
    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");

    String eventName;

    TrackingEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return this.eventName;
    }
}
