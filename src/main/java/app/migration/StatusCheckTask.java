/*
 * Continues the password flow after a server reply. In mode 0, a COMPLETED reply saves its token
 * and starts ApiTask in mode 15 on a new thread with the encoded phone and type. Any other reply,
 * and any other mode, goes straight to the fragment's handleResult.
 */
package app.migration;

import app.core.DeviceInfo;
import app.device.change.ApiTask;
import app.menu.ServerResponse;

public final class StatusCheckTask implements Runnable {
    public final int mode;
    public final MigrationPasswordFragment fragment;
    public final ServerResponse response;
    public final String type;

    public StatusCheckTask(MigrationPasswordFragment fragment, ServerResponse response, String type, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.response = response;
        this.type = type;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        MigrationPasswordFragment migrationPasswordFragment = this.fragment;
        switch (i) {
            case 0: {
                ServerResponse response = this.response;
                String type = this.type;
                if (response.getStatus().equals("COMPLETED")) {
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    deviceInfo.deviceData.saveToken(response.getToken());
                    // For example, phone 999 and type 123456 give "999:123456", which is then
                    // encoded by the fragment's dialog helper.
                    String pass = deviceInfo.phoneNumber + ":" + type;
                    String pass2 = migrationPasswordFragment.dialogHelper.encode(pass);
                    new Thread(new ApiTask(migrationPasswordFragment, pass2, response, type, 15)).start();
                    return;
                }
                // The type string is passed as handleResult's password argument, so it is what
                // gets stored as the PIN.
                migrationPasswordFragment.handleResult(this.response, this.type);
                return;
            }
            default:
                migrationPasswordFragment.handleResult(this.response, this.type);
                return;
        }
    }
}
