/*
 * Mutable boolean holder whose starting state is set at construction, then read with isEnabled and
 * changed with setEnabled.
 */
package app.drawing;

public class Toggle {

    private boolean enabled;

    public Toggle(final boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
