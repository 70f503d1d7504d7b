/*
 * A vertical RecyclerView that lists guest users through a GuestListAdapter and never grows taller
 * than 300dp. setGuestList installs a new linear layout manager and adapter on each call and hands
 * the consumer to the adapter, while onMeasure swaps the parent's height constraint for its own.
 */
package com.draviria.joyride.game.gameshow.community.view;

import android.content.Context;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.List;

import app.crush.guest.adapter.GuestListAdapter;
import app.support.AppUtils;

public final class CommunityGuestView extends RecyclerView {
   public CommunityGuestView(Context context) {
      super(context, null, 0);
   }

   public final void setGuestList(List<? extends ExtendedUserModel> list, Consumer<Integer> consumer) {
      // Each call replaces both the layout manager and the adapter, so any earlier scroll position
      // and adapter state are dropped.
      setLayoutManager(new LinearLayoutManager(this.getContext()));
      this.setAdapter(new GuestListAdapter(list, consumer));
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Integer.MIN_VALUE, used as the mode below, has the same bit pattern as
      // MeasureSpec.AT_MOST. The list therefore sizes to its content up to the 300dp limit,
      // whatever height the parent offered.
      Context context = this.getContext();
      // caps the height at 300dp
      int heightSpec = View.MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(300.0F, context.getResources()), Integer.MIN_VALUE);
      super.onMeasure(widthMeasureSpec, heightSpec);
   }
}
