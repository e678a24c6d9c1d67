/*
 * Replacement for the CreditCardDesign library, which no registry here serves: the card form
 * Activity_PaymentConfirm opens for result. It asks for the holder name, the 16-digit card number,
 * the expiry (MM/YY) and the 3-digit CVC, and on Done returns them as the String extras
 * "card_holder_name", "card_number" (digits only), "card_expiry" and "card_cvv". The same extras
 * prefill the form; with the boolean extra "expiry_date" set the form starts on the expiry field.
 * Views are built in code.
 */
package com.cooltechworks.creditcarddesign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class CardEditActivity extends Activity {

    public static final String EXTRA_CARD_HOLDER_NAME = "card_holder_name";
    public static final String EXTRA_CARD_NUMBER = "card_number";
    public static final String EXTRA_CARD_EXPIRY = "card_expiry";
    public static final String EXTRA_CARD_CVV = "card_cvv";
    public static final String EXTRA_START_ON_EXPIRY = "expiry_date";

    private EditText holderNameInput;
    private EditText cardNumberInput;
    private EditText expiryInput;
    private EditText cvvInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Card details");
        setResult(RESULT_CANCELED);
        setContentView(buildContentView());

        Intent intent = getIntent();
        holderNameInput.setText(orEmpty(intent.getStringExtra(EXTRA_CARD_HOLDER_NAME)));
        cardNumberInput.setText(orEmpty(intent.getStringExtra(EXTRA_CARD_NUMBER)).replaceAll("[^0-9]", ""));
        expiryInput.setText(orEmpty(intent.getStringExtra(EXTRA_CARD_EXPIRY)));
        cvvInput.setText(orEmpty(intent.getStringExtra(EXTRA_CARD_CVV)));
        if (intent.getBooleanExtra(EXTRA_START_ON_EXPIRY, false)) {
            expiryInput.requestFocus();
        } else {
            holderNameInput.requestFocus();
        }
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private ScrollView buildContentView() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(16), dp(16), dp(16), dp(16));

        holderNameInput = field(form, "Card holder name",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS, 0);
        cardNumberInput = field(form, "Card number (16 digits)", InputType.TYPE_CLASS_NUMBER, 16);
        expiryInput = field(form, "Expiry (MM/YY)", InputType.TYPE_CLASS_NUMBER, 5);
        // A digit-only keyboard cannot type "/", so the slash is put in after the month.
        expiryInput.setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789/"));
        expiryInput.addTextChangedListener(new ExpiryFormatter());
        cvvInput = field(form, "CVC (3 digits)",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 3);

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(v -> done());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        form.addView(doneButton, buttonParams);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(form);
        return scrollView;
    }

    private EditText field(LinearLayout form, String label, int inputType, int maxLength) {
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setPadding(0, dp(12), 0, 0);
        form.addView(labelView);
        EditText input = new EditText(this);
        input.setInputType(inputType);
        input.setSingleLine(true);
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        form.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    private void done() {
        String holderName = holderNameInput.getText().toString().trim();
        String cardNumber = cardNumberInput.getText().toString().replaceAll("[^0-9]", "");
        String expiry = expiryInput.getText().toString().trim();
        String cvv = cvvInput.getText().toString().trim();

        boolean valid = true;
        if (holderName.isEmpty()) {
            holderNameInput.setError("Enter the name on the card");
            valid = false;
        }
        if (cardNumber.length() != 16) {
            cardNumberInput.setError("The card number has 16 digits");
            valid = false;
        }
        if (!isValidExpiry(expiry)) {
            expiryInput.setError("Enter the expiry as MM/YY");
            valid = false;
        }
        if (!cvv.matches("[0-9]{3}")) {
            cvvInput.setError("The CVC has 3 digits");
            valid = false;
        }
        if (!valid) {
            return;
        }

        Intent result = new Intent();
        result.putExtra(EXTRA_CARD_HOLDER_NAME, holderName);
        result.putExtra(EXTRA_CARD_NUMBER, cardNumber);
        result.putExtra(EXTRA_CARD_EXPIRY, expiry);
        result.putExtra(EXTRA_CARD_CVV, cvv);
        setResult(RESULT_OK, result);
        finish();
    }

    private static boolean isValidExpiry(String expiry) {
        if (!expiry.matches("[0-9]{2}/[0-9]{2}")) {
            return false;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        return month >= 1 && month <= 12;
    }

    /** Keeps the expiry as up to four digits shown as "MM/YY", adding the slash after the month. */
    private final class ExpiryFormatter implements TextWatcher {

        private boolean formatting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (formatting) {
                return;
            }
            String digits = editable.toString().replaceAll("[^0-9]", "");
            if (digits.length() > 4) {
                digits = digits.substring(0, 4);
            }
            String formatted = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
            // A typed slash after two digits is kept, so "07/" stays while the year is typed.
            if (digits.length() == 2 && editable.toString().endsWith("/")) {
                formatted = digits + "/";
            }
            if (!formatted.equals(editable.toString())) {
                formatting = true;
                editable.replace(0, editable.length(), formatted);
                formatting = false;
            }
        }
    }
}
