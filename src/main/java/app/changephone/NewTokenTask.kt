package app.changephone

/** The change-phone token step asks for a new token with kind 0 of the changephone BackgroundTask. */
typealias NewTokenTask = BackgroundTask
