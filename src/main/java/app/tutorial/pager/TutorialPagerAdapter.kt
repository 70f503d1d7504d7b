/*
 * Supplies tutorial pages to a ViewPager, one per image key. Each page is inflated from
 * item_view_tutorial and shows the bitmap that AppManager's cache holds for that key.
 */
package app.tutorial.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import app.ViewIds

class TutorialPagerAdapter(private val context: Context,
                           private val images: List<String>):PagerAdapter()  {
    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The inflated page view itself is the key object returned by instantiateItem, so an
        // identity match is enough. The layout's root must be a ConstraintLayout for the cast to
        // succeed.
        return view == `object` as ConstraintLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as
                LayoutInflater
        val layout = inflater.inflate(R.layout.item_view_tutorial, container, false)
        val ref = AppManager.getInstance().cacheHandler.getBitmapFromCache(images[position])
        // When no bitmap is cached for the key, the image view keeps whatever the layout defines.
        ref?.let {
            layout.findViewById<ImageView>(ViewIds.tut_image).setImageBitmap(ref)
        }
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView(`object` as View)
    }
}
