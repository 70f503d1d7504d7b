/*
 * Recording control overlay that inflates its layout, binds its buttons and forwards taps to an
 * IVideoRecordingDelegate. A tap on start while the view is shown hides the close, start and
 * prompter views, asks the delegate to initialise the recorder and starts a
 * RecorderCountdownTimer. Stop, close and flip taps reach the delegate only when one is set, and
 * flip also plays a half-turn animation on the flip button. Every constructor calls setUpViews, so
 * the views are bound before any setter runs.
 */
package com.draviria.joyride.audition.audition_creation.view.customView;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audition.timer.RecorderCountdownTimer;
import app.battle.analytics.JoyrideUtils;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.audition_creation.interactor.IVideoRecordingDelegate;
import com.draviria.joyride.views.ViewClickedAnimDelegate;

public class RecorderView extends ConstraintLayout {
    public View recordStart,closeButton;
    public ImageView flipButton;
    public FrameLayout recordStop;
    public ProgressBar progressBar;
    public TextView prompter,countDown;
    public int totalDuration = 10;
    public IVideoRecordingDelegate delegate;
    public boolean interactionEnabled = true;

    public RecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews();
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews();
    }

    public RecorderView(Context context) {
        super(context);
        setUpViews();
    }

    public final void setUpViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_recording, this);
        progressBar = view.findViewById(R.id.progress);
        recordStart = view.findViewById(R.id.recordStart);
        recordStop = view.findViewById(R.id.recordStop);
        prompter= view.findViewById(R.id.prompter);
        countDown = view.findViewById(R.id.countDown);
        flipButton = view.findViewById(R.id.flip);
        closeButton = view.findViewById(R.id.close);
        // This handler calls the delegate without a null check, so setDelegate must run before
        // start can be tapped while the view is shown.
        JoyrideUtils.setTouchAnimation(recordStart, null,(ViewClickedAnimDelegate) ()->{
            if(isShown()) {
                closeButton.setVisibility(GONE);
                recordStart.setVisibility(GONE);
                prompter.setVisibility(GONE);
                delegate.initRecorder();
                // Each accepted tap creates a new timer with this view, a 4100 ms total, a 1000 ms
                // interval and an array holding 3.
                new RecorderCountdownTimer(RecorderView.this, 4100, 1000, new int[]{3}).start();
            }
        });
        JoyrideUtils.setTouchAnimation(recordStop, null,(ViewClickedAnimDelegate) ()->{
            if(delegate!=null)
            delegate.stopRecording();
        });
        closeButton.setOnClickListener(view1 -> {
            if(delegate!=null){
                delegate.cancelRecording();
            }
        });
        // The animator is loaded once with a 300 ms duration and reused on every flip tap; its
        // target is set below during setup, before any tap can start it.
        Animator oa1 = AnimatorInflater.loadAnimator(getContext(), R.animator.flip_half_horizontal).setDuration(300);
        flipButton.setOnClickListener((view1)->{
            oa1.start();
            if(delegate!=null)
                delegate.cameraFlipped();
        });
        oa1.setTarget(flipButton);

    }

    /**
     * Calls made while the view isn't shown are dropped, so an enabled state set at that time is
     * never applied.
     */
    public void setRecordStartEnabled(boolean enabled){
        if(isShown())
        recordStart.setEnabled(enabled);
    }

    public void setDelegate(IVideoRecordingDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Unlike setRecordStartEnabled, this works whether or not the view is shown, and it switches
     * the start button and prompter together.
     */
    public void setRecordStartVisibilty(boolean toBeShown){
        if(toBeShown) {
            recordStart.setVisibility(VISIBLE);
            prompter.setVisibility(VISIBLE);
        }else {
            recordStart.setVisibility(GONE);
            prompter.setVisibility(GONE);
        }
    }


    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setInteractionEnabled(boolean interactionEnabled) {
        this.interactionEnabled = interactionEnabled;
    }
}
