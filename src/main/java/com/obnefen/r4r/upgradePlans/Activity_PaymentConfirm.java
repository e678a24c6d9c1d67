/*
 * Shows the package being bought and, when one is attached, the advert being upgraded. It collects
 * card details through CardEditActivity and then pays in two chained POST requests.
 * onActivityResult checks the returned fields and fills paymentCardDetails, which the confirm
 * button needs before it does anything. sendCardDetailsToGetToken posts the card as JSON, with the
 * client key from cached settings, to get a token. Its response hands a non-empty token to
 * startPaymentTransaction, which posts that token with the package payment id, the advert
 * reference and a bearer auth token. On success the app returns to MainActivity's adverts screen.
 */
package com.obnefen.r4r.upgradePlans;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.cooltechworks.creditcarddesign.CardEditActivity;
import com.cooltechworks.creditcarddesign.CreditCardView;
import com.google.gson.Gson;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.PaymentCard;
import com.obnefen.r4r.models.PaymentPackage;
import com.obnefen.r4r.models.PaymentTransaction;
import com.obnefen.r4r.models.Setting;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PaymentConfirm extends AppCompatActivity implements View.OnClickListener{
    CreditCardView clientCreditCard;
    /**
     * Stays null until onActivityResult accepts a card, and onClick refuses to request a token
     * while it is null.
     */
    PaymentCard paymentCardDetails;
    PaymentPackage paymentPackageToBuy;
    private Button btnConfirmPurchase;
    private ProgressDialog pDialog;
    Setting setting;
    private String advert_type="";
    private String advert_title="";
    /**
     * 0 means no advert is attached, and startPaymentTransaction then sends id 0 with type "0".
     */
    private int advert_id=0;
    /**
     * Replaced in onCreate from cached settings when any exist, and sent as "clientKey" in the
     * token request body.
     */
    String clientKey="client_key_not_provided";
    String serviceKey="servie_key_not_provided";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_purchase);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Payment details");
        }

        // getSettings can give null when nothing is cached; both keys then keep their initial
        // values.
        setting= AppLocalCache.getSettings(getApplicationContext());
        if(setting!=null){
            clientKey=setting.getClientKey();
            serviceKey=setting.getServiceKey();
        }
        // Activity_PaymentPackagesContainer puts this Serializable extra under "selectedPackage";
        // if it is absent, the package labels below are left unset.
        paymentPackageToBuy=(PaymentPackage)getIntent().getSerializableExtra("selectedPackage");

        // The container adds these extras only when an advert id is attached, so otherwise they
        // keep their defaults; getInt gives 0 for a missing key.
        if(getIntent().getExtras()!=null){
            advert_type= getIntent().getExtras().getString("advert_type","");
            advert_title= getIntent().getExtras().getString("advert_title","");
            advert_id= getIntent().getExtras().getInt("advert_id");
        }

        TextView tvInfoAdvertIsUpgraded=(TextView) findViewById(R.id.tvAdvertInfoBeingActivated);
        // For example, type "room" with title "Flat" and id 12 shows "Upgrading your room
        // advert:" followed by "Flat  ( Ref. ID = 12)".
        if(!advert_type.isEmpty()){
            tvInfoAdvertIsUpgraded.setVisibility(View.VISIBLE);
            tvInfoAdvertIsUpgraded.setText("Upgrading your "+advert_type+"  advert: \n" +
                    advert_title+"  ( Ref. ID = "+advert_id+")");
        }else{
            tvInfoAdvertIsUpgraded.setVisibility(View.GONE);
        }

        TextView packageName=(TextView) findViewById(R.id.tvPackageName);
        TextView packageDesc=(TextView) findViewById(R.id.tvDescription);
        TextView packageAmount=(TextView) findViewById(R.id.tvAmount);
        if(paymentPackageToBuy!=null){
            packageName.setText(paymentPackageToBuy.getName());
            packageDesc.setText(paymentPackageToBuy.getDescription());
            packageAmount.setText(paymentPackageToBuy.getAmount()+" "+ paymentPackageToBuy.getCurrency_code());
        }

        btnConfirmPurchase =(Button) findViewById(R.id.btnConfirmPurchase);
        btnConfirmPurchase.setOnClickListener(this);
        clientCreditCard=(CreditCardView)findViewById(R.id.clientCreditCard);
        clientCreditCard.setOnClickListener(this);
        // One dialog is created here and reused by showpDialog and hidepDialog; being cancelable,
        // it can be dismissed while a request is still running.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Processing payment transaction...");
        pDialog.setCancelable(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen, and every item is still passed on to super.
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view){
        // This activity listens to both the confirm button and the card view, so the view is
        // compared to tell the two apart.
        if(view==btnConfirmPurchase){
            // A card with a 3-digit CVC, 16-digit number, 4-character year, 2-character month and
            // non-empty holder goes on to tokenising. onActivityResult already builds these
            // shapes: expiry "07/27" gives month "07" and year "2027".
            if(paymentCardDetails!=null){
                //Format all paramethers are validated
                if(paymentCardDetails.getCvc().length()==3 && paymentCardDetails.getCardNumber().length()==16 &&
                        paymentCardDetails.getExpiryYear().length()==4 && paymentCardDetails.getExpiryMonth().length()==2 &&
                        paymentCardDetails.getHolderName().length()!=0){
                    sendCardDetailsToGetToken(paymentCardDetails);
                }else {
                    Toast.makeText(getApplicationContext(),"Please, click the card and insert yout card details! All fields are required!", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),"Please, click the card and insert yout card details!", Toast.LENGTH_LONG).show();
            }


        }else if(view==clientCreditCard){
            // An empty card number means nothing has been entered yet, so the editor opens blank
            // with request code 2. Otherwise it opens with code 5 and is prefilled with the
            // current holder, number and expiry. onActivityResult does not look at the request
            // code, so both cases are handled alike.
            if(clientCreditCard.getCardNumber().length()==0){
                Intent intent = new Intent(this,CardEditActivity.class);
                startActivityForResult(intent, 2);
            }else{
                Intent intent = new Intent(this,CardEditActivity.class);
                intent.putExtra("card_holder_name",clientCreditCard.getCardHolderName());
                intent.putExtra("card_number",clientCreditCard.getCardNumber());
                intent.putExtra("card_expiry", clientCreditCard.getExpiry());
                intent.putExtra("expiry_date", true);
                startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * This will always gets the return from the activity, you can check
     * request code for if() statements if there are different callers to the
     * same activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor leaves the card view and paymentCardDetails as they were.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            // Concatenating with "" turns a missing extra into the text "null" rather than a null
            // reference, so the length checks below cannot throw.
            String holderName = "" + data.getStringExtra("card_holder_name");
            String cardNumber = "" + data.getStringExtra("card_number");
            String expiry = "" + data.getStringExtra("card_expiry");
            String cvv = "" + data.getStringExtra("card_cvv");

            //Format all paramethers are validated
            if(holderName.length()==0 || cardNumber.length()!=16 ||
                    expiry.length()!=5 || cvv.length()!=3){
                // The expiry must be exactly 5 characters, and the split below reads the month
                // from positions 0-1 and the year from positions 3-4, skipping the separator at
                // position 2.
                Toast.makeText(getApplicationContext(),"Please, all your card fields are required!", Toast.LENGTH_LONG).show();
            }else{
                // The card view is updated first, and the PaymentCard is then read back from the
                // view's getters.
                clientCreditCard.setCVV(cvv);
                clientCreditCard.setCardHolderName(holderName);
                clientCreditCard.setCardExpiry(expiry);
                clientCreditCard.setCardNumber(cardNumber);

                //Create paymentCard object to send to sevice
                paymentCardDetails = new PaymentCard();
                paymentCardDetails.setHolderName(clientCreditCard.getCardHolderName());
                paymentCardDetails.setCardNumber(clientCreditCard.getCardNumber());
                // Worked example: expiry "09/26" gives month "0"+"9" = "09" and year "20"+"2"+"6"
                // = "2026".
                paymentCardDetails.setExpiryMonth(Character.toString(clientCreditCard.getExpiry().charAt(0))+Character.toString(clientCreditCard.getExpiry().charAt(1)));
                paymentCardDetails.setExpiryYear("20"+Character.toString(clientCreditCard.getExpiry().charAt(3))+Character.toString(clientCreditCard.getExpiry().charAt(4)));
                paymentCardDetails.setCvc(clientCreditCard.getCVV());
            }

        }

    }

    /**
     * The isShowing guards let these helpers be called repeatedly from the response and error
     * callbacks without showing or dismissing twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Requests a reusable card token from StaticData.cardTokenUrl. Volley runs the callbacks on
     * the main thread, and a successful token triggers startPaymentTransaction.
     */
    public void sendCardDetailsToGetToken(final PaymentCard paymentCard){
        showpDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, StaticData.cardTokenUrl,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String responseBody) {
                        // response
                        hidepDialog();
                        try {
                            // The response must be a JSON object with a "token" key; if it is
                            // missing or not JSON, getString or the constructor throws, and that
                            // is only logged.
                            JSONObject responseJObject = new JSONObject(responseBody);
                            //Get response details
                            String newToken=  responseJObject.getString("token").toString();
                            // An empty token stops the flow here with a short toast, and no
                            // transaction is started.
                            if(newToken!=null && newToken.length()>0){
                                // This only changes the text of the dialog hidden just above;
                                // startPaymentTransaction does not show it again.
                                pDialog.setMessage("Processing payment transaction...");
                                startPaymentTransaction(newToken);
                            }else{
                                Toast.makeText(getApplicationContext(),"Problem! Could not get card token!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("PaymentConfirmPage","JSON mesele cykardy"+(e.getMessage() == null ? "Failed!" : e.getMessage()));
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // On a network or HTTP error the failure is only logged and the dialog
                        // hidden, so the user gets no toast.
                        Log.d("PaymentConfirmPage", error.getMessage() == null ? "Failed!" : error.getMessage());
                        hidepDialog();
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                JSONObject paramsOuter = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    params.put("cvc", paymentCard.getCvc());
                    params.put("expiryYear", paymentCard.getExpiryYear());
                    params.put("type", "Card");
                    params.put("cardNumber", paymentCard.getCardNumber());
                    params.put("expiryMonth", paymentCard.getExpiryMonth());
                    params.put("name",paymentCard.getHolderName());

                    paramsOuter.put("paymentMethod", params);
                    paramsOuter.put("reusable",true);
                    paramsOuter.put("clientKey",clientKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String requestBody = paramsOuter.toString();
                byte[] bodyBytes = null;
                if (requestBody != null) {
                    try {
                        bodyBytes = requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // Every Java runtime supports UTF-8, so this branch is not expected to
                        // run.
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
                return bodyBytes;
            }


            @Override
            public String getBodyContentType() {
                // Must stay in step with getBody, which writes JSON.
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty map, so the token call carries no Authorization header, unlike
                // startPaymentTransaction.
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Posts the token and purchase details to StaticData.URL_PAYMENT_TRANSACTION as form data, and
     * handles the outcome with a toast and navigation.
     */
    public void startPaymentTransaction( final String wordlpayToken){
        StringRequest postRequest = new StringRequest(Request.Method.POST, StaticData.URL_PAYMENT_TRANSACTION,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String responseBody) {
                        // response
                        hidepDialog();
                        try {
                            JSONObject responseJObject = new JSONObject(responseBody);
                            //Get response details
                            //{"status":true","errors":""}
                            Boolean isSuccess=Boolean.valueOf(responseJObject.getString("status"));
                            // "errors" must be present even on success, or getString throws and
                            // the result is only logged without a toast.
                            String errors=responseJObject.getString("errors");

                            if(isSuccess){
                                Toast.makeText(getApplicationContext(), "Transaction SUCCESS! ChatMessageModel: "+errors, Toast.LENGTH_LONG).show();

                                // On success MainActivity opens with "fragmentIDToOpen" set to
                                // "my_adverts" and "tabID" set to "roomoffer".
                                // FLAG_ACTIVITY_CLEAR_TOP drops the activities above an existing
                                // MainActivity, and finish removes this one.
                                Intent intentMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                                intentMainActivity.putExtra("fragmentIDToOpen", "my_adverts");
                                intentMainActivity.putExtra("tabID", "roomoffer");
                                intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentMainActivity);
                                finish();

                            }else{
                                Toast.makeText(getApplicationContext(),"Transaction failed! ChatMessageModel: "+errors, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("PaymentConfirmPage","JSON mesele cykardy"+(e.getMessage() == null ? "Failed!" : e.getMessage()));
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d("PaymentConfirmPage", error.getMessage() == null ? "Failed!" : error.getMessage());
                        hidepDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> postParams= new HashMap<String, String>();

                PaymentTransaction trans= new PaymentTransaction();
                // With no advert attached, type "0" is sent instead of the empty advert_type.
                if(advert_id==0) {
                    trans.setAdvert_id(0);
                    trans.setAdvert_type("0");
                }
                else
                {
                    trans.setAdvert_id(advert_id);
                    trans.setAdvert_type(advert_type);
                }
                trans.setToken(wordlpayToken);
                // Relies on paymentPackageToBuy having been set from the intent in onCreate.
                trans.setPayment_id(paymentPackageToBuy.getPayment_id());

                // The whole PaymentTransaction goes as one Gson-encoded JSON string in a single
                // form field named "data".
                Gson gson = new Gson();
                String data= gson.toJson(trans);

                postParams.put("data", ""+data);
                return postParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                // The bearer token comes from the private "USER_INFO" preferences under
                // "authToken", falling back to "unauthorizedUser" when none is stored.
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                // Declares form encoding to match the map that getParams returns.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer "+sharedPref.getString("authToken", "unauthorizedUser"));

                return params;
            }
        };
        MySingleton.getInstance(Activity_PaymentConfirm.this).addToRequestQueue(postRequest);
    }
}
