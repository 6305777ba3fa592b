/*
 * Lists the two states a progress button can be in, each with a numeric id.
 */
package fennezo.common.presentation.ui;

public enum ProgressButton$State {
    IDLE(0),
    LOADING(1);

    private final int stateId;

    ProgressButton$State(int stateId) {
        this.stateId = stateId;
    }

    public final int getStateId() {
        return this.stateId;
    }
}
