/*
 * Shows a themed end-of-game panel in one of five modes; it is built once from an inflated layout
 * and restyled on each showScreen call. setUpTheme must run before showScreen, which reads the
 * theme through a weak reference, styles every view, picks texts, buttons and a Lottie file by
 * ScreenType, then staggers entrance animations on the caller's Handler. A button tap goes through
 * onClick to the OnActionButtonClick listener and then hides the content, except the chest button
 * on LOOT_DROP. screenType is shared state: written by showScreen, read by onClick and by the
 * delayed playback runnable.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;

import java.lang.ref.WeakReference;

import app.battle.analytics.JoyrideUtils;
import app.crash.CrashHandler;
import app.gameshow.host.GameShowTheme;
import app.support.AppUtils;

public class FinishGameGenericScreenView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Each method is called from onClick only when a listener is set: onOkButtonClick for
     * btn_gray, onNoThanksToInviteButtonClick for btn_no, onKeepWatchingClicked for
     * btn_keep_watching, onInviteFriendsClick for btn_continue, while onOpenChestButtonClick and
     * onKeyClaimed share btn_neon and are chosen by the current screenType.
     */
    public interface OnActionButtonClick{
        void onInviteFriendsClick();

        void onNoThanksToInviteButtonClick();

        void onOkButtonClick();

        void onKeepWatchingClicked();

        void onOpenChestButtonClick();

        void onKeyClaimed();
    }

    public enum ScreenType {
        ELIMINATED,
        ELIMINATED_NO_INVITE,
        CONGRATULATIONS,
        LOOT_DROP, NOTHING_FOUND
    };

    /**
     * Null until setOnActionButtonClick; taps are still handled with no listener and still hide
     * the content.
     */
    public OnActionButtonClick actionListener;
    public LinearLayout contentLayout;
    public WeakReference<GameShowTheme> themeRef;
    /**
     * The five style fields are copied from the theme by setUpTheme and applied on each
     * showScreen; buttonBackground is a drawable resource id, the other four are colour values
     * passed to setTextColor or setBackgroundColor.
     */
    public int backgroundColor;
    public int titleColor;
    public int subtitleColor;
    public int buttonTextColor;
    public int buttonBackground;
    /**
     * Last type given to showScreen, null before the first call.
     */
    public ScreenType screenType;


    public FinishGameGenericScreenView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Called by every constructor, so contentLayout and the click routing exist before any other
     * method runs.
     */
    public void initViews(){
        //inflate layout
        View view = LayoutInflater.from(getContext()).inflate(R.layout.generic_finish_layout_view,this);
        // With this as root the layout is attached as a child and inflate returns this view, so
        // every lookup searches the whole panel.
        contentLayout = (LinearLayout)view.findViewById(R.id.ll_content_generic);
        view.findViewById(R.id.btn_neon).setOnClickListener(this);
        view.findViewById(R.id.btn_gray).setOnClickListener(this);
        view.findViewById(R.id.btn_no).setOnClickListener(this);
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
        view.findViewById(R.id.btn_keep_watching).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_gray:
                if (actionListener != null){
                    actionListener.onOkButtonClick();
                }
                break;
            // For btn_neon the callback depends on screenType; on the three other types, or with
            // no listener, nothing is called but the content is still hidden below.
            case R.id.btn_neon:
                if (actionListener != null){
                    switch (screenType){
                        case LOOT_DROP:
                        // Returning skips the hiding code; this happens only when a listener is
                        // set, because the null check wraps this switch.
                        actionListener.onOpenChestButtonClick();
                            // the screen stays as it is while the chest opens
                            return;
                        case CONGRATULATIONS:
                            actionListener.onKeyClaimed();
                            break;
                    }
                }
                break;
            case R.id.btn_no:
                if (actionListener != null){
                    actionListener.onNoThanksToInviteButtonClick();
                }
                break;
            case R.id.btn_keep_watching:
                if (actionListener != null){
                    actionListener.onKeepWatchingClicked();
                }
                break;
            case R.id.btn_continue:
                if (actionListener != null){
                    actionListener.onInviteFriendsClick();
                }
                break;
        }
        //hide the whole screen
        contentLayout.findViewById(R.id.tv_title_generic).setVisibility(View.INVISIBLE);
        // Runs after the listener call for every other tap: titles and the animation turn
        // INVISIBLE, button groups and the two main buttons turn GONE, and confetti is cancelled.
        // These views come back only when the next showScreen sets them VISIBLE or passes them to
        // animateIn; tvPrizeInfo is not touched here.
        contentLayout.findViewById(R.id.gtv_title).setVisibility(View.INVISIBLE);
        contentLayout.findViewById(R.id.tv_subtitle_generic).setVisibility(View.INVISIBLE);
        contentLayout.findViewById(R.id.rl_buttons).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.fl_buttons).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.btn_neon).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.btn_gray).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.animationLottie).setVisibility(View.INVISIBLE);
        LottieAnimationView confettiLottie = contentLayout.findViewById(R.id.confettiLottie);
        confettiLottie.cancelAnimation();
        confettiLottie.setVisibility(View.INVISIBLE);
    }

    public void setOnActionButtonClick(OnActionButtonClick actionListener)
    {
        this.actionListener = actionListener;
    }

    public void setUpTheme(GameShowTheme views)
    {
        // Only the theme object is held weakly; these five values are copied now, so later theme
        // changes need another call, while the remaining theme fields are read directly by
        // showScreen each time.
        themeRef = new WeakReference<GameShowTheme>(views);
        this.backgroundColor = views.finishPopupColor;
        this.titleColor = views.titleTextColor;
        this.subtitleColor = views.dividerColorRes;
        this.buttonTextColor = views.finishPopupTextColor;
        this.buttonBackground = views.buttonNeonRes;
    }

    public FinishGameGenericScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FinishGameGenericScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FinishGameGenericScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Needs setUpTheme first. prizeInfo is read only by the two ELIMINATED types, and every
     * delayed step is posted to handler; since those steps change views, handler should post to
     * the UI thread.
     */
    public void showScreen(final ScreenType screenType, final Handler handler,String prizeInfo){

        final GameShowTheme views = themeRef.get();
        // Nothing is shown if the weakly held theme was collected.
        if (views == null){
            return;
        }
        //first slide up the content view
        YoYo.with(Techniques.SlideInUp).duration(400).playOn(this);
        // The slide-up on the whole panel starts at once; its children are faded in later by
        // animateIn.
        TextView tv_title = contentLayout.findViewById(R.id.tv_title_generic);
        TextView tvPrizeInfo = contentLayout.findViewById(R.id.tvPrizeInfo);
        GradientTextView gtv_title = contentLayout.findViewById(R.id.gtv_title);
        TextView tv_subtitle = contentLayout.findViewById(R.id.tv_subtitle_generic);
        LottieAnimationView animatedImageView = contentLayout.findViewById(R.id.animationLottie);
        Button btn_neon = contentLayout.findViewById(R.id.btn_neon);
        Button btn_continue = contentLayout.findViewById(R.id.btn_continue);
        Button btn_keep_watching = contentLayout.findViewById(R.id.btn_keep_watching);
        Button btn_no = contentLayout.findViewById(R.id.btn_no);
        LinearLayout ll_content_generic = contentLayout.findViewById(R.id.ll_content_generic);

        // Stored before any styling so onClick and the delayed runnable see this call's type.
        this.screenType = screenType;

        // The animation height starts at 80 dp and the title size at 30 dip; both ELIMINATED types
        // lower them to 60 dp and 26 when prizeInfo is non-null, e.g. ELIMINATED with a prize line
        // gives a 60 dp animation and a 26 dip title.
        int height60 = AppUtils.dpToPx(80,getResources());
        int textSize30 = 30;
        // Generic theme styling comes first because most cases below override tv_title's colour;
        // reversing the order would lose those overrides.
        tv_title.setTextColor(titleColor);
        tv_subtitle.setTextColor(subtitleColor);
        tvPrizeInfo.setTextColor(getResources().getColor(views.subtitleColorRes));
        btn_neon.setBackgroundResource(buttonBackground);
        btn_continue.setBackgroundResource(buttonBackground);
        btn_neon.setTextColor(buttonTextColor);
        btn_continue.setTextColor(buttonTextColor);
        btn_keep_watching.setBackgroundResource(buttonBackground);
        btn_keep_watching.setTextColor(buttonTextColor);
        btn_no.setText(views.stayButtonText);
        btn_no.setTextColor(getResources().getColor(views.buttonTextColorRes));
        btn_no.setBackgroundResource(views.buttonBackgroundRes);
        ll_content_generic.setBackgroundColor(backgroundColor);

        // Each case sets texts, picks a button row, loads a Lottie asset and schedules its button
        // at 700 ms: LOOT_DROP and NOTHING_FOUND use rl_buttons with btn_neon or btn_gray
        // respectively, the ELIMINATED types use fl_buttons, and CONGRATULATIONS uses btn_neon
        // plus confetti.
        switch (screenType){
            case LOOT_DROP:
                tv_title.setText("Loot Drop!");
                tvPrizeInfo.setVisibility(View.GONE);
                gtv_title.setVisibility(View.GONE);
                tv_title.setTextColor(JoyrideUtils.getColorOrDefault(getContext(),R.color.black_two));
                tv_subtitle.setText("Open the magic chest and\nsee what’s inside!");
                contentLayout.findViewById(R.id.fl_buttons).setVisibility(View.GONE);
                contentLayout.findViewById(R.id.rl_buttons).setVisibility(View.VISIBLE);
                contentLayout.findViewById(R.id.btn_gray).setVisibility(View.GONE);
                animatedImageView.setAnimation("ChestOpen.json");
                Button btn_neon2 = (Button) contentLayout.findViewById(R.id.btn_neon);
                btn_neon2.setText(R.string.open_chest);
                animateIn(handler, btn_neon2, 700, Techniques.Landing, 500);
            break;
            case ELIMINATED_NO_INVITE:
                // A null prizeInfo hides the prize line and keeps the larger defaults.
                if (prizeInfo != null){
                    tvPrizeInfo.setVisibility(View.VISIBLE);
                    tvPrizeInfo.setText(prizeInfo);
                    height60 = AppUtils.dpToPx(60,getResources());
                    textSize30 = 26;
                }else{
                    tvPrizeInfo.setVisibility(View.GONE);
                }
                tv_title.setText(views.eliminatedTitle);
                gtv_title.setVisibility(View.GONE);
                tv_title.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), views.titleColorRes));
                tv_subtitle.setText("You chose not to continue playing. Use your key next time to play!");
                contentLayout.findViewById(R.id.rl_buttons).setVisibility(View.GONE);
                contentLayout.findViewById(R.id.fl_buttons).setVisibility(View.VISIBLE);
                contentLayout.findViewById(R.id.btn_keep_watching).setVisibility(View.VISIBLE);
                // Only btn_keep_watching shows here, with the ll_buttons row hidden, the reverse
                // of ELIMINATED.
                contentLayout.findViewById(R.id.ll_buttons).setVisibility(View.GONE);
                animatedImageView.setAnimation("Eliminated.json");
                animateIn(handler, contentLayout.findViewById(R.id.btn_keep_watching), 700, Techniques.Landing, 500);
                break;
            case ELIMINATED:
                if (prizeInfo != null){
                    tvPrizeInfo.setVisibility(View.VISIBLE);
                    tvPrizeInfo.setText(prizeInfo);
                    height60 = AppUtils.dpToPx(60,getResources());
                    textSize30 = 26;
                }else{
                    tvPrizeInfo.setVisibility(View.GONE);
                }
                tv_title.setText(views.eliminatedTitle);
                gtv_title.setVisibility(View.GONE);
                tv_title.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), views.titleColorRes));
                tv_subtitle.setText("Use a key to continue playing!\n Earn keys by inviting friends!");
                contentLayout.findViewById(R.id.rl_buttons).setVisibility(View.GONE);
                contentLayout.findViewById(R.id.fl_buttons).setVisibility(View.VISIBLE);
                // ll_buttons is shown and animated as one group while btn_keep_watching stays
                // hidden.
                contentLayout.findViewById(R.id.btn_keep_watching).setVisibility(View.GONE);
                contentLayout.findViewById(R.id.ll_buttons).setVisibility(View.VISIBLE);
                animatedImageView.setAnimation("Eliminated.json");
                animateIn(handler, contentLayout.findViewById(R.id.ll_buttons), 700, Techniques.Landing, 500);
                break;
            case NOTHING_FOUND:
                tv_title.setText("Well that Sucks");
                tvPrizeInfo.setVisibility(View.GONE);
                gtv_title.setVisibility(View.GONE);
                tv_title.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.black_two));
                tv_subtitle.setText("Your chest was empty...\nbetter luck next time");
                contentLayout.findViewById(R.id.fl_buttons).setVisibility(View.GONE);
                contentLayout.findViewById(R.id.rl_buttons).setVisibility(View.VISIBLE);
                contentLayout.findViewById(R.id.btn_neon).setVisibility(View.GONE);
                animatedImageView.setAnimation("DeadEye.json");
                animateIn(handler, contentLayout.findViewById(R.id.btn_gray), 700, Techniques.Landing, 500);
            break;
            case CONGRATULATIONS:
                // The gradient title replaces tv_title here, which is why the title animation
                // after the switch picks gtv_title for this type.
                tv_title.setVisibility(View.GONE);
                tvPrizeInfo.setVisibility(View.GONE);
                gtv_title.getTextView().setText("Congratulations!");
                tv_subtitle.setText("You found a key! Use this key during your next game.");
                contentLayout.findViewById(R.id.fl_buttons).setVisibility(View.GONE);
                contentLayout.findViewById(R.id.rl_buttons).setVisibility(View.VISIBLE);
                contentLayout.findViewById(R.id.btn_gray).setVisibility(View.GONE);
                animatedImageView.setAnimation("Key.json");
                Button btn_neon3 = (Button) contentLayout.findViewById(R.id.btn_neon);
                btn_neon3.setText(R.string.claim_key);
                animateIn(handler, contentLayout.findViewById(R.id.btn_neon), 700, Techniques.Landing, 500);
                // Confetti fades in at 850 ms, the moment the delayed runnable starts its
                // playback.
                animateIn(handler, contentLayout.findViewById(R.id.confettiLottie), 850, Techniques.Landing, 500);
            break;
        }

        // Applied after the switch so the lowered size from the ELIMINATED cases takes effect; it
        // also runs for CONGRATULATIONS, where tv_title is GONE.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize30);
        // Resulting schedule: title at 400 ms, subtitle at 550, buttons at 700 from the switch,
        // animation at 850.
        animateIn(handler, screenType == ScreenType.CONGRATULATIONS?gtv_title:tv_title, 400, Techniques.Landing, 500);
        animateIn(handler,tv_subtitle, 550, Techniques.Landing, 500);

        // With a countdown the Lottie view is removed and never played; height60 is applied only
        // without one.
        if (!views.hasCountdown){
            ViewGroup.LayoutParams layoutParams = animatedImageView.getLayoutParams();
            layoutParams.height = height60;
            animatedImageView.setLayoutParams(layoutParams);
            animateIn(handler, contentLayout.findViewById(R.id.animationLottie), 850, Techniques.Landing, 500);
        }else{
            //hide lottie view
            animatedImageView.setVisibility(View.GONE);
        }

        // The 850 ms delay matches the animation view's fade-in, so playback starts as it appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // views is the theme captured at call time, so this check agrees with the one
                // above.
                if (!views.hasCountdown){
                    ((LottieAnimationView)contentLayout.findViewById(R.id.animationLottie)).playAnimation();
                }

                // This reads the field, not the parameter, so a later showScreen call before the
                // delay ends decides whether confetti plays.
                if (FinishGameGenericScreenView.this.screenType == ScreenType.CONGRATULATIONS){
                    ((LottieAnimationView)contentLayout.findViewById(R.id.confettiLottie)).playAnimation();
                }
            }
        },850);
    }

    /**
     * Sets alpha to 0 at once so an already visible view stays unseen until its turn, then after
     * time ms makes it VISIBLE and plays technique for duration ms. Only Errors are caught: they
     * are reported and alpha is forced to 1 so the view still shows, just without the animation.
     */
    public final void animateIn(final Handler handler, final View view, final long time, final Techniques technique, final int duration) {
        view.setAlpha(0.0f);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                try {
                    YoYo.with(technique).duration((long) duration).playOn(view);
                } catch (Error e) {
                    CrashHandler.reportException(e);
                    view.setAlpha(1.0f);
                }
            }
        }, time);
    }

}
