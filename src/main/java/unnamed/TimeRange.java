/*
 * An immutable start and end pair, built through a Builder whose unset fields default to 0; the
 * getters carry ProtoField tags 1 for start and 2 for end.
 */
package unnamed;

public final class TimeRange {
  private final long start;
  private final long end;

  // Builds a default instance when the class is loaded.
  static {
    new Builder().build();
  }

  TimeRange(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public static Builder builder() {
    return new Builder();
  }

  @ProtoField(tag = 2)
  public long getEnd() {
    return end;
  }

  @ProtoField(tag = 1)
  public long getStart() {
    return start;
  }

  public static final class Builder {
    private long start = 0L;
    private long end = 0L;

    Builder() {}

    public Builder setEnd(long end) {
      this.end = end;
      return this;
    }

    public Builder setStart(long start) {
      this.start = start;
      return this;
    }

    /**
     * Copies the builder's current values, so the builder can be reused and later changes to it do
     * not affect instances already built.
     */
    public TimeRange build() {
      return new TimeRange(start, end);
    }
  }
}
