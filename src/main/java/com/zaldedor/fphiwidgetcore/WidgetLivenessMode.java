package com.zaldedor.fphiwidgetcore;

/**
 * Liveness check a widget run performs. WidgetConfiguration parcels it by ordinal; getValue is the
 * code sent to the state graph in "SetMode//1,&lt;value&gt;,...". Passive liveness runs as a
 * stabilized capture without an active challenge (WidgetPreviewView.initialize turns it into
 * LIVENESS_NONE after setting up stabilization).
 */
public enum WidgetLivenessMode {
    LIVENESS_NONE(0),
    LIVENESS_PASSIVE(1);

    private final int value;

    WidgetLivenessMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
