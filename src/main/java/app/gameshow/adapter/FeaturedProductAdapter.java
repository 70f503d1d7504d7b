/*
 * Supplies a ViewPager with one page per image URL, each page an inflated layout whose image view
 * gets that URL loaded with rounded corners. The pager calls getCount for the page total,
 * instantiateItem to build and attach a page, isViewFromObject to match a page to its key, and
 * destroyItem to detach it. The inflated view itself serves as the key throughout, so these calls
 * agree by identity of the same object.
 */
package app.gameshow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draviria.joyride.R;

import java.util.List;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import k.a.a.util.ImageRequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import kotlin.jvm.internal.Intrinsics;

public final class FeaturedProductAdapter extends PagerAdapter {

    /**
     * May be null; getCount then reports zero pages and instantiateItem skips the image load,
     * leaving the page without a picture.
     */
    public final List<String> imageUrls;
    /**
     * Overwritten with the container's context on each instantiateItem call and read by the image
     * request that follows it.
     */
    public Context      context;

    public FeaturedProductAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // A null container or object ends in an exception before the cast; the container must also
        // be a ViewPager or the cast fails.
        if (viewGroup == null) {
            Intrinsics.checkParameterIsNotNull(null, "container");
            throw null;
        }
        if (object == null) {
            Intrinsics.checkParameterIsNotNull(null, "object");
            throw null;
        }
        ((ViewPager) viewGroup).removeView((View) object);
    }

    @Override
    public int getCount() {
        List<String> imageUrls = this.imageUrls;
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        if (viewGroup == null) {
            Intrinsics.checkParameterIsNotNull(null, "container");
            throw null;
        }
        Context containerContext = viewGroup.getContext();
        Intrinsics.checkExpressionValueIsNotNull(containerContext, "container.context");
        this.context = containerContext;
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // Inflated with attachToRoot false so that the explicit addView below attaches the page
        // exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.view_featured_product, viewGroup, false);
        if (imageUrls != null) {
            ImageRequestBuilder<Drawable> request = JoyrideUtils.getGlideRequestManagerFromContext(this.context).load(
                    imageUrls.get(position));
            Context transformContext = this.context;
            // The 6dp corner radius is converted to pixels through the current resources before
            // the transform is built, and the result goes into the layout's image view.
            request.applyAnyOptions(RequestOptions.bitmapTransform(new RoundedCornersTransform(
                    transformContext, AppUtils.dpToPx(6F, transformContext.getResources()), 0, RoundedCornersTransform.CornerType.ALL)))
                        .into((ImageView) view.findViewById(ViewIds.featured_question_show_imageView));
        }
        ((ViewPager) viewGroup).addView(view);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
        if (object == null) {
            Intrinsics.checkParameterIsNotNull(null, "object");
            throw null;
        }
        // Each page view is returned as its own key, so equality of the two arguments decides the
        // match.
        return Intrinsics.areEqual(view, object);
    }


}
