/*
 * RecyclerView adapter that turns a list of release points into rows, one per item. Each bind pads
 * the row and fills its text view either from HTML or as plain black text. It then shows at most
 * one of two bullet views, chosen by matching the point's prefix value against PrefixBulletType.
 * The list and the vertical padding are fixed at construction and read on every bind.
 */
package app.melbera;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.ReleasePointItem;

import java.util.List;

import app.ViewIds;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class ReleasePointAdapter extends RecyclerView.Adapter {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (parent == null) {
			Intrinsics.checkParameterIsNotNull(null, "parent");
			throw null;
		} else {
			// Inflated without a parent, so layout parameters on the row's root in XML are not
			// applied against the RecyclerView.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_point_layout, (ViewGroup) null);
			Intrinsics.checkExpressionValueIsNotNull(view, "view");
			return new ReleasePointViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ReleasePointViewHolder viewHolder = (ReleasePointViewHolder) holder;
		if (viewHolder == null) {
			Intrinsics.checkParameterIsNotNull(null, "holder");
			throw null;
		} else {
			// The list is read at bind time, so it must still hold this position; a null element
			// fails the check below.
			ReleasePointItem releasePoint = this.releasePoints.get(position);
			int verticalPadding = this.verticalPadding;
			if (releasePoint == null) {
				Intrinsics.checkParameterIsNotNull(null, "releasePoint");
				throw null;
			} else {
				// Both sides get 15 and the top gets verticalPadding, each passed through the same
				// helper, while bottom padding is 0.
				int horizontalPadding = Utils.dpToPxWithContext(viewHolder.itemView, "itemView", "itemView.context", 15.0F);
				int topPadding = Utils.dpToPxWithContext(viewHolder.itemView, "itemView", "itemView.context", verticalPadding);
				viewHolder.itemView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
				View itemView;
				// isHtmlString is compared with true, so a null flag is treated as plain text.
				if (Intrinsics.areEqual(releasePoint.isHtmlString(), true)) {
					// API 24 and up uses the flags overload with 0, the legacy mode; older
					// releases use the single-argument form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						itemView = viewHolder.itemView;
						Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
						TextView pointText = (LocalizedTextView) itemView.findViewById(ViewIds.tv_release_point);
						Intrinsics.checkExpressionValueIsNotNull(pointText, "itemView.tv_release_point");
						pointText.setText(Html.fromHtml(releasePoint.getText(), 0));
					} else {
						itemView = viewHolder.itemView;
						Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
						TextView pointText = (LocalizedTextView) itemView.findViewById(ViewIds.tv_release_point);
						Intrinsics.checkExpressionValueIsNotNull(pointText, "itemView.tv_release_point");
						pointText.setText(Html.fromHtml(releasePoint.getText()));
					}
				} else {
					// Only plain text sets a color; HTML rows keep whatever color the view already
					// has, including black left from an earlier binding of a recycled row.
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					((LocalizedTextView) itemView.findViewById(ViewIds.tv_release_point)).setTextColor(Color.BLACK);
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					TextView pointText = (LocalizedTextView) itemView.findViewById(ViewIds.tv_release_point);
					Intrinsics.checkExpressionValueIsNotNull(pointText, "itemView.tv_release_point");
					pointText.setText(releasePoint.getText());
				}

				// Visibility 8 is View.GONE and 0 is View.VISIBLE. A null or unmatched prefix
				// value hides both bullet views.
				Integer prefixViewType = releasePoint.getPrefixView();
				// Example: a prefix value of 2 matches BULLET_DASH, so the dash is shown and the
				// dot hidden.
				if (prefixViewType != null && prefixViewType == PrefixBulletType.NOTHING.getValue()) {
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dash, "itemView.view_bullet_dash", 8);
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dot, "itemView.view_bullet_dot", 8);
				} else if (prefixViewType != null && prefixViewType == PrefixBulletType.BULLET_DASH.getValue()) {
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dash, "itemView.view_bullet_dash", 0);
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dot, "itemView.view_bullet_dot", 8);
				} else if (prefixViewType != null && prefixViewType == PrefixBulletType.BULLET_DOT.getValue()) {
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dash, "itemView.view_bullet_dash", 8);
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dot, "itemView.view_bullet_dot", 0);
				} else {
					itemView = viewHolder.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dash, "itemView.view_bullet_dash", 8);
					Utils.setVisibilityById(itemView, ViewIds.view_bullet_dot, "itemView.view_bullet_dot", 8);
				}

			}
		}
	}

	@Override
	public int getItemCount() {
		// Counts the caller's list as it is now, since the list is held by reference and not
		// copied.
		return this.releasePoints.size();
	}

	/**
	 * Holds only the row view; every bind looks up its child views by id again.
	 */
	public final class ReleasePointViewHolder extends RecyclerView.ViewHolder {
		public ReleasePointViewHolder(View itemView) {
			super(itemView);
			if (itemView == null) {
				Intrinsics.checkParameterIsNotNull(null, "itemView");
				throw null;
			}
		}
	}

	public final List<ReleasePointItem> releasePoints;
	/**
	 * Top padding for every row, given to the same helper as the fixed 15 used for the sides.
	 */
	public final int verticalPadding;

	/**
	 * A null list throws; verticalPadding is taken as it is, without a range check.
	 */
	public ReleasePointAdapter(List<ReleasePointItem> releasePointsList, int verticalPadding) {
		super();
		if (releasePointsList == null) {
			Intrinsics.checkParameterIsNotNull(null, "releasePointsList");
			throw null;
		}
		this.releasePoints = releasePointsList;
		this.verticalPadding = verticalPadding;
	}
}
