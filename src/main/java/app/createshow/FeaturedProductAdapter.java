/*
 * Binds featured-show products to rows showing a rounded product image over a coloured rounded
 * background, plus a dollar price. Rows are inflated from item_show_product. Each bind looks the
 * image and price views up by id and fills them from the item at that position.
 */
package app.createshow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.battle.analytics.ImageUtils;
import k.a.a.util.ImageRequestBuilder;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import app.util.Utils;

import com.bumptech.glide.request.RequestOptions;
import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FeaturedProductAdapter extends RecyclerView.Adapter<FeaturedProductAdapter.ProductViewHolder> {
    /**
     * Refers to the list passed to the constructor; the row count is its size.
     */
    public final List<BaseGameContent> products;

    /**
     * Keeps no view references, so every bind looks views up again through itemView.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(View view) {
            super(view);
        }
    }

    public FeaturedProductAdapter(List<? extends BaseGameContent> list) {
        Intrinsics.checkParameterIsNotNull(list, "productsList");
        this.products = (List<BaseGameContent>) list;
    }

    public int getItemCount() {
        return this.products.size();
    }

    /**
     * Every item must be a FeaturedShowGSContent, since the cast throws ClassCastException for any
     * other BaseGameContent subtype. Its image list must also be non-empty, because the first
     * image is always loaded.
     */
    public void onBindViewHolder(ProductViewHolder productViewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(productViewHolder, "viewHolder");
        BaseGameContent baseGameContent = this.products.get(position);
        Intrinsics.checkParameterIsNotNull(baseGameContent, "product");
        FeaturedShowGSContent featuredShowGSContent = (FeaturedShowGSContent) baseGameContent;
        View view = productViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        ImageView productImageView = (ImageView) view.findViewById(ViewIds.iv_product);
        Intrinsics.checkExpressionValueIsNotNull(productImageView, "itemView.iv_product");
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The 6dp corner radius matches the 6dp
        // rounded-corner transform on the image, so the background and the picture share the same
        // corners.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(Utils.dpToPx(productViewHolder.itemView, "itemView", 6.0f));
        View view2 = productViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
        gradientDrawable.setColor(ContextCompat.getColor(view2.getContext(), R.color.featured_show_product_background));
        productImageView.setBackground(gradientDrawable);
        View view3 = productViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
        Context context = view3.getContext();
        View view4 = productViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
        // The same iv_product view is looked up again. Glide then loads the first image as a
        // bitmap with the 6dp rounded-corner transform applied and puts it into that view.
        ImageView imageView2 = (ImageView) view4.findViewById(ViewIds.iv_product);
        ((ImageRequestBuilder) ImageUtils.getGlideRequestManagerFromContext(context).asBitmap().load(featuredShowGSContent.getImages().get(0))).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(context, AppUtils.dpToPx(6.0f, context.getResources()), 0, RoundedCornersTransform.CornerType.CENTRE_CROP_ALL))).into(imageView2);
        View view5 = productViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
        TextView productPriceView = (TextView) view5.findViewById(ViewIds.tv_prodiuct_price);
        Intrinsics.checkExpressionValueIsNotNull(productPriceView, "itemView.tv_prodiuct_price");
        // The subscriber price is formatted with a dollar sign through AppUtils.formatCountBoxed.
        productPriceView.setText(AppUtils.formatCountBoxed("$", featuredShowGSContent.getSubscriberPrice()));
    }

    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_show_product, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflateLayout, "view");
        return new ProductViewHolder(inflateLayout);
    }
}
