package com.qualaro.RBC;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private MainActivity main;
    private View calculator;

    @Before
    public void openTheCalculatorTab() {
        main = App.startOnTab(3);
        calculator = main.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void theKeypadBuildsANetAmountAndShowsVatAndGross() {
        assertShows("0.00", "0.00", "0.00", "VAT (@20%)");
        press(R.id.button1, R.id.button, R.id.button);
        assertShows("100.00", "20.00", "120.00", "VAT (@20%)");

        press(R.id.buttonClear);
        assertShows("0.00", "0.00", "0.00", "VAT (@20%)");
        press(R.id.button7, R.id.buttonPoint, R.id.button5);
        assertShows("7.50", "1.50", "9.00", "VAT (@20%)");
    }

    @Test
    public void theGrossBoxWorksBackToNetAndSwitchingBoxesClears() {
        press(R.id.button5);
        press(R.id.etNum2);
        assertShows("0.00", "0.00", "0.00", "VAT (@20%)");
        assertEquals(R.drawable.layout_border_select, shadowOf(calculator.findViewById(R.id.linearNet).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.layout_border, shadowOf(calculator.findViewById(R.id.linearGross).getBackground()).getCreatedFromResId());

        press(R.id.button1, R.id.button2, R.id.button);
        assertShows("100.00", "20.00", "120.00", "VAT (@20%)");

        press(R.id.etNum1);
        assertShows("0.00", "0.00", "0.00", "VAT (@20%)");
        assertEquals(R.drawable.layout_border_select, shadowOf(calculator.findViewById(R.id.linearGross).getBackground()).getCreatedFromResId());
    }

    @Test
    public void thePointAndTwoDecimalLimitsAndDeleteDownToZero() {
        press(R.id.buttonPoint, R.id.button3);
        assertEquals("3.00", text(R.id.etNum1));
        press(R.id.buttonPoint, R.id.button1, R.id.buttonPoint, R.id.button2, R.id.button5, R.id.button9);
        assertEquals("3.12", text(R.id.etNum1));

        press(R.id.buttonDel);
        assertEquals("3.10", text(R.id.etNum1));
        press(R.id.buttonDel, R.id.buttonDel, R.id.buttonDel, R.id.buttonDel);
        assertEquals("0.00", text(R.id.etNum1));
        press(R.id.button8);
        assertEquals("8.00", text(R.id.etNum1));
    }

    @Test
    public void rateButtonsFollowTheCountryAndATapMakesOneActive() {
        assertRates("20%", "5%", "0%", View.GONE);
        press(R.id.button1, R.id.button);
        press(R.id.buttonRate1);
        assertShows("10.00", "0.50", "10.50", "VAT (@5%)");

        chooseCountry(1);
        assertRates("23%", "13.5%", "9%", View.VISIBLE);
        assertEquals("4.8%", text(R.id.buttonRate3));
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.emptyButton2).getVisibility());
        press(R.id.buttonRate3);
        assertShows("10.00", "0.48", "10.48", "VAT (@4.8%)");

        chooseCountry(0);
        assertRates("25%", "", "", View.GONE);
        assertEquals(View.GONE, calculator.findViewById(R.id.emptyButton).getVisibility());
        assertShows("10.00", "2.50", "12.50", "VAT (@25%)");
        press(R.id.buttonRate1);
        assertEquals("VAT (@25%)", text(R.id.vatPercentageView));
    }

    @Test
    public void theMenuAppliesACountryFromTheListOrACustomRate() {
        press(R.id.button2, R.id.button);
        chooseCountry(2);
        assertShows("20.00", "5.00", "25.00", "VAT (@25%)");
        assertRates("25%", "15%", "12%", View.GONE);

        customRate("");
        assertShows("20.00", "5.00", "25.00", "VAT (@25%)");
        customRate("17.5");
        assertEquals("VAT (@17.5%)", text(R.id.vatPercentageView));
        press(R.id.button);
        assertShows("200.00", "35.00", "235.00", "VAT (@17.5%)");
    }

    private void customRate(String typed) {
        shadowOf(main).clickMenuItem(R.id.customRate);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.customVATid)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    private void chooseCountry(int position) {
        shadowOf(main).clickMenuItem(R.id.countryList);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        App.idle();
    }

    private void press(int... ids) {
        for (int id : ids) {
            calculator.findViewById(id).performClick();
        }
        App.idle();
    }

    private String text(int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    private void assertShows(String net, String vat, String gross, String rate) {
        assertEquals(net + " " + vat + " " + gross + " " + rate, text(R.id.etNum1) + " " + text(R.id.vatView) + " "
                + text(R.id.etNum2) + " " + text(R.id.vatPercentageView));
    }

    private void assertRates(String first, String second, String third, int fourth) {
        assertEquals(first + " " + second + " " + third, text(R.id.buttonRate) + " " + text(R.id.buttonRate1) + " "
                + text(R.id.buttonRate2));
        assertEquals(fourth, calculator.findViewById(R.id.buttonRate3).getVisibility());
    }
}
