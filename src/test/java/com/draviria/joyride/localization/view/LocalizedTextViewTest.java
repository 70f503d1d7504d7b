package com.draviria.joyride.localization.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.Parcel;

import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import localization.TranslationCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalizedTextViewTest {

    @After
    public void clearTranslations() {
        TranslationCache.translations = null;
    }

    // Localization: screens set the identifier and replacements, then the English text; the
    // translation wins when there is one, and the placeholders are filled either way.
    @Test
    public void identifierTranslationOrGivenTextWithPlaceholdersFilled() {
        Map<Object, String> translations = new HashMap<>();
        translations.put("Fue_Hi_Label", "Hola, {userName}");
        TranslationCache.translations = translations;
        Application context = RuntimeEnvironment.getApplication();

        LocalizedTextView title = new LocalizedTextView(context);
        title.addReplacement("{userName}", new NoSpanAttr("ana"));
        title.setLvIdentifier("Fue_Hi_Label");
        title.setText("Hi, {userName}");
        assertEquals("Hola, ana", title.getText().toString());

        LocalizedButton button = new LocalizedButton(context);
        button.setLvIdentifier("Popup_primary_button");
        button.setText("Email {Email}");
        button.addReplacement("{Email}", new NoSpanAttr("help@mail.example"));
        assertEquals("Email help@mail.example", button.getText().toString());
    }

    // A popup's replacements travel with it through a Parcel (a fragment's arguments).
    @Test
    public void popupReplacementsSurviveParcel() {
        JRDialogDataModel model = new JRDialogDataModel();
        Map<String, com.draviria.joyride.localization.spanAttr.BaseSpanAttr> attrs = new LinkedHashMap<>();
        attrs.put("{amount}", new NoSpanAttr("$5"));
        attrs.put("{Name}", new TextSpanAttr("Name", Color.RED));
        model.setAttrMap(attrs);

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Map<String, com.draviria.joyride.localization.spanAttr.BaseSpanAttr> read =
                JRDialogDataModel.CREATOR.createFromParcel(parcel).getAttrMap();
        parcel.recycle();

        assertEquals("$5", ((NoSpanAttr) read.get("{amount}")).getText());
        assertTrue(read.get("{Name}") instanceof TextSpanAttr);
        assertEquals(Color.RED, ((TextSpanAttr) read.get("{Name}")).getColor());
    }
}
