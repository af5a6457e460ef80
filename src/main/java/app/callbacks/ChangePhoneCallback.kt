package app.callbacks

/** The change-phone liveness step imports the host callback under this name. */
typealias ChangePhoneCallback = app.changephone.ChangePhoneCallback
