package unnamed;

// marker interface
public interface RequestMarker {
}
