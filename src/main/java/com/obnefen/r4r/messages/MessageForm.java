/*
 * Lets the user edit a ChatMessageModel passed in through the "message_object" intent extra and
 * posts it to the server with Volley. A text watcher copies the trimmed field text into the model
 * on each change, and the send button posts only when that content is not blank. sendMessage
 * serialises the whole model with Gson into one "data" form parameter and adds a Bearer token from
 * the "USER_INFO" preferences. It closes the activity when the JSON reply's "status" is true. A
 * shared progress dialog is shown before each request and hidden in each response and error
 * callback and on destroy. getMessages follows the same auth and dialog pattern with a GET and
 * parses each array entry into a ChatMessageModel.
 */
package com.obnefen.r4r.messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Retrofit.ApiRepoInterface;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.ChatMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageForm extends AppCompatActivity implements View.OnClickListener{
    private ProgressDialog pDialog;
    private Button buttonSendMessage;
    private EditText editTextContent;
    /**
     * This model is changed in place by the text watcher and read by onClick and getParams, so it
     * must be non-null from onCreate onward.
     */
    private ChatMessageModel chatMessage_Model_object;
    private ApiRepoInterface apiRepoInterface;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_form);
        // With no "message_object" extra this yields null, and the first text change or click
        // would then fail.
        chatMessage_Model_object = (ChatMessageModel) getIntent().getSerializableExtra("message_object");

        buttonSendMessage = findViewById(R.id.buttonSendMessage);
        buttonSendMessage.setOnClickListener(this);

        editTextContent = findViewById(R.id.etMessageContent);
        // Each edit overwrites the model's content, so the model follows the field continuously
        // and is never read back from the EditText at send time.
        editTextContent.addTextChangedListener(new TextChangedListener<EditText>(editTextContent) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                chatMessage_Model_object.setContent(target.getText().toString().trim());
            }
        });

        apiRepoInterface = RestClient.getApiClient().create(ApiRepoInterface.class);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait, sending message to advertiser...");
        // Being cancelable lets the user dismiss the dialog, but nothing cancels the queued
        // request, so its callbacks still run afterwards.
        pDialog.setCancelable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == buttonSendMessage) {
            // Whitespace-only content counts as empty. For example, "   " trims to length 0 and
            // shows a toast instead of sending.
            if (chatMessage_Model_object.getContent().trim().length() > 0) {
                sendMessage();
            } else {
                Toast.makeText(getApplicationContext(), "Both fields are required! Please, enter required values...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Sends an authorised GET to the messages URL and builds a ChatMessageModel list from the
     * reply's "data" array, showing the dialog until a response or error arrives.
     */
    private void getMessages() {
        showpDialog();

        StringRequest strReq = new StringRequest(Request.Method.GET, StaticData.URL_MESSAGES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidepDialog();
                Log.i("messageJson", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status is read as a string and parsed with Boolean.valueOf, which is true
                    // only for "true" in any letter case. Any other value, such as "1", takes the
                    // else branch.
                    boolean status = Boolean.valueOf(jsonObject.getString("status"));

                    if (status) {
                        Toast.makeText(getApplicationContext(), "Data geldi...", Toast.LENGTH_SHORT).show();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        JSONArray responseDate = jsonObject.getJSONArray("data");
                        List<ChatMessageModel> chatMessageModelList = new ArrayList<>();
                        Gson gson = new Gson();

                        // Each entry needs "id", "title" and "content". One missing key throws
                        // JSONException, which stops the loop and shows the parsing toast.
                        for (int i = 0; i < responseDate.length(); i++) {
                            JSONObject chatRoomItem = responseDate.getJSONObject(i);
                            ChatMessageModel chatMessageModel = new ChatMessageModel();
                            chatMessageModel.setId(chatRoomItem.getInt("id"));
                            chatMessageModel.setTitle(chatRoomItem.getString("title"));
                            chatMessageModel.setContent(chatRoomItem.getString("content"));

                            Log.i("ChatMessageModel " + i, gson.toJson(chatMessage_Model_object));
                            // add(i, ...) appends, because i equals the list's current size on
                            // every pass.
                            chatMessageModelList.add(i, chatMessageModel);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong! Try again...!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Falls back to "Failed!" so the log and toast never show "null" when the
                    // exception has no message.
                    String errorMessage = e.getMessage() == null ? "Failed!" : e.getMessage();
                    Log.d("chat_list_JSONError", "JSON mesele cykardy" + errorMessage);

                    Toast.makeText(getApplicationContext(), "Something went wrong! Parsing exception " +
                            "handled : \n" + errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = error.getMessage() == null ? "Failed!" : error.getMessage();
                Log.d("SendMessage_VolleyError", errorMessage);

                hidepDialog();
                Toast.makeText(getApplicationContext(), "Something went wrong! " +
                        "Error: \n" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The token is read each time headers are built, so a token saved after the
                // activity opened is still used. With none saved, "Bearer unauthorizedUser" is
                // sent.
                String authToken = getApplicationContext().getSharedPreferences("USER_INFO",
                        Context.MODE_PRIVATE).getString("authToken", "unauthorizedUser");

                params.put("Authorization", "Bearer " + authToken);

                return params;
            }
        };

        // Volley's default initial timeout, retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Posts the current model to the send URL with the same dialog, retry and queue handling as
     * getMessages, then closes the form on success.
     */
    private void sendMessage() {
        showpDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, StaticData.URL_SEND_MESSAGE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidepDialog();
                Log.i("messageJson", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Same status rule as getMessages: only a string equal to "true", ignoring
                    // case, counts as success.
                    if (Boolean.valueOf(jsonObject.getString("status"))) {
                        Toast.makeText(getApplicationContext(), "Message has been succesfully sent!",
                                Toast.LENGTH_SHORT).show();

                        // Only a successful status closes the form. A false status leaves it open
                        // with the typed text, so the user can send again.
                        MessageForm.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error, message not sent...", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String errorMessage = e.getMessage() == null ? "Failed!" : e.getMessage();
                    Log.d("chat_list_JSONError", "JSON mesele cykardy" + errorMessage);
                    Toast.makeText(getApplicationContext(), "Ýalnyşylyk! Gelen " +
                            "maglumaty işläp bilmedi ! Gaýtadan synanyşyň...\n" + errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors such as timeouts or non-2xx replies end here after the retries are
                // used up. A null message falls back to "Failed!".
                String errorMessage = error.getMessage() == null ? "Failed!" : error.getMessage();
                Log.d("SendMessage_VolleyError", errorMessage);

                hidepDialog();
                Toast.makeText(getApplicationContext(), "Ýalnyşylyk! " +
                        "Maglumatlary yzyna alanda ýalňyşlyk! Gaýtadan synanyşyň...\n" + errorMessage,
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                Gson gson = new Gson();
                // The whole model is serialised, not just the content, and the resulting JSON
                // string becomes one form field that Volley URL-encodes into the POST body.
                String objectJson = gson.toJson(chatMessage_Model_object);
                params.put("data", objectJson + "");

                Log.i("postParams", objectJson);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences pref = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String authToken = pref.getString("authToken", "unauthorizedUser");

                // This header matches the form encoding Volley uses for bodies built from
                // getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                // Same token lookup as getMessages, read fresh each time the request builds its
                // headers.
                params.put("Authorization", "Bearer " + authToken);

                return params;
            }
        };

        // Same retry settings as getMessages: the default timeout, retries and backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    private void showpDialog() {
        // The isShowing guard makes repeated calls harmless, so a second show is skipped.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // The guard lets every callback and onDestroy call this even when the dialog was already
        // dismissed or cancelled by the user.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog from staying attached to the window of a
        // finished activity.
        hidepDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button just finishes the activity, like back. The super call still runs
        // and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
