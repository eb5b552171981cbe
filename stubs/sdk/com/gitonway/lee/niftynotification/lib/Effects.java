// Stand-in for NiftyNotification's Effects: the entry animations; the stand-in shows the notice
// without animation.
package com.gitonway.lee.niftynotification.lib;

public enum Effects {
	flip, slideIn, slideOnTop
}
