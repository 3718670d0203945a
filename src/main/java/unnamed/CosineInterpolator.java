/*
 * Eases in along a quarter cosine, from b at t=0 to b+c at t=d.
 */
package unnamed;

public class CosineInterpolator extends Easing {

  @Override
  public Float interpolate(float t, float b, float c, float d) {
    return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
  }
}
