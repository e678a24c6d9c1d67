/*
 * A page of the same advert form that lists the advert's rooms and lets the user add rooms, edit
 * them through RoomForm, and remove them. myRoomsArray is the list the adapter displays, kept as a
 * copy of the advert's rooms in the same order. onResume refills it from the advert, and each add,
 * edit or remove changes both the advert and the array at the same index, then hands the advert to
 * the activity. Adding is refused once the list holds as many rooms as the advert's rooms_to_rent
 * count.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.Room;
import com.obnefen.r4r.models.RoomToRent;

import java.util.ArrayList;

public class RoomToRent_d_TheRooms extends Fragment implements View.OnClickListener{


    Button buttonAddRoom;
    Button imageButtonNext;
    Button imageButtonPrev;

    ListView myList;

    /**
     * This is the list the adapter displays. It is kept in the same order as the advert's rooms,
     * so one index addresses both.
     */
    ArrayList<Room> myRoomsArray;
    private AdapterNewAdvertRoomsEditable mySpesAdapterForRooms;

    /**
     * Separate request codes let onActivityResult tell a newly added room from an edited one.
     */
    private static final int ADD_NEW_ROOM_REQUEST_CODE = 7896;
    private static final int EDIT_ROOM_REQUEST_CODE = 7897;

    RoomToRent myRoomToRent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.roomtorent_d_the_rooms,container,false);

        setHasOptionsMenu(true);

        // The advert is read here only to give the adapter a starting currency; onResume reads it
        // again.
        myRoomToRent = ((PlaceAdvert_RoomsToRent)getActivity()).getRoomToRentToBePosted();

        //set up the list of the rooms
        myList = (ListView) rootView.findViewById(R.id.listViewRoomsToRent);
        myRoomsArray = new ArrayList<>();

        // The adapter is given this exact list instance, so later changes must modify it in place
        // and then call notifyDataSetChanged.
        mySpesAdapterForRooms = new AdapterNewAdvertRoomsEditable(getActivity(), myRoomsArray, this, myRoomToRent.getCurrency_id());
        myList.setAdapter(mySpesAdapterForRooms);

        buttonAddRoom = rootView.findViewById(R.id.buttonAddRoom);
        buttonAddRoom.setOnClickListener(this);

        //set up navigator buttons
        imageButtonNext = rootView.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);

        imageButtonPrev = rootView.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        return rootView;
    }

    /**
     * pos must be a valid index in both the advert's room list and myRoomsArray. The advert is
     * updated and handed back before the displayed copy changes.
     */
    public void removeRoomFromRoomList(int pos){
        myRoomToRent.removeRoomFromRoomList(pos);

        ((PlaceAdvert_RoomsToRent)getActivity()).setRoomToRentToBePosted(myRoomToRent);
        myRoomsArray.remove(pos);
        mySpesAdapterForRooms.notifyDataSetChanged();
    }
    public void editRoomInRoomsList(int pos){


        Room myRoom = myRoomsArray.get(pos);


        // The index travels inside the room through RoomForm and comes back in the result, where
        // onActivityResult uses it to put the edited copy back in the same place.
        myRoom.setPosInList(pos);

        Intent intent = new Intent(getActivity(), RoomForm.class);

        intent.putExtra("room_object",myRoom);
        intent.putExtra("model_id",myRoomToRent.getId());
        intent.putExtra("currency_id", myRoomToRent.getCurrency_id());
        startActivityForResult(intent, EDIT_ROOM_REQUEST_CODE);

    }


    @Override
    public void onClick(View view) {
        if(view == buttonAddRoom){//User wants to create a new room and add it to the room list

            // For example, with rooms_to_rent set to 2 and two rooms already listed, the form does
            // not open and a toast points the user to the earlier page.
            if(myRoomsArray.size()>=myRoomToRent.getRooms_to_rent()){
                Toast.makeText(getContext(),"You are not allowed more than you have selected on PAGE 2. You can adjust rooms for rent count from PAGE 2.",Toast.LENGTH_LONG).show();
            } else {

                Room room = new Room();

                Intent intent = new Intent(getActivity(), RoomForm.class);

                intent.putExtra("room_object",room);
                intent.putExtra("model_id",myRoomToRent.getId());
                intent.putExtra("currency_id",myRoomToRent.getCurrency_id());

                startActivityForResult(intent, ADD_NEW_ROOM_REQUEST_CODE);
            }


        } else if(view == imageButtonNext){
            ((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(4);
        } else if(view == imageButtonPrev){
            ((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomsToRent) getActivity());
        myRoomToRent = ((PlaceAdvert_RoomsToRent)getActivity()).getRoomToRentToBePosted();
        // Clearing and refilling the list keeps the instance the adapter was given, rather than
        // replacing the reference.
        myRoomsArray.clear();
        myRoomsArray.addAll(myRoomToRent.getRooms());
        //refresh the list with the advert's rooms
        mySpesAdapterForRooms.notifyDataSetChanged();
        //set the currency
        mySpesAdapterForRooms.setAdvertCurrency(myRoomToRent.getCurrency_id());
        Log.d("DEBUGGER", "mySpesAdapterForRooms.setAdvertCurrency: "+myRoomToRent.getCurrency_id());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the advert back to the activity and keeps the object it returns, in the same way
        // as the features page.
        myRoomToRent = ((PlaceAdvert_RoomsToRent)getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }

    @Override
    public void onStop() {
        super.onStop();
        myRoomToRent = ((PlaceAdvert_RoomsToRent)getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == ADD_NEW_ROOM_REQUEST_CODE){

            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){

                    // The room arrives as a deserialised copy from RoomForm. It is appended to
                    // both the advert and the displayed list, so the two stay in the same order.
                    Room room = ((Room) data.getExtras().getSerializable("room_object"));
                    Log.i("RF VAL_IN_RESULT",room.toString());

                    myRoomToRent.addRoomToRoomsList(room);
                    ((PlaceAdvert_RoomsToRent)getActivity()).setRoomToRentToBePosted(myRoomToRent);
                    myRoomsArray.add(room);
                    mySpesAdapterForRooms.notifyDataSetChanged();

                    // The advert takes the currency id of the room that was just returned.
                    myRoomToRent.setCurrency_id(room.getCurrency_id());
                }

            }


        } else if(requestCode == EDIT_ROOM_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){

                    Room room = ((Room) data.getExtras().getSerializable("room_object"));
                    Log.i("RF VAL_IN_RESULT: ",room.toString());

                    myRoomToRent.replaceEditedRoom(room);
                    ((PlaceAdvert_RoomsToRent)getActivity()).setRoomToRentToBePosted(myRoomToRent);

                    int pos = room.getPosInList();
                    // Removing and then inserting at the same index replaces the entry in place;
                    // pos is the position that editRoomInRoomsList stored in the room.
                    myRoomsArray.remove(pos);
                    myRoomsArray.add(pos,room);
                    mySpesAdapterForRooms.notifyDataSetChanged();
                    myRoomToRent.setCurrency_id(room.getCurrency_id());
                }
            }

        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The post and update actions are hidden on this page too.
        MenuItem item0 = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem item2 = menu.findItem(R.id.menu_item_update_existing_r2r);
        item0.setVisible(false);
        item2.setVisible(false);
    }
}
