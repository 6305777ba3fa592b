/*
 * Lists the kinds of supported device, each tied to a short string code that getValue returns.
 */
package fennezo.gluetooth.sdk.core.data.model;

public enum DeviceType {
    HUB("GH"),
    GLUE_LOCK_V2("GL"),
    GLUE_LOCK_V3("GS"),
    GLUE_LOCK_LATCH("GN"),
    DFU_MODE_DEVICE("DFGlue");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
