/*
 * Replacement for the CreditCardDesign library, which no registry here serves: a card-shaped view
 * for the payment screen (Activity_PaymentConfirm) that holds and shows the holder name, card
 * number (all but the last four digits hidden), expiry (MM/YY) and CVV. All values start empty.
 * Views are built in code.
 */
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditCardView extends LinearLayout {

    private String cardHolderName = "";
    private String cardNumber = "";
    private String expiry = "";
    private String cvv = "";

    private TextView numberView;
    private TextView holderView;
    private TextView expiryView;

    public CreditCardView(Context context) {
        super(context);
        init();
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void init() {
        setOrientation(VERTICAL);
        setPadding(dp(20), dp(20), dp(20), dp(20));
        setMinimumHeight(dp(180));
        setClickable(true);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor("#3F51B5"), Color.parseColor("#1A237E")});
        background.setCornerRadius(dp(12));
        setBackground(background);

        TextView brand = label("CARD", 14);
        brand.setTypeface(Typeface.DEFAULT_BOLD);
        addView(brand);

        numberView = label("", 20);
        numberView.setTypeface(Typeface.MONOSPACE);
        numberView.setPadding(0, dp(28), 0, dp(20));
        addView(numberView);

        LinearLayout bottomRow = new LinearLayout(getContext());
        bottomRow.setOrientation(HORIZONTAL);
        LinearLayout holderColumn = new LinearLayout(getContext());
        holderColumn.setOrientation(VERTICAL);
        holderColumn.addView(label("CARD HOLDER", 10));
        holderView = label("", 16);
        holderColumn.addView(holderView);
        bottomRow.addView(holderColumn, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout expiryColumn = new LinearLayout(getContext());
        expiryColumn.setOrientation(VERTICAL);
        expiryColumn.addView(label("VALID THRU", 10));
        expiryView = label("", 16);
        expiryColumn.addView(expiryView);
        bottomRow.addView(expiryColumn);
        addView(bottomRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showValues();
    }

    private TextView label(String text, float sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private void showValues() {
        if (cardNumber.isEmpty()) {
            numberView.setText("Tap to enter card details");
        } else {
            StringBuilder shown = new StringBuilder();
            int visibleFrom = Math.max(0, cardNumber.length() - 4);
            for (int i = 0; i < cardNumber.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    shown.append(' ');
                }
                shown.append(i < visibleFrom ? '\u2022' : cardNumber.charAt(i));
            }
            numberView.setText(shown);
        }
        holderView.setText(cardHolderName.isEmpty() ? "YOUR NAME" : cardHolderName.toUpperCase());
        expiryView.setText(expiry.isEmpty() ? "MM/YY" : expiry);
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = orEmpty(cardHolderName);
        showValues();
    }

    /** The card number as digits only, for example "4111111111111111"; empty when none is set. */
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = orEmpty(cardNumber).replaceAll("[^0-9]", "");
        showValues();
    }

    /** The expiry as "MM/YY"; empty when none is set. */
    public String getExpiry() {
        return expiry;
    }

    public void setCardExpiry(String expiry) {
        this.expiry = orEmpty(expiry);
        showValues();
    }

    public String getCVV() {
        return cvv;
    }

    public void setCVV(String cvv) {
        this.cvv = orEmpty(cvv);
    }
}
