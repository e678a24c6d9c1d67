/*
 * Shows one chat room's conversation from the ChatRoomItem passed in the intent. It first fetches
 * earlier messages over REST, then opens a STOMP websocket whose topic pushes new messages into
 * the same adapter list. Sending also goes over REST, and the message echoed back is appended
 * locally. The lifecycle and topic subscriptions share one CompositeDisposable, which
 * resetSubscriptions replaces. onCreate must run its steps in order: Gson before any parsing,
 * views and adapter before the REST callbacks, and the STOMP client before it is connected or
 * disconnected.
 */
package com.obnefen.r4r.messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Retrofit.RestClient;
import com.obnefen.r4r.Utils.EndlessRecyclerViewScrollListener;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.googleplacesautocomplete.RecyclerItemClickListener;
import com.obnefen.r4r.models.ChatMessageForSending;
import com.obnefen.r4r.models.ChatMessageModel;
import com.obnefen.r4r.models.ChatResponse;
import com.obnefen.r4r.models.ChatRoomItem;
import com.obnefen.r4r.models.OldMessagesResponse;

import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;

public class ChatRoomConversation extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ChatRoomConversation";
    private RecyclerView mRecyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    private List<ChatMessageModel> mDataSet = new ArrayList<>();
    private ConversationAdapter conversationAdapter;
    private EditText inputMessage;
    private ImageButton buttonSend;
    private ProgressBar progressForSending;
    private ProgressDialog pDialog;

    private ChatRoomItem chatRoomItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_conversation);

        // getExtras() must be non-null and must carry "chatRoomItem". The toolbar, adapter, fetch
        // and send code all read this object.
        chatRoomItem = (ChatRoomItem) getIntent().getExtras().getSerializable("chatRoomItem");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null){
            // The empty-string concatenation turns a null name into the text "null" rather than
            // throwing.
            getSupportActionBar().setTitle(""+chatRoomItem.getCompanion().getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupGson();

        initViews();

        //get old messages even before connecting stomp
        getOldMessages();

        // Created before connectStomp and kept for onDestroy, which disconnects it
        // unconditionally.
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, StaticData.stompWebsocketUrl);
        // Creates the first CompositeDisposable. connectStomp resets it again, so this empty one
        // is simply disposed.
        resetSubscriptions();
        connectStomp();

    }

    private void setupGson(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Chat dates must match this pattern: two-digit year, unpadded month, and HH as the 0-23
        // hour field.
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        mGson = gsonBuilder.create();
    }

    /**
     * Only the superclass state is saved. On recreation, onCreate refetches the history and
     * reconnects.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        super.onSaveInstanceState(outState, persistentState);

    }

    private void initViews(){
        inputMessage = (EditText) findViewById(R.id.inputMessage);
        buttonSend = (ImageButton) findViewById(R.id.buttonSend);
        progressForSending = (ProgressBar) findViewById(R.id.progressForSending);

        pDialog = new ProgressDialog(ChatRoomConversation.this);
        pDialog.setMessage("Please wait, fetching old messages...");
        // Cancelable, so the user can dismiss the wait dialog with back while the history request
        // is still running.
        pDialog.setCancelable(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        conversationAdapter = new ConversationAdapter(ChatRoomConversation.this, mDataSet, chatRoomItem);

        mRecyclerView.setAdapter(conversationAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Fills the list from the bottom, so short conversations sit next to the input field with
        // the newest message last.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A tapped message opens in detail with its advert; the user's own messages open as sent (no reply).
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> startActivity(
                new Intent(this, Message_InDetails.class).putExtra("message_clicked", mDataSet.get(position))
                        .putExtra("message_type", mDataSet.get(position).isSelf() ? 1 : 0))));
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only logs the page and item count; no further messages are requested from here.
                Log.i("Page in ON_LOAD_MORE", page+" page; totalcount: "+totalItemsCount);
            }
        };
    }


    //STOMP-START

    public static final String PASSCODE = "passcode";
    /**
     * Header names for the STOMP CONNECT frame. Their values come from the StaticData credentials.
     */
    public static final String LOGIN = "login";



    /**
     * Shared by connectStomp, subscribeToTopic and disconnectStomp.
     */
    private StompClient mStompClient;


    public void disconnectStomp(){
        mStompClient.disconnect();
    }
    /**
     * Builds the credential headers, sets heartbeats, resets old subscriptions, and subscribes to
     * lifecycle events and the user topic. Only then does it call connect, so both observers are
     * registered before the connection opens.
     */
    public void connectStomp(){
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(LOGIN,StaticData.stompLogin));
        headers.add(new StompHeader(PASSCODE,StaticData.stompPassCode));
        // The client sends a heartbeat every 20000 ms (20 s). Server heartbeat 0 asks the server
        // to send none.
        mStompClient.withClientHeartbeat(20000).withServerHeartbeat(0);

        // Disposes observers from any earlier call, so calling connectStomp again does not deliver
        // each event twice.
        resetSubscriptions();
        Disposable dispLifecycle = mStompClient.lifecycle()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( lifecycleEvent -> {
                    // Events arrive on the main thread, so toasting here is allowed. Event types
                    // not listed are ignored.
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            toast("Connection established...");
                            break;
                        case ERROR:
                            Log.e(TAG, "Connection error", lifecycleEvent.getException());
                            toast("Connection error");
                            break;
                        case CLOSED:
                            toast("Connection closed");
                            // This disposes both the topic subscription and this lifecycle
                            // subscription. After a close, no events are handled until
                            // connectStomp runs again.
                            resetSubscriptions();
                            break;
                        case FAILED_SERVER_HEARTBEAT:
                            toast("Failed server heartbeat");
                            break;
                    }
                } );



        subscribeToTopic();
        // Added after the topic subscription, into the same fresh composite, so one dispose clears
        // both.
        compositeDisposable.add(dispLifecycle);
        mStompClient.connect(headers);
    }

    /**
     * Returns the stored "authToken" from USER_INFO, or "unauthorizedUser" if none is saved. It
     * serves as the topic suffix and as the Bearer token.
     */
    private String getAuthToken() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String authToken = settings.getString("authToken", "unauthorizedUser");
        return authToken;
    }

    private void subscribeToTopic() {
        // The topic is per user, named by the token rather than the room, for example
        // "/exchange/conversation.incoming/abc".
        Disposable dispTopic = mStompClient.topic("/exchange/conversation.incoming/"+ getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> {
                    // Parsed with mGson, so date fields in the payload must follow the pattern set
                    // in setupGson.
                    ChatMessageModel chatMessageModel = mGson.fromJson(topicMessage.getPayload(), ChatMessageModel.class);
                    Log.d(TAG, "====================================> Received ChatMessageModel is self: "+chatMessageModel.isSelf());
                    toast("Received"+chatMessageModel.getContent());
                    addItem(chatMessageModel);
                }, throwable -> {
                    // In RxJava an error ends this topic stream. It is only logged, and nothing
                    // resubscribes until connectStomp runs again.
                    Log.e(TAG, "Error on subscribe topic", throwable);
                });

        compositeDisposable.add(dispTopic);
    }




    //STOMP-END
    private Gson mGson;







    /**
     * No view is dispatched here; message sending is done by sendEchoViaRest.
     */
    @Override
    public void onClick(View view) {

    }


    /**
     * The View parameter matches the signature of a layout onClick handler. Sends the trimmed
     * input as JSON in a multipart form part named "data", together with the room and advert ids.
     */
    public void sendEchoViaRest(View v) {
        Log.d(TAG, "sendEchoViaRest: OnClick happened...");

        String textToSend = inputMessage.getText().toString().trim();
        // Whitespace-only input such as "   " trims to length 0 and only shows a hint.
        if (textToSend.length() == 0) {
            toast("Please, write something to send...");
            return;
        }


        ChatMessageForSending messageForSending = new ChatMessageForSending();
        messageForSending.setFlat_offer_id(chatRoomItem.getFlat_offer_id());
        messageForSending.setFlat_want_id(chatRoomItem.getFlat_want_id());
        messageForSending.setContent(textToSend);
        messageForSending.setChat_room_id(chatRoomItem.getId());

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", mGson.toJson(messageForSending));
        MultipartBody requestBody = multipartBodyBuilder.build();
        Call<ChatResponse> call = RestClient.getInstance().getApiRepoInterface().sendChatMessage("Bearer "+ getAuthToken(), requestBody);
        progressForSending.setVisibility(View.VISIBLE);
        // Hiding the button while the request is in flight stops a second tap from sending a
        // duplicate. INVISIBLE keeps its layout space for the spinner.
        buttonSend.setVisibility(View.INVISIBLE);

        call.enqueue(new Callback<ChatResponse>() {
            @Override
            public void onResponse(Call<ChatResponse> call, Response<ChatResponse> response) {
                progressForSending.setVisibility(View.INVISIBLE);
                buttonSend.setVisibility(View.VISIBLE);
                // A non-2xx response restores the button but keeps the typed text and shows
                // nothing.
                if(response.isSuccessful()){


                    // contains, not equals, so any status string including "success" counts. The
                    // body is assumed non-null on a 2xx response.
                    if(response.body().getStatus().contains("success")){
                        // Appends the message returned by the server rather than the local draft,
                        // then clears the input only on success.
                        addItem(response.body().getData());
                        inputMessage.setText("");
                    } else {
                        toast("Could not send message!");
                    }

                }
            }

            @Override
            public void onFailure(Call<ChatResponse> call, Throwable t) {
                progressForSending.setVisibility(View.INVISIBLE);
                buttonSend.setVisibility(View.VISIBLE);
                toast("Error: "+t.getMessage());
            }
        });
    }




    /**
     * Reads the token the same way as getAuthToken and requests the history of this room's id. A
     * modal dialog is shown until either callback hides it.
     */
    public void getOldMessages(){
        Log.d(TAG, "fetching old messages...");
        SharedPreferences settings = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String authToken = settings.getString("authToken", "unauthorizedUser");
        Call<OldMessagesResponse> call = RestClient.getInstance().getApiRepoInterface().getOldMessages("Bearer "+ authToken,
                chatRoomItem.getId() );
        // show the progress dialog
        showpDialog();



        call.enqueue(new Callback<OldMessagesResponse>() {
            @Override
            public void onResponse(Call<OldMessagesResponse> call, Response<OldMessagesResponse> response) {
                hidepDialog();
                if(response.isSuccessful()){


                    // Only a true status appends the returned list. On a false status or a non-2xx
                    // response, the list stays as it was.
                    if(response.body().isStatus()){
                        addItems(response.body().getData());
                    } else {
                        toast("Could not send message!");
                    }

                }
            }

            @Override
            public void onFailure(Call<OldMessagesResponse> call, Throwable t) {
                hidepDialog();
                toast("Error: "+t.getMessage());
            }
        });
    }



    /**
     * Scrolls to the last index after adding; for example, 5 items gives position 4.
     */
    private void addItem(ChatMessageModel itemInput){
        conversationAdapter.addItem(itemInput);
        mRecyclerView.smoothScrollToPosition(conversationAdapter.getItemCount()-1);

    }
    private void addItems(List<ChatMessageModel> itemsInput){
        conversationAdapter.addItemList(itemsInput);
        // Guards an empty result: with 0 items, getItemCount()-1 would be -1, which is not a valid
        // position.
        if (conversationAdapter.getItemCount() > 0){
            mRecyclerView.smoothScrollToPosition(conversationAdapter.getItemCount()-1);
        }

    }
    /**
     * Also logs the text. Callers reach it on the main thread, through Retrofit callbacks or
     * observeOn(mainThread).
     */
    private void toast(String text) {
        Log.i(TAG, text);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * For a Completable: work is subscribed on io, results are observed on the main thread, and
     * disposal runs on a new thread.
     */
    protected CompletableTransformer applySchedulers() {
        return upstream ->
                upstream.unsubscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }





    private CompositeDisposable compositeDisposable;
    /**
     * A new instance is needed because a disposed CompositeDisposable immediately disposes
     * anything later added to it.
     */
    private void resetSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        hidepDialog();
        // Disconnects the socket before the subscriptions are disposed.
        disconnectStomp();

        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow just finishes, returning to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    private void showpDialog() {
        // The isShowing checks make repeated show and hide calls harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


}
