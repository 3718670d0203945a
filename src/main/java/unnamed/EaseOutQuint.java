/*
 * Quintic ease-out: with t = elapsedTime/duration − 1, returns beginValue + elapsedValue × (t⁵ +
 * 1).
 */
package unnamed;

/**
 * 使用五阶的过度强度函数生成一个值。
 *
 */
public class EaseOutQuint extends Easing {
    @Override
    public Float ease(float elapsedTime, float beginValue, float elapsedValue, float duration) {
        elapsedTime = elapsedTime/duration -1;
        return elapsedValue *(elapsedTime*elapsedTime*elapsedTime*elapsedTime*elapsedTime+1)+beginValue;
    }
}
