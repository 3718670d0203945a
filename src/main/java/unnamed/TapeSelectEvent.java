package unnamed;

/** Posted when a cassette was picked for a recording: the cassette's number. */
public class TapeSelectEvent {
    private final int tape;

    public TapeSelectEvent(int tape) {
        this.tape = tape;
    }

    public int getTape() {
        return tape;
    }
}
