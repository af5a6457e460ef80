package com.zaldedor.fphiwidgetcore;

/**
 * Validator of scanned QR texts. The widget loads the class named by
 * WidgetConfiguration.getIFPhiWidgetQR_classname through its no-argument constructor.
 */
public interface IFPhiWidgetQR {
    boolean isValidQR(String text);
}
