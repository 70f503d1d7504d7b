package app.battle.analytics

import android.content.Context
import k.a.a.util.ImageRequestManager

fun Context.getGlideRequestManagerFromContext(): ImageRequestManager =
    JoyrideUtils.getGlideRequestManagerFromContext(this)
