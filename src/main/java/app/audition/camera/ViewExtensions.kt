package app.audition.camera

import android.util.Log
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun String.logD(tag: String) {
    Log.d(tag, this)
}
