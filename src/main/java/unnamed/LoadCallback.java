/*
 * Abstract callback that gets either a SignalLoader on success or an error string on failure.
 */
package unnamed;

public abstract class LoadCallback {
    public abstract void onSuccess(SignalLoader signalLoader);

    public abstract void onFailure(String error);
}
