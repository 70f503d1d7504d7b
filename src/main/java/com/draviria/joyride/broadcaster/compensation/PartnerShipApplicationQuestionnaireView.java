/*
 * Shows partnership questions in a list with a fixed height and a light grey background. The
 * caller's boolean listener goes to the adapter together with the questions.
 */
package com.draviria.joyride.broadcaster.compensation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.broadcaster.compensation.popup.PartnershipQuestionAdapter;
import app.support.AppUtils;

import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PartnerShipApplicationQuestionnaireView extends RecyclerView {
    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public PartnerShipApplicationQuestionnaireView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        // Whatever height the parent offers, the list is measured at exactly 240dp turned into
        // pixels. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(240.0f, context.getResources()), MeasureSpec.EXACTLY));
    }

    /**
     * Each call replaces the layout manager and adapter, so the list shows only the questions from
     * the latest call.
     */
    public final void setQuestions(List<PartnershipQuestionModel> list, Function1<? super Boolean, Unit> answerListener) {
        setBackgroundColor(Color.parseColor("#f7f7f7"));
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new PartnershipQuestionAdapter(list, answerListener));
    }
}
