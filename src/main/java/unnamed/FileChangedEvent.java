package unnamed;

/** Posted when a recording file was written, so lists can reload. */
public class FileChangedEvent {
}
