package app.core

/** The change-phone identity step names the help dialog's close listener this way. */
typealias DismissAlertListener = CloseHelpListener
