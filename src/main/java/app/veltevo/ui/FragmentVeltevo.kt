package app.veltevo.ui

/** The send steps return to the Western Union home (TorbeTiaFragment) under this name. */
typealias FragmentVeltevo = app.torbetia.TorbeTiaFragment
