/*
 * Shows one price-guessing question in three visual stages and reports a guess. showOptions binds
 * the question, shows the product's image and name, loads the image into two image views and sets
 * up a hidden slider that snaps to the question's price options. revealHiddenOptions swaps to a
 * second card with the item details and the slider; lockOptions freezes the slider. showResults
 * shows the right price, then after a configured delay hands over to SoldResultView for the price
 * bars. The slider callback writes selectedValue, which both getScoreForCurrentQuestion and
 * showResults later read, so scoring and the highlighted bar reflect the last snapped price.
 */
package com.draviria.joyride.game.gameshow.sold.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.sold.SoldGSQuestion;
import com.draviria.joyride.models.gameshow.sold.SoldPriceOption;
import com.draviria.joyride.models.gameshow.sold.SoldTurnResultData;
import com.ramotion.fluidslider.FluidSlider;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.gameshow.host.GameShowTheme;
import app.ui.room.RoundedCornersTransform;
import k.a.a.util.ImageRequestBuilder;
import app.support.AppUtils;
import app.support.FontCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SoldQuestionFlowView extends BaseQuestionFlowView {
    /**
     * URL last loaded into both image views; showOptions compares against it so that repeating the
     * same item skips both reloads and their analytics events.
     */
    public String lastImageUrl = "";

    public ImageView productImageView;
    public TextView productNameView;
    public ImageView soldLabelView;
    public TextView priceTagView;
    public LinearLayout productNameParent;
    public TextView productResultOptionText;
    public RelativeLayout priceParent;

    public ImageView productImageOptionView;
    public TextView productNameOptionView;
    public TextView productAdditionOptionView;

    public FrameLayout sliderCallOut;
    public FluidSlider priceSlider;
    public SoldResultView resultView;
    /**
     * Set by each showOptions call; gates whether slider moves are stored, whether the callout
     * appears on reveal, and the slider elevation.
     */
    public boolean enabled;
    /**
     * Snapped price the player picked, always one of the option prices once the slider has moved;
     * showOptions resets it to -1 when a pick is allowed, and a negative value scores zero.
     */
    public float selectedValue;
    /**
     * Read when showOptions formats the slider end labels and bubble, and by showResults for the
     * price tag, so it must be set before those calls to take effect.
     */
    public String currencySymbol = "$"; // Default currency symbol
    public ProductInfoClickListener productInfoClickListener;

    public RelativeLayout productImageCard;
    public RelativeLayout productImageOptionCard;

    /**
     * Never drawn here; only forwarded to SoldResultView.renderPriceBars once results are shown.
     */
    public FrameLayout hostResultView;

    public boolean isHost;
    /**
     * Built once in initViews and applied only by refreshGradient; showOptions and lockOptions
     * clear it again with setGradientBar(null).
     */
    public Shader gradientShader;

    /**
     * All four constructors call initViews after super, so the layout is inflated and the child
     * views looked up whichever constructor the layout inflater uses.
     */
    public SoldQuestionFlowView(Context context) {
        super(context);
        initViews();
    }

    public SoldQuestionFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SoldQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SoldQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // every findViewById below searches inside it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_sold_question, this);
        productImageView = rootView.findViewById(R.id.productImageView);
        productNameView = rootView.findViewById(R.id.productNameText);
        soldLabelView = rootView.findViewById(R.id.productResultViewSoldLabel);
        priceTagView = rootView.findViewById(R.id.soldResultPriceTag);
        productNameParent = rootView.findViewById(R.id.productNameParent);
        productResultOptionText = rootView.findViewById(R.id.productResultOptionText);
        priceParent = rootView.findViewById(R.id.soldResultPriceParent);
        // setShadowLayer gives a soft shadow shifted 5px upward, on API 21 and above only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            productResultOptionText.setShadowLayer(5, 0, -5, JoyrideUtils.getColorOrDefault(getContext(), R.color.black_25));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            productNameView.setShadowLayer(5, 0, -5, JoyrideUtils.getColorOrDefault(getContext(), R.color.black_25));
        }
        productImageCard = rootView.findViewById(R.id.productImageViewCard);
        productImageOptionCard = rootView.findViewById(R.id.productImageOptionViewCard);
        productImageOptionView = rootView.findViewById(R.id.productImageOptionView);
        productNameOptionView = rootView.findViewById(R.id.productNameOptionText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            productNameOptionView.setShadowLayer(5, 0, -5, JoyrideUtils.getColorOrDefault(getContext(), R.color.black_25));
        }
        productAdditionOptionView = rootView.findViewById(R.id.productAdditionOptionText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            productAdditionOptionView.setShadowLayer(5, 0, -5, JoyrideUtils.getColorOrDefault(getContext(), R.color.black_25));
        }
        // Tapping the result text opens the item page through the listener; it does nothing when
        // there is no question, no listener or an empty item URL.
        productResultOptionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SoldGSQuestion soldGSQuestion = (SoldGSQuestion) getGameContent();
                if (soldGSQuestion == null) {
                    return;
                }
                if (productInfoClickListener == null || TextUtils.isEmpty(soldGSQuestion.getItemUrl())) {
                    return;
                }
                productInfoClickListener.onProductInfoClick(soldGSQuestion.getItemUrl());
            }
        });
        priceSlider = rootView.findViewById(R.id.fluidSlider);
        resultView = rootView.findViewById(R.id.resultView);
        sliderCallOut = rootView.findViewById(R.id.sliderCallOut);
        Typeface tf = FontCache.getTypeface(1);
        priceSlider.setTextFont(tf);

        // Vertical gradient between the two colours from y 0 to a third of the slider's desired
        // height; MIRROR repeats it reflected beyond that band.
        gradientShader = new LinearGradient(0, 0, 0, priceSlider.getDesiredHeight() / 3, Color.parseColor("#ffd23e"), Color.parseColor("#ee4266"), Shader.TileMode.MIRROR);
    }

    /**
     * Swaps the solid bar colour for the gradient and invalidates so the slider redraws at once.
     */
    public void refreshGradient() {
        priceSlider.setGradientBar(gradientShader);
        priceSlider.invalidate();
    }

    /**
     * Always throws: a price guess gives a score and a flag, not a right/wrong answer, so callers
     * must use getScoreForCurrentQuestion.
     */
    @Override
    public boolean isAnswerCorrect(GameShowTurnResult turnResult) {
        throw new RuntimeException("Call getScoreForCurrentQuestion(int questionNumber, boolean usedPowerup) instead");
    }

    @Override
    public boolean hasSelection() {
        // Reports the enabled flag from the last showOptions, not whether the slider has been
        // moved.
        return enabled;
    }

    public float getCurrentSelectedValue() {
        return selectedValue;
    }

    /**
     * Yields (0, false) unless a price was picked (non-negative), the question number matches the
     * bound question and content exists; otherwise scoring is left to SoldGSQuestion with the
     * snapped price. Example: right after showOptions resets selectedValue to -1, any call returns
     * (0, false).
     */
    public Pair<Integer, Boolean> getScoreForCurrentQuestion(int questionNumber, boolean usedPowerup) {
        SoldGSQuestion gsQuestion = ((SoldGSQuestion) getGameContent());
        if (selectedValue >= 0 && questionNumber == getQuestionNumber() && gsQuestion != null) {
            return gsQuestion.getScoreForCurrentQuestion(selectedValue, usedPowerup);
        }
        return new Pair<>(0, false);
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setHostResultView(FrameLayout hostResultView) {
        this.hostResultView = hostResultView;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setProductInfoClickListener(ProductInfoClickListener productInfoClickListener) {
        this.productInfoClickListener = productInfoClickListener;
    }

    @Override
    public void showOptions(final long showId, final int questionNum, BaseGameContent gameContent, final boolean enabled, OptionsSelectionListener optionsSelectionListener, Handler handler, int selectionPhaseTimerMsgId, boolean canSelectOption, boolean shouldRedirect, GameShowTheme gameShowTheme, boolean isHostPlayer) {
        // setQuestion stores the content that getGameContent returns below and that later stages
        // read; content of another type throws ClassCastException at the cast.
        setGameShowTheme(gameShowTheme);
        setQuestion(questionNum, gameContent);
        final SoldGSQuestion gsQuestion = ((SoldGSQuestion) getGameContent());
        if (gsQuestion == null) {
            return;
        }
        this.enabled = enabled;
        // The pick is reset only when the player may choose; otherwise the previous value
        // survives.
        if (canSelectOption) {
            selectedValue = -1;
        }
        // First stage: the product name (up to two lines, 210dp wide) and the main image card are
        // shown, while the option card, slider, callout and every result element are hidden.
        productNameParent.setVisibility(View.VISIBLE);
        productNameView.setVisibility(View.VISIBLE);
        productNameView.setMaxLines(2);
        ViewGroup.LayoutParams layoutParams = productNameView.getLayoutParams();
        layoutParams.width = AppUtils.dpToPx(210, getResources());
        productNameView.setLayoutParams(layoutParams);
        productImageCard.setVisibility(View.VISIBLE);
        productImageOptionCard.setVisibility(View.GONE);
        productNameOptionView.setVisibility(View.GONE);
        productAdditionOptionView.setVisibility(View.GONE);
        productResultOptionText.setVisibility(View.GONE);
        soldLabelView.setVisibility(View.GONE);
        priceTagView.setVisibility(View.GONE);
        priceParent.setVisibility(View.GONE);
        priceSlider.setVisibility(View.GONE);
        sliderCallOut.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        // Prepares the result view with the currency, show and question ahead of showResults.
        resultView.setShowInfo(currencySymbol, showId, questionNum);
        final String imageUrl = gsQuestion.getItemImageUrl();
        // Logs a start event (is_start_flag 1); the listener logs -1 on failure and 0 on success.
        // Both callbacks return false so Glide still handles the target itself.
        if (!TextUtils.equals(imageUrl, lastImageUrl)) {
            Map<String, String> imageTrigger1ExtraParams = new ArrayMap<>();
            imageTrigger1ExtraParams.put("is_start_flag", "1");
            imageTrigger1ExtraParams.put("show_id", "" + showId);
            imageTrigger1ExtraParams.put("question_num", "" + questionNum);
            BiEventManager.getDefaultInstance().logAnimationTriggered(imageUrl != null ? imageUrl : "-1", "item_image_load_1", false, imageTrigger1ExtraParams);
            ImageRequestBuilder<Drawable> drawable = JoyrideUtils.getGlideRequestManagerFromView(this).load(imageUrl);
            drawable.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Map<String, String> rData = new ArrayMap<>();
                    rData.put("is_start_flag", "-1");
                    rData.put("show_id", new StringBuilder().append(showId).toString());
                    rData.put("question_num", "" + questionNum);
                    BiEventManager.getDefaultInstance().logAnimationTriggered(imageUrl != null ? imageUrl : "-1", "item_image_load_1", false, rData);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Map<String, String> rData = new ArrayMap<>();
                    rData.put("is_start_flag", "0");
                    rData.put("show_id", new StringBuilder().append(showId).toString());
                    rData.put("question_num", "" + questionNum);
                    BiEventManager.getDefaultInstance().logAnimationTriggered(imageUrl != null ? imageUrl : "-1", "item_image_load_1", false, rData);
                    return false;
                }
            });
            // Shows the loader drawable as a thumbnail until the image arrives, then crops it to
            // fill with 10dp rounded corners.
            drawable.thumbnail(JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(R.drawable.loader)).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), AppUtils.dpToPx(10, getResources()), 0, RoundedCornersTransform.CornerType.CENTRE_CROP_ALL))).into(productImageView);
        }
        productNameView.setText(gsQuestion.getItemName());
        // The first and last options are taken as the slider's ends and findClosestPrice
        // binary-searches this array, so the options must be in ascending price order; an empty
        // list throws at priceOptions[0].
        final SoldPriceOption[] priceOptions = gsQuestion.getPriceOptions().toArray(new SoldPriceOption[gsQuestion.getPriceOptions().size()]);
        final float[] priceOptionsAsFloat = new float[priceOptions.length];
        for (int i = 0; i < priceOptions.length; i++) {
            priceOptionsAsFloat[i] = priceOptions[i].getOptionPriceValue().floatValue();
        }
        final float min = priceOptions[0].getOptionPriceValue().floatValue();
        final float max = priceOptions[priceOptions.length - 1].getOptionPriceValue().floatValue();
        // range maps the slider's 0..1 position onto prices. Example: options 100, 250, 400 give
        // min 100 and range 300, so position 0.5 becomes 250.
        final float range = max - min;
        priceSlider.setStartText(AppUtils.formatCount(currencySymbol, min));
        priceSlider.setEndText(AppUtils.formatCount(currencySymbol, max));
        priceSlider.setGradientBar(null);
        // The bar is active-coloured and draggable only when the view is enabled and a pick is
        // allowed.
        priceSlider.setColorBar(JoyrideUtils.getColorOrDefault(getContext(), (enabled && canSelectOption) ? R.color.sold_active_slider_color : R.color.sold_disabled_slider_color));
        priceSlider.setSliderEnable(enabled && canSelectOption);
        // Any new drag hides the hint callout shown by revealHiddenOptions.
        priceSlider.setBeginTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sliderCallOut.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
        });
        if (canSelectOption) {
            // Each move maps the position to a price, snaps it to the nearest option and stores it
            // only when enabled; the bubble always shows the snapped price, with its text size
            // chosen by the label length.
            priceSlider.setPositionListener(new Function1<Float, Unit>() {
                @Override
                public Unit invoke(Float newPos) {
                    final float input = (newPos * range) + min;
                    final float closest = findClosestPrice(priceOptionsAsFloat, input);
                    if (enabled) {
                        selectedValue = closest;
                    }
                    String formattedS = AppUtils.formatCount(currencySymbol, closest);
                    priceSlider.setBubbleTextSize(getBubbleTextSize(formattedS));
                    priceSlider.setBubbleText(AppUtils.formatCount(currencySymbol, closest));
                    return Unit.INSTANCE;
                }
            });
            // Starts the thumb at the middle of the range.
            priceSlider.setPosition(0.5f);
        }
        // Second load of the same image into the option card, logged under its own event name with
        // the same flags.
        if (!TextUtils.equals(imageUrl, lastImageUrl)) {
            Map<String, String> imageTrigger2ExtraParams = new ArrayMap<>();
            imageTrigger2ExtraParams.put("is_start_flag", "1");
            imageTrigger2ExtraParams.put("show_id", "" + showId);
            imageTrigger2ExtraParams.put("question_num", "" + questionNum);
            BiEventManager.getDefaultInstance().logAnimationTriggered(imageUrl != null ? imageUrl : "-1", "item_image_load_2", false, imageTrigger2ExtraParams);
            ImageRequestBuilder<Drawable> drawable = JoyrideUtils.getGlideRequestManagerFromView(this).load(imageUrl);
            drawable.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Map<String, String> rData = new ArrayMap<>();
                    rData.put("is_start_flag", "-1");
                    rData.put("show_id", new StringBuilder().append(showId).toString());
                    rData.put("question_num", "" + questionNum);
                    BiEventManager.getDefaultInstance().logAnimationTriggered(imageUrl != null ? imageUrl : "-1", "item_image_load_2", false, rData);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Map<String, String> rData = new ArrayMap<>();
                    rData.put("is_start_flag", "0");
                    rData.put("show_id", new StringBuilder().append(showId).toString());
                    rData.put("question_num", "" + questionNum);
                    BiEventManager.getDefaultInstance().logAnimationTriggered(imageUrl != null ? imageUrl : "-1", "item_image_load_2", false, rData);
                    return false;
                }
            });
            drawable.thumbnail(JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(R.drawable.loader)).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), AppUtils.dpToPx(10, getResources()), 0, RoundedCornersTransform.CornerType.CENTRE_CROP_ALL))).into(productImageOptionView);
            // Updated only after both loads, so the first comparison above still sees the previous
            // URL; moving this earlier would skip the second load.
            lastImageUrl = imageUrl;
        }
        productNameOptionView.setText(gsQuestion.getItemName());
        // From API 24 the compact mode with list line breaks is used; older devices fall back to
        // the deprecated single-argument parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            productAdditionOptionView.setText(Html.fromHtml(gsQuestion.getItemInformation(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            productAdditionOptionView.setText(Html.fromHtml(gsQuestion.getItemInformation()));
        }

        // Enabled sliders are raised by 2dp; disabled ones sit flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (enabled) {
                priceSlider.setElevation(AppUtils.dpToPx(2, getResources()));
            } else {
                priceSlider.setElevation(0);
            }
        }
    }

    /**
     * Snaps a price to the nearest entry of an ascending array. Example: options 100, 250, 400 and
     * input 220; the search stops at 250 with 100 below it, and 220 - 100 = 120 is at least 250 -
     * 220 = 30, so 250 is returned.
     */
    public static float findClosestPrice(float[] optionsArray, float inputPrice) {
        return findClosest(optionsArray, inputPrice, 0, optionsArray.length - 1);
    }

    // Binary search over the sorted prices; start and end are inclusive indices
    private static float findClosest(float[] arr, float target, int start, int end) {
        // Clamping first means any target past here lies strictly between the ends, so some
        // neighbour check below finds the bracketing pair.
        if (target <= arr[start]) {
            return arr[start];
        }
        if (target >= arr[end]) {
            return arr[end];
        }
        int low = start;
        // high is exclusive, so the loop covers start through end inclusive.
        int high = end + 1;
        int mid = start;
        while (low < high) {
            mid = (low + high) / 2;
            if (arr[mid] == target) {
                return arr[mid];
            }
            if (target < arr[mid]) {
                // Target below mid but above its left neighbour: those two bracket it, so the
                // nearer one is the answer; mid > 0 keeps mid - 1 in bounds.
                if (mid > 0 && target > arr[mid - 1]) {
                    return findClosestOfTwo(target, arr[mid - 1], arr[mid]);
                }
                high = mid;
            } else {
                // Mirror case: target above mid but below its right neighbour; mid < end keeps mid
                // + 1 in range.
                if (mid < end && target < arr[mid + 1]) {
                    return findClosestOfTwo(target, arr[mid], arr[mid + 1]);
                }
                low = mid + 1;
            }
        }
        // Returns the last probed element if the loop ends without a bracket.
        return arr[mid];
    }

    private static float findClosestOfTwo(float target, float arr1, float arr2) {
        // On a tie the higher price wins: input 175 between 100 and 250 gives 75 >= 75, so 250.
        return (target - arr1 >= arr2 - target) ? arr2 : arr1;
    }

    @Override
    public synchronized void revealHiddenOptions() {
        SoldGSQuestion gsQuestion = ((SoldGSQuestion) getGameContent());
        if (gsQuestion == null) {
            return;
        }
        // Second stage: the main card and name are hidden and the option card with name, HTML
        // details and slider takes their place, while the result elements stay hidden.
        productNameParent.setVisibility(View.GONE);
        productNameView.setVisibility(View.GONE);
        productImageCard.setVisibility(View.GONE);
        productImageOptionCard.setVisibility(View.VISIBLE);
        productNameOptionView.setVisibility(View.VISIBLE);
        productAdditionOptionView.setVisibility(View.VISIBLE);
        priceSlider.setVisibility(View.VISIBLE);
        productResultOptionText.setVisibility(View.GONE);
        soldLabelView.setVisibility(View.GONE);
        priceTagView.setVisibility(View.GONE);
        priceParent.setVisibility(View.GONE);
        // The drag hint appears only for a player who can answer.
        if (enabled) {
            sliderCallOut.setVisibility(View.VISIBLE);
        }
    }

    public final int getBubbleTextSize(String formattedS) {
        // Label length picks the bubble font size: up to 6 characters 13dp, 7 to 8 10.5dp, 9 to 10
        // 8dp, longer 6dp. Example: a seven-character label gets 10.5dp.
        int strLen = formattedS.length();
        if (strLen <= 6) {
            return AppUtils.dpToPx(13, getResources());
        }
        if (strLen <= 8) {
            return AppUtils.dpToPx(10.5f, getResources());
        }
        if (strLen <= 10) {
            return AppUtils.dpToPx(8.0f, getResources());
        }
        return AppUtils.dpToPx(6.0f, getResources());
    }

    @Override
    public synchronized void showResults(BaseGameContent gameContent, GameShowTurnResult turnResults, final boolean physicalStars, final Handler handler, final boolean canSelectOption, boolean isOtherUser) {
        // Reads the passed content, not the one bound by showOptions; a null argument throws at
        // the first getter call.
        final SoldGSQuestion gsQuestion = ((SoldGSQuestion) gameContent);
        sliderCallOut.setVisibility(View.GONE);
        productNameParent.setVisibility(View.VISIBLE);
        productResultOptionText.setVisibility(View.VISIBLE);
        soldLabelView.setVisibility(View.VISIBLE);
        priceTagView.setVisibility(View.VISIBLE);
        priceParent.setVisibility(View.VISIBLE);
        // The result header shows the full item name on one line in a 300dp-wide box.
        productNameView.setMaxLines(1);
        productNameView.setText(gsQuestion.getItemFullName());
        ViewGroup.LayoutParams layoutParams = productNameView.getLayoutParams();
        layoutParams.width = AppUtils.dpToPx(300, getResources());
        productNameView.setLayoutParams(layoutParams);
        // position counts options priced at or below selectedValue, minus one, giving the index of
        // the snapped price. Example: options 100, 250, 400 and a pick of 250 count two, so index
        // 1; a pick of -1 leaves -1 when prices are non-negative.
        Double priceWon = 0.0;
        int position = -1;
        for (SoldPriceOption priceOption : gsQuestion.getPriceOptions()) {
            if (Float.compare(selectedValue, priceOption.getOptionPriceValue().floatValue()) >= 0) {
                position++;
            }
            // The winning price comes from the option flagged right; with several flagged the last
            // wins, with none it stays 0.0.
            if (priceOption.getRightPrice()) {
                priceWon = priceOption.getOptionPriceValue();
            }
        }

        String priceBox = AppUtils.formatCountBoxed(currencySymbol, priceWon);
        priceTagView.setText(priceBox);
        int priceLen = priceBox.length();

        // Cast requires priceParent to sit in a ConstraintLayout. Longer boxed prices get a
        // smaller left margin: 6 or more characters 0dp, 5 1dp, 4 2dp, 3 4dp, shorter 5dp.
        ConstraintLayout.LayoutParams priceParentLayoutParams = (ConstraintLayout.LayoutParams) priceParent.getLayoutParams();
        if (priceLen >= 6) {
            priceParentLayoutParams.leftMargin = AppUtils.dpToPx(0, getResources());
        } else if (priceLen == 5) {
            priceParentLayoutParams.leftMargin = AppUtils.dpToPx(1, getResources());
        } else if (priceLen == 4) {
            priceParentLayoutParams.leftMargin = AppUtils.dpToPx(2, getResources());
        } else if (priceLen == 3) {
            priceParentLayoutParams.leftMargin = AppUtils.dpToPx(4, getResources());
        } else {
            priceParentLayoutParams.leftMargin = AppUtils.dpToPx(5, getResources());
        }

        priceParent.setLayoutParams(priceParentLayoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            productResultOptionText.setText(Html.fromHtml(gsQuestion.getItemResultInformation(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            productResultOptionText.setText(Html.fromHtml(gsQuestion.getItemResultInformation()));
        }
        resultView.setPriceOptions(gsQuestion.getPriceOptions());
        // The turn result data must be SoldTurnResultData, or the cast throws.
        resultView.setUserResponses(((SoldTurnResultData) turnResults.getResultData()).getUserCounts());
        // Copied into a final local so the delayed Runnable can capture it.
        final int selectedIndex = position;
        // After the delay from AppParamModel, the product and price-tag elements are hidden and
        // the bar chart is drawn with the player's index, host flag and host view; the handler is
        // passed on to renderPriceBars.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                productNameParent.setVisibility(View.GONE);
                productNameView.setVisibility(View.GONE);
                productImageCard.setVisibility(View.GONE);
                productResultOptionText.setVisibility(View.GONE);
                soldLabelView.setVisibility(View.GONE);
                priceTagView.setVisibility(View.GONE);
                priceParent.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                resultView.renderPriceBars(handler, selectedIndex, canSelectOption, isHost, hostResultView);
            }
        }, AppParamModel.getInstance().getSoldResultViewTimeInMillis());

        // Logs that the options result was revealed, with the question number.
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("is_start_flag", "1");
        params.put("question_num", "" + getQuestionNumber());
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "options-result-revealed", false, params);


    }

    // Disable the slider immediately
    @Override
    public synchronized void lockOptions(boolean canSelectOption) {
        // Hides the callout, clears the gradient, greys and flattens the bar, then stops input;
        // the event is built with a down time of now and an event time 100ms later at 0,0, so a
        // drag in progress ends as if the finger lifted.
        sliderCallOut.setVisibility(View.GONE);
        priceSlider.setGradientBar(null);
        priceSlider.setColorBar(JoyrideUtils.getColorOrDefault(getContext(), R.color.sold_disabled_slider_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            priceSlider.setElevation(0);
        }
        priceSlider.setSliderEnable(false);
        // dispatch a synthetic ACTION_UP to the slider
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
        priceSlider.dispatchTouchEvent(motionEvent);
        // Redraws so the disabled colour shows at once.
        priceSlider.invalidate();
    }

    @Override
    public void showProfileOnOption(ProfileInfo userInfo, GameShowUserResponseData responseData) {
        // no implementation.
    }

    @Override
    public void setOptionsCanSelectInitially(boolean isHost) {
        // no implementation.
    }

    /**
     * Receives the item URL when the result text is tapped; the click handler ignores the returned
     * boolean.
     */
    public interface ProductInfoClickListener {
        boolean onProductInfoClick(String itemUrl);
    }
}
