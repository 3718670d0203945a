/*
 * Builds a map from each animated property name to its timing, taken from an inflated animator
 * resource, and answers per-property and whole-spec timing queries. fromResource inflates the
 * resource, and fromTypedArray first resolves an attribute to a resource ID. addAnimator turns
 * each ObjectAnimator into a PropertyTiming and stores it with putProperty.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

public class AnimatorSpec {

  private final SimpleArrayMap<String, PropertyTiming> values = new SimpleArrayMap<>();

  private static AnimatorSpec fromAnimators(List<Animator> animators) {
    final AnimatorSpec spec = new AnimatorSpec();
    for (int i = 0, size = animators.size(); i < size; i++) {
      addAnimator(spec, animators.get(i));
    }
    return spec;
  }

  public static AnimatorSpec fromResource(Context context, int resourceId) {
    try {
      final Animator animator = AnimatorInflater.loadAnimator(context, resourceId);
      if (animator instanceof AnimatorSet) {
        // Only the set's direct children are taken; a nested set is not an ObjectAnimator, so
        // addAnimator throws and the catch below turns the whole load into null.
        return fromAnimators(((AnimatorSet) animator).getChildAnimations());
      } else if (animator != null) {
        final List<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return fromAnimators(animators);
      }
    } catch (Exception e) {
      final String message = "Can't load animation resource ID #0x" + Integer.toHexString(resourceId);
    }
    // Reached when the inflated animator is null or when any exception occurs during inflation or
    // conversion.
    return null;
  }

  public static AnimatorSpec fromTypedArray(Context context, TypedArray array, int index) {
    if (!array.hasValue(index)) {
      return null;
    }
    final int resourceId = array.getResourceId(index, 0);
    // A zero ID means the attribute held something other than a resource reference.
    if (resourceId == 0) {
      return null;
    }
    return fromResource(context, resourceId);
  }

  private static void addAnimator(AnimatorSpec spec, Animator animator) {
    if (!(animator instanceof ObjectAnimator)) {
      throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
    }
    final ObjectAnimator oa = (ObjectAnimator) animator;
    spec.putProperty(oa.getPropertyName(), PropertyTiming.fromAnimator(oa));
  }

  public void putProperty(String propertyName, PropertyTiming timing) {
    // A later animator for the same property replaces the earlier timing.
    values.put(propertyName, timing);
  }

  public boolean hasProperty(String name) {
    return values.get(name) != null;
  }

  /**
   * Gives the latest end time across all properties; for example, delay 100 with duration 300 and
   * delay 0 with duration 250 give 400, and an empty spec gives 0.
   */
  public long getTotalDuration() {
    long result = 0;
    for (int i = 0, size = values.size(); i < size; i++) {
      final PropertyTiming timing = values.valueAt(i);
      result = Math.max(result, timing.getDelay() + timing.getDuration());
    }
    return result;
  }

  public PropertyTiming getProperty(String name) {
    if (!hasProperty(name)) {
      throw new IllegalArgumentException();
    }
    return values.get(name);
  }

  @Override public boolean equals(Object that) {
    if (this == that) return true;
    if (that == null || AnimatorSpec.class != that.getClass()) return false;
    return values.equals(((AnimatorSpec) that).values);
  }

  @Override public int hashCode() {
    return values.hashCode();
  }

  @Override public String toString() {
    return "\n"
        + AnimatorSpec.class.getName()
        + "{"
        + Integer.toHexString(System.identityHashCode(this))
        + " timings: "
        + values
        + "}"
        + "\n";
  }
}
