package unnamed;

/** Posted when the tape deck or cassette was not chosen yet, so the recorder starts over. */
public class StateEvent {
}
