package com.zaldedor.fphiwidgetcore;

/**
 * What the preview view asks of the activity hosting it: to end the run (the result is then read
 * from the view) and to open a camera again (true: the other one).
 */
public interface WidgetPreviewListener {
    void onFinish();

    void requestCamera(boolean changeCamera);
}
