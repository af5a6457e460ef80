package com.zaldedor.fphiwidgetcore;

/**
 * Receives the widget's events (StateChange, Swipe, Click, System, Version, AutoConfigure,
 * StabilizationError...). The widget loads the class named by
 * WidgetConfiguration.getIFPhiWidgetEventListener_classname through its no-argument constructor
 * and calls it on a worker thread.
 */
public interface IFPhiWidgetEventListener {
    void onEvent(long timestampMillis, String event, String args);
}
