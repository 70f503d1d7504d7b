/*
 * Onboarding screen that collects first name, last name, birthdate and gender into the activity's
 * OnboardingData and gates the Next button on them. Text edits go through onTextChanged into the
 * data and the button state. The birthdate field opens a DatePickerFragment as a child, which
 * calls back into setBirthdate. saveNameIfChanged asks the ProfileViewModel for a username
 * suggestion once the name has changed and both parts are non-empty; it runs before the picker
 * opens, before a gender choice and on Next. onNextButtonClick blocks anyone under 13 with a
 * dialog that closes the app.
 */
package app.onboarding;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.crash.CrashHandler;
import app.domain.Gender;
import app.domain.PopupType;
import localization.TranslationCache;
import app.onboarding2.ToggleState;
import app.chat.viewmodel.ProfileViewModel;
import app.popup.SkippableAlertDialog;
import app.support.FontCache;
import app.text.AppStrings;

public class NameSurnameFragment extends OnboardingFragment implements TextWatcher {
    /**
     * Obtained with the activity as scope, so it is shared with other fragments of the same
     * activity.
     */
    public ProfileViewModel viewModel;
    /**
     * Set on any text edit and cleared when a suggestion is requested, so each batch of edits
     * triggers at most one request.
     */
    public boolean nameChanged = false;
    /**
     * Only setBirthdate sets this. The default date written into OnboardingData in onViewCreated
     * does not, so Next stays disabled until a date has been shown.
     */
    public boolean birthdateSet = false;
    public EditText firstNameField;
    public EditText lastNameField;
    /**
     * Set by selectGender and null until a gender is tapped; it is not part of the Next button
     * check.
     */
    public Gender selectedGender;
    public TextView birthdateField;

    public ImageView maleIcon;
    public TextView maleLabel;
    public LinearLayout maleLayout;

    public ImageView femaleIcon;
    public TextView femaleLabel;
    public LinearLayout femaleLayout;

    public ImageView nonBinaryIcon;
    public TextView nonBinaryLabel;
    public LinearLayout nonBinaryLayout;


    @Override
    public String getScreenCode() {
        return "name_screen";
    }

    @Override
    public Map getEventFields() {
        final Map<String, String> eventValues = new ArrayMap<>();

        boolean isChanged = this.getOnboardingData().changed;
        // Any failure while filling the map, such as a null birthdate, is reported to
        // CrashHandler, and the map is returned with whatever keys were put before it.
        try {
            String value = isChanged ? "1" : "0";

            eventValues.put("screenName", "name_screen");
            eventValues.put("detailsOne", this.getOnboardingData().firstName);
            eventValues.put("detailsTwo", this.getOnboardingData().lastName);
            eventValues.put("details_six", value);
            if(selectedGender != null)
                eventValues.put("detailsEight", selectedGender.getText());
            // Birthdate as whole seconds since the epoch, e.g. 946684800123 ms becomes
            // "946684800".
            eventValues.put("detailsNine", getOnboardingData().birthdate.getTime() / 1000 + "");

        } catch (Exception e) {
            CrashHandler.reportException(e);
        }

        return eventValues;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(requireActivity()).get(ProfileViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_name_surname, container, false);
    }

    @Override
    public boolean onNextButtonClick() {
        // Expects a non-null birthdate; onViewCreated stores a default date when none was set.
        Date birthdate = this.getOnboardingData().birthdate;
        Calendar minusThirteen = Calendar.getInstance();
        // The cutoff is exactly 13 years before the current moment.
        minusThirteen.add(Calendar.YEAR, -13);

        // Users younger than 13 are not eligible
        if (!minusThirteen.getTime().after(birthdate)) {
            // The block above fires when the birthdate is at or after the cutoff, because after is
            // strict; the {ApplicationName} placeholders in the title and body are filled by the
            // span attribute put below.
            SkippableAlertDialog.Builder skippableAlertDialog = new SkippableAlertDialog.Builder(PopupType.NotEligible, "Not Eligible to {ApplicationName}",
                "Sorry! Looks like you're not eligible to use {ApplicationName} but thanks for checking us out!");
            String appName = AppStrings.appName;
            skippableAlertDialog.putSpanAttr("{ApplicationName}", new TextSpanAttr(TranslationCache.translateOrDefault(appName, appName).toString()));
            skippableAlertDialog.primaryButtonText = "Okay";
            skippableAlertDialog.primaryClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Logs the failed profile, with the birthdate in epoch
                                        // seconds, before the app closes.
                                        BiEventManager.getDefaultInstance().logGenericClick("failure", null, getOnboardingData().firstName, getOnboardingData().lastName,
                                                String.valueOf(getOnboardingData().birthdate.getTime() / 1000), null, "user_profile");

                                        // finishAndRemoveTask needs API 21; older versions fall
                                        // back to finishAffinity.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            activity.finishAndRemoveTask();
                                        } else {
                                            activity.finishAffinity();
                                        }
                                        // The process is then ended, so nothing runs after this
                                        // click.
                                        System.exit(0);
                                    }
                                };
            skippableAlertDialog.dismissOnPrimaryClick = true;

        skippableAlertDialog.showAsync();

            return true;
        }
        else {
            // Eligible users get any pending username suggestion requested before leaving the
            // screen.
            saveNameIfChanged();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        firstNameField = view.findViewById(R.id.et_first_name);
        lastNameField = view.findViewById(R.id.et_last_name);
        birthdateField = view.findViewById(R.id.et_birthdate);
        // Long-press is turned off on both name fields.
        firstNameField.setLongClickable(false);
        lastNameField.setLongClickable(false);

        // The visible-password variation is a common way to keep keyboard suggestions and
        // autocorrect off for these fields.
        lastNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        firstNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        JoyrideUtils.addInputFilter(firstNameField, getContext());
        JoyrideUtils.addInputFilter(lastNameField, getContext());

        Typeface boldTypeFace = FontCache.getTypeface(2);
        firstNameField.setTypeface(boldTypeFace);
        lastNameField.setTypeface(boldTypeFace);
        birthdateField.setTypeface(boldTypeFace);

        // Focus goes to the first name, with the keyboard shown as soon as the view exists.
        firstNameField.requestFocus();
        JoyrideUtils.showSoftInput(getContext(), firstNameField);

        activity.TvTitle.setLvIdentifier("OnboardingScreen_TellUsSomething_Label");
        activity.TvTitle.setText("Tell us something about you");

        // Needs the activity that the base onViewCreated, called above, has just bound.
        updateNextButtonState();
        showButton(false, null, null);

        firstNameField.addTextChangedListener(this);
        lastNameField.addTextChangedListener(this);

        birthdateField.setOnClickListener(view1 -> {
            // A pending name suggestion is sent before the picker opens.
            saveNameIfChanged();

            Fragment newFragment = new DatePickerFragment();
            // This local shadows the birthdateSet field; it only checks whether OnboardingData
            // holds a date, including the default one.
            boolean birthdateSet = this.getOnboardingData().birthdate != null;
            if (birthdateSet) {
                // bundle is passed to the fragment here
                final Bundle bundle = new Bundle();

                // Splits the stored date into Calendar fields for the picker; month stays
                // zero-based, as DatePickerFragment expects.
                Calendar cal = Calendar.getInstance();
                cal.setTime(this.getOnboardingData().birthdate);
                int yearMax = cal.get(Calendar.YEAR);
                int monthMax = cal.get(Calendar.MONTH);
                int dayMax = cal.get(Calendar.DAY_OF_MONTH);
                bundle.putInt("year", yearMax);
                bundle.putInt("month", monthMax);
                bundle.putInt("day", dayMax);

                // adding the bundle to the fragment arguments
                newFragment.setArguments(bundle);
            }

            // Added as a child so the picker's getParentFragment returns this fragment;
            // commitAllowingStateLoss lets the tap still work after the state has been saved.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(newFragment, "datePicker")
                    .commitAllowingStateLoss();
        });

        // A stored birthdate is shown and counts as set. Otherwise 1 January 2000 is stored
        // without being shown, keeping birthdate non-null for Next and the event fields while the
        // button stays disabled.
        if (this.getOnboardingData() != null && getOnboardingData().birthdate != null) {
            setBirthdate(this.getOnboardingData().birthdate);
        }
        else {
            Calendar cal = Calendar.getInstance();
            // set changes only the date fields, so the stored value keeps the current time of day
            // rather than midnight.
            cal.set(2000, 0, 1);
            if(this.getOnboardingData() != null) {
                getOnboardingData().birthdate = cal.getTime();
            }

            showButton(false, null, null);
        }
        maleLayout = view.findViewById(R.id.ll_gender_male);
        maleIcon = view.findViewById(R.id.iv_gender_male);
        maleLabel = view.findViewById(R.id.tv_gender_male);

        femaleLayout = view.findViewById(R.id.ll_gender_female);
        femaleIcon = view.findViewById(R.id.iv_gender_female);
        femaleLabel = view.findViewById(R.id.tv_gender_female);

        nonBinaryLayout = view.findViewById(R.id.ll_gender_non_binary);
        nonBinaryIcon = view.findViewById(R.id.iv_gender_non_binary);
        nonBinaryLabel = view.findViewById(R.id.tv_gender_non_binary);

        // Each gender row passes its own index to selectGender.
        maleLayout.setOnClickListener(v -> {
            selectGender(Gender.MALE.getIndex());
        });

        femaleLayout.setOnClickListener(v -> {
            selectGender(Gender.FEMALE.getIndex());
        });

        nonBinaryLayout.setOnClickListener(v -> {
            selectGender(Gender.NON_BINARY.getIndex());
        });

    }

    /**
     * Next is enabled only when both names are non-empty and a birthdate was shown through
     * setBirthdate; gender is not required.
     */
    public final void updateNextButtonState() {
        boolean isFirstName = !firstNameField.getText().toString().isEmpty();
        boolean isLastName = !lastNameField.getText().toString().isEmpty();
        boolean isBirthdate = birthdateSet;


        boolean allFieldsFilled = isFirstName && isLastName && isBirthdate;

        ToggleState newState = allFieldsFilled ? ToggleState.ENABLED : ToggleState.DISABLED;

        activity.updateButtonState(newState);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for either field, so both names are copied into OnboardingData each time; the
        // field texts already hold the new edit.
        updateNextButtonState();
        this.getOnboardingData().firstName = firstNameField.getText().toString();
        this.getOnboardingData().lastName = lastNameField.getText().toString();
        // Set even when the text was cleared; saveNameIfChanged still waits for both fields to be
        // non-empty.
        nameChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public final void saveNameIfChanged() {
        // The flag is cleared before the request, so a repeated call without new edits does
        // nothing.
        if (nameChanged && !firstNameField.getText().toString().isEmpty() && !lastNameField.getText().toString().isEmpty()) {
            nameChanged = false;
            viewModel.suggestUsername(firstNameField.getText().toString(), lastNameField.getText().toString());
        }
    }


    /**
     * Called from onViewCreated and from DatePickerFragment.onDateSet; the view must exist, since
     * this writes to birthdateField.
     */
    public void setBirthdate(Date date) {
        birthdateSet = true;
        // Full month name, two-digit day and four-digit year in the default locale, e.g. "January
        // 01 2000".
        DateFormat dateFormat = new SimpleDateFormat("MMMM dd yyyy");
        this.getOnboardingData().birthdate = date;
        birthdateField.setText(dateFormat.format(date));
        birthdateField.setTextColor(JoyrideUtils.getColorSafely(getContext(), R.color.black_two));
        updateNextButtonState();

        showButton(false, null, null);
    }


    /**
     *
     * @param type index of the selected gender
     */
    public final void selectGender(int type) {
        // Any pending name suggestion is sent first, as with the picker and Next.
        saveNameIfChanged();

        getOnboardingData().gender = type;
        // The index is kept in OnboardingData and its matching Gender in selectedGender.
        this.selectedGender = JoyrideUtils.getGameTypeByIndex(type);

        updateNextButtonState();

        // Each of the three rows is styled on its own: the row matching the index gets the pink
        // outline, the selected icon and a pink label, and the others are reset to white, the
        // unselected icon and grey. An index that matches no row resets all three.
        if (type == Gender.MALE.getIndex()) {
            maleLayout.setBackground(this.getResources().getDrawable(R.drawable.rounded_corner_outline_pink_12dp_radius));
            maleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_gender_male_selected));
            maleLabel.setTextColor(this.getResources().getColor(R.color.joyride_pink));
        } else {
            maleLayout.setBackground(this.getResources().getDrawable(R.drawable.rounder_bg_white_13));
            maleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_gender_male_non_selected));
            maleLabel.setTextColor(this.getResources().getColor(R.color.coolGrey));
        }

        if (type == Gender.FEMALE.getIndex()) {
            femaleLayout.setBackground(this.getResources().getDrawable(R.drawable.rounded_corner_outline_pink_12dp_radius));
            femaleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_gender_female_selected));
            femaleLabel.setTextColor(this.getResources().getColor(R.color.joyride_pink));
        } else {
            femaleLayout.setBackground(this.getResources().getDrawable(R.drawable.rounder_bg_white_13));
            femaleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_gender_female_non_selected));
            femaleLabel.setTextColor(this.getResources().getColor(R.color.coolGrey));
        }
        if (type == Gender.NON_BINARY.getIndex()) {
            nonBinaryLayout.setBackground(this.getResources().getDrawable(R.drawable.rounded_corner_outline_pink_12dp_radius));
            nonBinaryIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_gender_non_binary_selected));
            nonBinaryLabel.setTextColor(this.getResources().getColor(R.color.joyride_pink));
        } else {
            nonBinaryLayout.setBackground(this.getResources().getDrawable(R.drawable.rounder_bg_white_13));
            nonBinaryIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_gender_non_binary_non_selected));
            nonBinaryLabel.setTextColor(this.getResources().getColor(R.color.coolGrey));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
