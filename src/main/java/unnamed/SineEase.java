/*
 * Sine ease-out: reaches beginning+change at time equal to duration, slowing toward the end.
 */
package unnamed;

public class SineEase extends Easing {
    @Override
    public Float ease(float time, float beginning, float change, float duration) {
        return change * ((float) Math.sin(time / duration * (Math.PI / 2)))  + beginning;
    }
}
