package app.listeners

/** ChangePhoneNumberActivity imports the change-phone host callback under this name. */
typealias ChangePhoneCallback = app.changephone.ChangePhoneCallback
