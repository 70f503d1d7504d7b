package com.draviria.joyride.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.MainThread
import app.Styleables
import app.crop.gesture.CropGesture
import app.crop.gesture.CropGestureBinding
import app.crop.gesture.CropTouchListener
import com.bumptech.glide.Glide
import com.draviria.joyride.R
import java.util.concurrent.CopyOnWriteArrayList
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.concurrent.thread

/**
 * A custom [FrameLayout] that wraps [CropImageView] and [CropOverlay] to add cropping functionality.
 */
class CropLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: CropImageView // The crop image view
    private val overlay: CropOverlay // The crop overlay view
    private var cropRect: RectF? = null // The overlay selection rectangle
    /**
     * The list of [OnCropListener]s.
     */
    val listeners = CopyOnWriteArrayList<OnCropListener>()

    init {
        //Get the xml attributes from the styleable resource.
        val typedArray =
            context.obtainStyledAttributes(attrs, Styleables.CropLayout, 0, 0)
        val initialScale: Float //The initial scale for the center image
        val widthRatio: Float
        val heightRatio: Float
        try {
            //Initialize and add the crop image view.
            val cropView = CropImageView(context, null, 0)
            cropView.id = R.id.cropme_image_view
            cropView.scaleType = ImageView.ScaleType.FIT_XY
            cropView.adjustViewBounds = true
            cropView.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            // Index 0 keeps the image under the overlay, which is added at index 1 and so draws on
            // top.
            addView(cropView, 0)
            imageView = cropView

            //Determine which type of crop overlay to use based on the attribute given. Defaults to rectangle if missing.
            val overlayView: CropOverlay =
                when (typedArray.getInt(5, 1)) {
                    0 -> NoneCropOverlay(context, null, 0, attrs)
                    1 -> RectangleCropOverlay(context, null, 0, attrs)
                    2 -> CircleCropOverlay(context, null, 0, attrs)
                    // Custom mode needs a layout attribute whose inflated tree holds a CropOverlay
                    // with id cropme_overlay.
                    3 -> {
                        //If the mode is custom, inflate the layout with the given id and use its view with the overlay id as the crop overlay.
                        val layoutId = typedArray.getResourceId(
                            1, -1
                        )
                        val inflated = LayoutInflater.from(context).inflate(layoutId, null)
                        inflated.findViewById<CropOverlay>(R.id.cropme_overlay)
                    }
                    else -> RectangleCropOverlay(context, null, 0, attrs)
                }
            // Every mode ends up with the same id, including the custom one.
            overlayView.id = R.id.cropme_overlay
            overlayView.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            addView(overlayView, 1)
            overlay = overlayView

            //Obtain the initial scale attribute.
            initialScale = typedArray.getFloat(4, 2.0f)

            //Obtain the width and height ratios.
            widthRatio = typedArray.getFraction(3, 1, 1, 0.8f)
            heightRatio = typedArray.getFraction(2, 1, 1, 0.8f)
        } finally {
            // This runs in finally, so the typed array is recycled even if creating the views or
            // inflating the overlay throws.
            typedArray.recycle()
        }

        //These properties have to be initialized after the layout pass so they can be set during a pre draw pass.
        val observer = viewTreeObserver
        // Measured sizes are only known after measure, so the frame is built in the first
        // pre-draw. The listener then removes itself, so the gesture is bound once.
        observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                //Calculate the bounds of the cropping rectangle
                val centerX = measuredWidth.toFloat()
                val centerY = measuredHeight.toFloat()
                // The frame is centred and scaled by the ratios, which default to 0.8. Example:
                // 1000x800 gives width 800 and height 640, with left 100, top 80, right 900,
                // bottom 720.
                val width = measuredWidth * widthRatio
                val height = measuredHeight * heightRatio
                val left = (centerX - width) / 2
                val top = (centerY - height) / 2
                val right = (centerX + width) / 2
                val bottom = (centerY + height) / 2

                //Set the bounds of the cropping rectangle on the image view
                val frame = RectF(left, top, right, bottom)
                imageView.frame = frame
                imageView.requestLayout()

                //Set the overlay rectangle
                overlay.frame = frame
                overlay.requestLayout()

                //Set the crop gesture and bind it to the overlay and touch listener
                cropRect = frame
                val gesture = CropGesture.create(imageView, frame, initialScale)
                val binding = CropGestureBinding(overlay, gesture)
                binding.targetView.setOnTouchListener(CropTouchListener(binding))

                //Remove the observer from the current live view tree observer
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(this)
                } else {
                    //Or remove it from the temp observer
                    overlay.viewTreeObserver.removeOnPreDrawListener(this)
                }
                // Returning true lets this frame draw with the new bounds.
                return true
            }
        })
    }

    /**
     * Adds a new [OnCropListener].
     *
     * @param listener The listener that is called when the crop action is performed.
     */
    fun addOnCropListener(listener: OnCropListener) {
        // Registering the same listener twice still calls it once. The copy-on-write list also
        // lets the worker thread iterate while listeners are added.
        listeners.addIfAbsent(listener)
    }

    /**
     * Crops the visible bitmap and posts the result to the registered [OnCropListener]s.
     */
    @MainThread
    fun crop() {
        // Nothing happens until the first pre-draw has set cropRect. Handler() binds to the
        // calling thread's looper, so onSuccess is posted back to the main thread.
        cropRect?.let { cropRect ->
            val handler = Handler()
            val bitmapHitRect = Rect()
            imageView.getHitRect(bitmapHitRect)
            // The drawable must be a BitmapDrawable. Otherwise the cast throws on the calling
            // thread and no listener is called.
            val processed = imageView.drawable as BitmapDrawable
            val source = processed.bitmap
            // Scaling the source to the on-screen hit rect makes frame coordinates map 1:1 to
            // bitmap pixels. Example: hit rect left 50 and frame left 100 give x = 50. Width and
            // height are capped at the bitmap size.
            val crop: () -> Unit = {
                val bitmap =
                    Bitmap.createScaledBitmap(source, bitmapHitRect.width(), bitmapHitRect.height(), false)
                val x = (cropRect.left - bitmapHitRect.left).toInt()
                val y = (cropRect.top - bitmapHitRect.top).toInt()
                val width =
                    if (cropRect.width()
                            .toInt() > bitmap.width
                    ) bitmap.width else cropRect.width().toInt()
                val height =
                    if (cropRect.height()
                            .toInt() > bitmap.height
                    ) bitmap.height else cropRect.height().toInt()
                try {
                    // This throws if x or y is negative or the region passes the bitmap edge.
                    // onFailure is then posted to the main thread as well.
                    val cropped = Bitmap.createBitmap(bitmap, x, y, width, height)
                    handler.post {
                        listeners.forEach { listener ->
                            listener.onSuccess(cropped)
                        }
                    }
                } catch (e: Exception) {
                    //Catch the exception and report an error
                    handler.post {
                        listeners.forEach { listener ->
                            listener.onFailure(e)
                        }
                    }
                }
            }
            // Scaling and cropping run on a new thread, off the main thread.
            thread(block = crop)
        }
    }

    /**
     * Checks if the [CropLayout] has an image.
     *
     * @return True if the image exists, false otherwise.
     */
    fun hasImage(): Boolean {
        return imageView.drawable != null
    }

    /**
     * Sets a bitmap to the [CropLayout].
     *
     * @param bitmap The bitmap to be set.
     */
    fun setBitmap(bitmap: Bitmap) {
        // Set image
        imageView.setImageBitmap(bitmap)
        imageView.requestLayout()
    }

    /**
     * Sets a URI to the [CropLayout].
     *
     * @param uri Uri of the image.
     */
    fun setUri(uri: Uri) {
        Glide.with(context)
            .asBitmap()
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).disallowHardwareConfig())
            .skipMemoryCache(true)
            .load(uri)
            .into(imageView)
        imageView.requestLayout()
    }
}
