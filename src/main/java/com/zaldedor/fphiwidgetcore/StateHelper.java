package com.zaldedor.fphiwidgetcore;

/**
 * Per-run state shared by the widget states beyond the fields of WidgetPreviewView. The view
 * declares a field of this type; nothing is kept in it yet.
 */
public class StateHelper {
}
