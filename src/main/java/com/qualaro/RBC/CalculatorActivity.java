/*
 * VAT calculator tab: this fragment is also the tab listener that creates new copies of itself.
 * Digit, point, delete and clear buttons edit amountString, the amount typed into whichever box is
 * selected (net or gross). After every click, refreshTotal parses that amount, applies vatRate and
 * rewrites the net, VAT and gross fields to two decimals. Rate buttons show the current country's
 * VAT rates, and clicking one makes it current. The options menu picks another country from the
 * shared Data or sets a custom rate, and tapping a box switches direction and zeroes the amount.
 */
package com.qualaro.RBC;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qualaro.RBC.data.Data;
import com.qualaro.RBC.data.model.Country;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CalculatorActivity extends SherlockFragment implements ActionBar.TabListener, View.OnClickListener {
    /**
     * Matched exactly against Country.name to choose the starting rates; if no country has this
     * name, the rate and buttons are left as they are.
     */
    private static final String DEFAULT_VAT_COUNTRY = "United Kingdom";

    private Fragment mFragment;

    /**
     * The typed amount as text; resetTotal sets it to "0", each key press extends it, and every
     * refresh parses it as a float, so "05" reads as 5.
     */
    private String amountString;
    /**
     * Rate as a percentage number, e.g. 20 for 20%, not a fraction; refreshTotal divides it by
     * 100.
     */
    private Float vatRate;
    /**
     * etNum1 shows the net figure and etNum2 the gross; tapping either chooses which one the typed
     * amount fills.
     */
    private TextView etNum1;
    private TextView etNum2;
    private TextView vatView;
    private TextView vatPercentageView;

    /**
     * PRE_TAX means the typed amount is the net figure and VAT is added; POST_TAX means it is the
     * gross figure and VAT is taken out.
     */
    private enum SELECTED_TOTAL { PRE_TAX, POST_TAX };
    private SELECTED_TOTAL selectedTotal;

    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Clears what the previous tab left in the activity's content. Every view lookup in this
        // class goes through rootView, the fragment's own layout.
        ((ViewGroup) getActivity().findViewById(android.R.id.content)).removeAllViews();
        //Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.calculator, container, false);


        etNum1 = (TextView) rootView.findViewById(R.id.etNum1);
        vatView = (TextView) rootView.findViewById(R.id.vatView);
        vatPercentageView = (TextView) rootView.findViewById(R.id.vatPercentageView);
        etNum2 = (TextView) rootView.findViewById(R.id.etNum2);

        Button button = (Button) rootView.findViewById(R.id.button);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        Button button7 = (Button) rootView.findViewById(R.id.button7);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        Button button9 = (Button) rootView.findViewById(R.id.button9);

        Button buttonPoint = (Button) rootView.findViewById(R.id.buttonPoint);
        Button buttonRate = (Button) rootView.findViewById(R.id.buttonRate);
        Button buttonRate1 = (Button) rootView.findViewById(R.id.buttonRate1);
        Button buttonRate2 = (Button) rootView.findViewById(R.id.buttonRate2);
        Button buttonRate3 = (Button) rootView.findViewById(R.id.buttonRate3);  
        Button buttonDel = (Button) rootView.findViewById(R.id.buttonDel);
        Button buttonClear = (Button) rootView.findViewById(R.id.buttonClear);

        etNum1.setOnClickListener(this);
        etNum2.setOnClickListener(this);
        button.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);

        buttonPoint.setOnClickListener(this);
        buttonRate.setOnClickListener(this);
        buttonRate1.setOnClickListener(this);
        buttonRate2.setOnClickListener(this);
        buttonRate3.setOnClickListener(this);
        buttonDel.setOnClickListener(this);
        buttonClear.setOnClickListener(this);

        // Must run before setSelectedTotal, because that resets and refreshes the figures, and the
        // refresh reads vatRate.
        setDefaultVATRateAsUK();

        // set net as the default box
        setSelectedTotal(SELECTED_TOTAL.PRE_TAX);
        setHasOptionsMenu(true);

        return rootView;

    }

    @Override
    public void onClick(View v)
    {
        // Each check below is independent and all of them run for every click; refreshTotal at the
        // end redraws the figures whatever was pressed. Tapping a box also zeroes the amount,
        // since setSelectedTotal resets it.
        if (v.getId() == etNum1.getId())
        {
            setSelectedTotal(SELECTED_TOTAL.PRE_TAX);
        }
        if (v.getId() == etNum2.getId())
        {
            setSelectedTotal(SELECTED_TOTAL.POST_TAX);
        }
        if (v.getId() == R.id.buttonRate || v.getId() == R.id.buttonRate1 || v.getId() == R.id.buttonRate2 || v.getId() == R.id.buttonRate3)
        {
            Button button = (Button) v;
            String s = button.getText().toString();
            // The label minus its last character is read as the rate, so "20%" gives 20.0; the new
            // rate applies to the amount already typed.
            vatRate = Float.parseFloat(s.substring(0, s.length()-1));

        }
        if(v.getId()==R.id.buttonClear)
        {
            resetTotal();
        }
        // Delete drops the last character unless the amount is exactly "0", e.g. "12.5" becomes
        // "12.".
        if(v.getId()==R.id.buttonDel && !amountString.equals("0"))
        {
            amountString = amountString.substring(0, amountString.length() - 1);
        }
        // A point is refused while the amount is exactly "0", so at least one digit must be typed
        // before a decimal part.
        if(v.getId()==R.id.buttonPoint && !amountString.equals("0")){

            // Only one decimal point allowed.
            if (amountString.contains("."))
            {
                // Do nothing
            }
            else {
                amountString += ".";
            }

        }
        if (v.getId() == R.id.button || v.getId() == R.id.button1 || v.getId() == R.id.button2 || v.getId() == R.id.button3 ||
                v.getId() == R.id.button4 || v.getId() == R.id.button5 || v.getId() == R.id.button6 || v.getId() == R.id.button7 ||
                        v.getId() == R.id.button8 || v.getId() == R.id.button9)
        {
            // Digit buttons carry their digit as label text; it is parsed and handed to
            // numberPressed, which may ignore it.
            Button button = (Button) v;
            String s = button.getText().toString();
            numberPressed(Integer.parseInt(s));
        }
        refreshTotal();
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Each selection creates and adds a fresh fragment. mFragment holds only the latest one,
        // which is the one onTabUnselected removes.
        mFragment = new CalculatorActivity();

        ft.add(android.R.id.content, mFragment);
        ft.attach(mFragment);
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        ft.remove(mFragment);
    }


    /**
     * Nothing is replaced, so the current fragment keeps its figures when the tab is tapped again.
     */
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

    /**
     * Adds the country-list and custom-rate items; the host calls this because onCreateView set
     * setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.calculator_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Set to true only by the two items handled here; any other item goes to the superclass.
        boolean returned = false;


        switch (item.getItemId()) {
            case R.id.countryList:
                returned = true;

                // get list of countries & choose Country:VAT pairs
                final Data data = Data.getInstance(getActivity());
                final ArrayList<Country> countries = data.countries;

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.countryList);

                // ArrayAdapter labels each row with the Country's toString().
                final ArrayAdapter<Country> countryAdapter = new ArrayAdapter<Country>(
                        getActivity().getApplicationContext(), android.R.layout.simple_dropdown_item_1line,
                        countries);

                // Row 0 starts checked; tapping any row, including the checked one, applies that
                // country's rates and closes the dialog.
                builder.setSingleChoiceItems(countryAdapter, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Country country = countryAdapter.getItem(item);
                        setCountryVATRate(country);
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
                break;

            case R.id.customRate:
                returned = true;

                LayoutInflater factory = LayoutInflater.from(getActivity());
                // Inflated with no parent for use as the dialog body; the Set handler later reads
                // the customVATid field from this same view.
                final View textEntryView = factory.inflate(R.layout.customvat, null);

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Set Custom VAT");
                alert.setView(textEntryView);
                alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EditText customVatField=(EditText) textEntryView.findViewById(R.id.customVATid);
                        String customRateText = customVatField.getText().toString();

                        // The typed text is taken as a plain percentage, so "17.5" gives 17.5.
                        // Text that is not a number leaves the rate as it was.
                        try {
                            vatRate = Float.parseFloat(customRateText);
                        } catch (NumberFormatException e) {
                            return;
                        }

                        // The rate buttons are left alone, so they keep showing the country's
                        // rates while the custom rate is in force.
                        vatPercentageView.setText("VAT (@" + customRateText + "%)");
                        refreshTotal();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
                break;
        }
        // Return true if we did something
        if (returned)
        {
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes the country's first listed rate as current, e.g. "20%" gives 20.0, then relabels the
     * rate buttons and recomputes with the typed amount kept. The country must list at least one
     * rate.
     */
    private void setCountryVATRate(Country country)
    {
        String vat = country.vat_rates.get(0);

       vatRate = Float.parseFloat(vat.substring(0, vat.length()-1));

        updateVatButtons(country);
        refreshTotal();

    }

    /**
     * Scans the shared country list for the first exact name match and applies its first rate and
     * its rate buttons. It does not refresh the figures, because the caller's setSelectedTotal
     * does that next.
     */
    private void setDefaultVATRateAsUK()
    {
        final Data data = Data.getInstance(getActivity());
        final ArrayList<Country> countries = data.countries;

        for (Country country : countries)
        {
            if (country.name.equals(DEFAULT_VAT_COUNTRY))
            {
                String vatRateStr = country.vat_rates.get(0);

                vatRate = Float.parseFloat(vatRateStr.substring(0, vatRateStr.length()-1));

                updateVatButtons(country);

                break;
            }
        }
    }

    /**
     * Maps a country's rate list onto the rate buttons. The first rate is always shown; the second
     * and third are shown when present, otherwise blanked with their click handler removed so an
     * empty label never reaches the parse in onClick. The fourth button and the three filler
     * buttons appear only when exactly four rates exist and are otherwise removed from the layout.
     */
    private void updateVatButtons(Country country)
    {
        Button buttonRate = (Button) rootView.findViewById(R.id.buttonRate);
        Button buttonRate1 = (Button) rootView.findViewById(R.id.buttonRate1);
        Button buttonRate2 = (Button) rootView.findViewById(R.id.buttonRate2);
        Button buttonRate3 = (Button) rootView.findViewById(R.id.buttonRate3);
        Button emptyButton = (Button) rootView.findViewById(R.id.emptyButton);
        Button emptyButton1 = (Button) rootView.findViewById(R.id.emptyButton1);
        Button emptyButton2 = (Button) rootView.findViewById(R.id.emptyButton2);

        buttonRate.setText(country.vat_rates.get(0));

        if (country.vat_rates.size()>1) {
            buttonRate1.setText(country.vat_rates.get(1));
            buttonRate1.setOnClickListener(this);
        } else {
            buttonRate1.setText("");
            buttonRate1.setOnClickListener(null);
        }

        if (country.vat_rates.size()>2) {
            buttonRate2.setText(country.vat_rates.get(2));
            buttonRate2.setOnClickListener(this);
        } else {
            buttonRate2.setText("");
            buttonRate2.setOnClickListener(null);
        }

        if (country.vat_rates.size() == 4)
        {
            buttonRate3.setText(country.vat_rates.get(3));

            emptyButton.setVisibility(View.VISIBLE);
            emptyButton1.setVisibility(View.VISIBLE);
            emptyButton2.setVisibility(View.VISIBLE);
            buttonRate3.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyButton.setVisibility(View.GONE);
            emptyButton1.setVisibility(View.GONE);
            emptyButton2.setVisibility(View.GONE);
            buttonRate3.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshTotal(){

        // Any value other than PRE_TAX, including the unset value before the first
        // setSelectedTotal, takes the gross branch.
        if (selectedTotal == SELECTED_TOTAL.PRE_TAX)
        {
            // calculate gross figures
            Float amount = Float.parseFloat(amountString);
            // Net mode, e.g. 100 at 20%: VAT is 100 × 0.2 = 20.00 and gross is 120.00.
            Float result = amount * (vatRate/100);
            Float total = amount + result;

            etNum1.setText(String.format("%.2f", amount));
            vatView.setText(String.format("%.2f", result));
            // The regex strips a trailing point and zeros, so 20.0 shows as "20" while 17.5 stays
            // "17.5".
            vatPercentageView.setText("VAT (@" + vatRate.toString().replaceAll("\\.?0*$", "") + "%)");
            etNum2.setText(String.format("%.2f", total));
        }
        else
        {
            // calculate net figures
            Float amount = Float.parseFloat(amountString);
            // Gross mode, e.g. 120 at 20%: net is 120 / 1.2 = 100.00 and VAT is 120 − 100 = 20.00;
            // total comes back to the net figure.
            Float resultInverse = amount / ((vatRate/100)+1);
            Float result = amount - resultInverse;
            Float total = amount - result;

            etNum1.setText(String.format("%.2f", total));
            vatView.setText(String.format("%.2f", result));
            vatPercentageView.setText("VAT (@" + vatRate.toString().replaceAll("\\.?0*$", "") + "%)");
            etNum2.setText(String.format("%.2f", amount));
        }

    }

    /**
     * Puts the amount back to "0" and redraws, so all three figures read 0.00.
     */
    private void resetTotal()
    {
        amountString = "0";

        refreshTotal();
    }

    /**
     * Appends a digit unless two decimal places are already typed. The decimal part includes the
     * point, so "3.2" (".2", length 2) becomes "3.25", while at "3.25" (".25", length 3) the key
     * is ignored.
     */
    private void numberPressed(Integer i)
    {
        if (amountString.contains("."))
        {
            String decimal = amountString.substring(amountString.indexOf("."));
            if (decimal.length() > 2)
            {
                return;
            }
        }

        amountString += i.toString();
    }

    /**
     * Switches which box takes the typed amount and highlights its row. The reset runs before the
     * mode changes, so its refresh uses the old mode, but with the amount at "0" every figure is
     * 0.00 in both modes.
     */
    private void setSelectedTotal(SELECTED_TOTAL total)
    {
        resetTotal();

        selectedTotal = total;

        LinearLayout linearLayoutGross = (LinearLayout) rootView.findViewById(R.id.linearGross);
        LinearLayout linearLayoutNet = (LinearLayout) rootView.findViewById(R.id.linearNet);

        if (selectedTotal == SELECTED_TOTAL.PRE_TAX )
        {
            linearLayoutGross.setBackgroundResource(R.drawable.layout_border_select);
            linearLayoutNet.setBackgroundResource(R.drawable.layout_border);
        }
        else
        {
            linearLayoutNet.setBackgroundResource(R.drawable.layout_border_select);
            linearLayoutGross.setBackgroundResource(R.drawable.layout_border);
        }
    }
}
