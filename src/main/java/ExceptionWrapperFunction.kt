/*
 * Wraps t in a new Throwable built through the reflected constructor held in self. Flag picks the
 * constructor shape: message and cause, cause only, message then initCause, or no arguments then
 * initCause. Any failure while building or setting the cause returns null, and flags outside 0 to
 * 3 throw NullPointerException.
 */
import java.lang.reflect.Constructor

class ExceptionWrapperFunction(val flag: Int, val self: Any?) :
    Function1<Throwable, Throwable?> {
    override fun invoke(t: Throwable): Throwable? {
        when (flag) {
            0, 1, 2, 3 -> {
                return try {
                    when (flag) {
                        0 -> (self as Constructor<*>).newInstance(t.message, t) as Throwable
                        1 -> (self as Constructor<*>).newInstance(t) as Throwable
                        2 -> ((self as Constructor<*>).newInstance(t.message) as Throwable).apply {
                            initCause(t)
                        }
                        else -> ((self as Constructor<*>).newInstance() as Throwable).apply {
                            initCause(t)
                        }
                    }
                } catch (e: Throwable) {
                    null
                }
            }

            else -> throw NullPointerException()
        }
    }
}
