/*
 * Quintic ease-in-out: the first half of duration rises as t to the fifth power, the second half
 * mirrors it.
 */
package unnamed;

/**
 * 五阶过度强度动画
 *
 */
public class EaseInOutQuint extends Easing {
    @Override
    public Float ease(float elapsedTime, float beginValue, float elapsedValue, float duration) {
        float temp = elapsedTime/(duration/2);
        if(temp<1){
            return elapsedValue/2*temp*temp*temp*temp*temp +beginValue;
        }
        temp = temp -2;
        return elapsedValue/2*(temp*temp*temp*temp*temp +2)+beginValue ;
    }
}
