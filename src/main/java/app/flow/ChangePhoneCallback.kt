package app.flow

/** The change-phone steps import the host callback under this name. */
typealias ChangePhoneCallback = app.changephone.ChangePhoneCallback
