package app.activation;

import app.core.DeviceInfo;
import app.core.util.TaskRunnable;
import app.menu.ServerResponse;

/**
 * Handles the result of the password submission on behalf of the fragment.
 */
public final class ResultHandlerTask implements Runnable {
    public final int mode;
    public final PasswordFragment fragment;
    public final ServerResponse response;
    public final String password;

    public ResultHandlerTask(PasswordFragment instance, ServerResponse response, String password, int mode) {
        this.mode = mode;
        fragment = instance;
        this.response = response;
        this.password = password;
    }

    @Override
    public final void run() {
        int i = mode;
        switch (i) {
            case 0:
                PasswordFragment passwordFragment = fragment;
                ServerResponse response = this.response;
                String password = this.password;
                if (response.getStatus().equals("COMPLETED")) {
                    DeviceInfo d = DeviceInfo.NO_INSTANCE;
                    d = DeviceInfo.INSTANCE;
                    // The token is stored before the follow-up task starts. That task gets phone
                    // and password joined by a colon and encoded, e.g. 123 and 456789 become
                    // "123:456789".
                    d.deviceData.storeToken(response.getToken());
                    new Thread(new TaskRunnable(passwordFragment, passwordFragment.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + password), response, password, 6)).start();
                    return;
                }else {
                    passwordFragment.process(response, password);
                    return;
                }
            // Any other mode skips token storage and goes straight to process.
            default:
                fragment.process(this.response, this.password);
                return;
        }
    }
}
