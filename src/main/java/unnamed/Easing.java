package unnamed;

/** An easing curve: its value at a time, from the start value, the change and the duration. */
public abstract class Easing {
    public abstract Float ease(float time, float beginning, float change, float duration);
}
