package unnamed;

/** Posted when the tape deck or cassette setting changed. */
public class TapeChangedEvent {
}
