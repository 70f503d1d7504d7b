/*
 * Feeds a looping onboarding pager. It reports Int.MAX_VALUE pages to the ViewPager, while
 * getRealCount gives the number of images. Each page position wraps onto the image and text lists.
 * Every page is a freshly inflated view that is added to the container, returned as that page's
 * key object, and later removed when the page is destroyed.
 */
package app.countrypicker

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import app.ViewIds

import com.draviria.joyride.R
import com.draviria.joyride.adapters.LoopingPagerAdapter

class IntroPagerAdapter(val context: Context, val images: List<Drawable>, val texts: List<String>) :
    PagerAdapter(), LoopingPagerAdapter {
    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    override fun getRealCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches it.
        return view === obj as ConstraintLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_view_onboarding_intro, container, false)
        val imageView = view.findViewById(ViewIds.image) as ImageView
        // Positions wrap by realCount: with 3 images, position 7 shows index 1 (7 % 3). texts
        // needs at least as many entries as images, and an empty images list makes the modulo
        // divide by zero.
        imageView.setImageDrawable(images[position % realCount])

        val bottomText = view.findViewById(ViewIds.bottom_text) as TextView
        bottomText.text = texts[position % realCount]

        container.addView(view)
        return view as Any
    }
}
