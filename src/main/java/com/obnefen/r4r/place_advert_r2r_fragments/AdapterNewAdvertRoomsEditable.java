/*
 * Supplies the rows of a ListView for the rooms of a new advert. Each row shows the room type, who
 * it suits, rent, deposit, available-from date, ensuite and furnished status, plus edit and remove
 * buttons. Rows are reused through a ViewHolder kept in the view's tag. Labels come from
 * StaticData tables looked up by the room's numeric codes. Button presses pass the row index to
 * the RoomToRent_d_TheRooms fragment, which performs the edit or removal. The currency name is
 * read from AppLocalCache when the adapter is built and again on setAdvertCurrency, which redraws
 * every row.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.Room;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdapterNewAdvertRoomsEditable extends ArrayAdapter<Room> {

    private final Activity KlasContext;
    /**
     * This is the same list handed to the ArrayAdapter superclass, so getView reads the same rooms
     * the superclass counts.
     */
    private final java.util.ArrayList<Room> allRoomsList;
    private RoomToRent_d_TheRooms fragmentRooms;

    /**
     * Cached so getView does not look the currency up for each row.
     */
    private String defaultCurrencyName = "";
    private int mCurrencyId = 0;


    /**
     * Caches the row's views so a recycled row skips the findViewById calls.
     */
    static class ViewHolder {
	    protected TextView txtViewRoomType;
	    protected TextView txtViewRoomCost;
		protected TextView txtViewRoomDeposit;
	    protected TextView txtViewRoomSuitableFor;
	    protected TextView textViewRoomFeatureEnsuite;
	    protected TextView textViewRoomFeatureFurnished;
	    protected TextView textviewRoomAvaiFrom;

	    protected Button buttonEditRoom;
	    protected Button buttonRemoveRoom;
	  }


    public AdapterNewAdvertRoomsEditable(Activity context, java.util.ArrayList<Room> allRoomsListGoesHere, RoomToRent_d_TheRooms asFragmentObject, int INITIALcurrencyID) {
        super(context, R.layout.listview_item_r2r_rooms_edit, allRoomsListGoesHere);
        KlasContext = context;
        allRoomsList = allRoomsListGoesHere;
        fragmentRooms = asFragmentObject;

        // Until setAdvertCurrency is called, amounts are labelled with the name of the initial
        // currency.
        mCurrencyId = INITIALcurrencyID;
        defaultCurrencyName = AppLocalCache.getCurrencyById(context, mCurrencyId).getName();
    }


 
    @Override
	public View getView(final int position, View view, ViewGroup parent) {
        View rowView = view;
       // reuse views
      if (rowView == null) {
          LayoutInflater inflater = KlasContext.getLayoutInflater();
          rowView = inflater.inflate(R.layout.listview_item_r2r_rooms_edit, null);
          // configure view holder
          ViewHolder viewHolder = new ViewHolder();
          viewHolder.txtViewRoomType = (TextView) rowView.findViewById(R.id.textViewRoomType);
          viewHolder.txtViewRoomCost = (TextView) rowView.findViewById(R.id.roomRentCost);
          viewHolder.txtViewRoomDeposit = (TextView) rowView.findViewById(R.id.roomRentDeposit);
          viewHolder.txtViewRoomSuitableFor = (TextView) rowView.findViewById(R.id.textViewRoomSuitableFor);
          viewHolder.textViewRoomFeatureEnsuite = (TextView) rowView.findViewById(R.id.textViewRoomFeatureEnsuite);
          viewHolder.textViewRoomFeatureFurnished = (TextView) rowView.findViewById(R.id.textViewRoomFeatureFurnished);
          viewHolder.textviewRoomAvaiFrom = (TextView) rowView.findViewById(R.id.textviewRoomAvaiFrom);
          
          viewHolder.buttonEditRoom = (Button) rowView.findViewById(R.id.buttonEditRoom);
          viewHolder.buttonRemoveRoom = (Button) rowView.findViewById(R.id.buttonRemoveRoom);
          
          // Only newly inflated rows get a holder, and recycled rows reuse the one stored in the
          // tag.
          rowView.setTag(viewHolder); }
        // fill data
	    ViewHolder holder = (ViewHolder) rowView.getTag();
	    // Prefixing "" makes setText receive a String whatever type the lookup table holds.
	    holder.txtViewRoomType.setText("" + StaticData.ROOM_TYPES_NEW_ADVERT.get(allRoomsList.get(position).getRoomType() ));
	    holder.txtViewRoomSuitableFor.setText("" + StaticData.ROOM_SUITABLE_TYPES.get(allRoomsList.get(position).getSuitableForType() ));
	    // For room type 1, the suitability field shows the room-type label in place of the
	    // suitability label.
	    if (allRoomsList.get(position).getRoomType() == 1) {
		    holder.txtViewRoomSuitableFor.setText("" + StaticData.ROOM_TYPES_NEW_ADVERT.get(allRoomsList.get(position).getRoomType()));
	    }
        // Joined as rent cost, a space, the currency name, a slash, then the payment period label
        // looked up by the room's period code.
        holder.txtViewRoomCost.setText(
		        allRoomsList.get(position).getRentCost()
				+ " "+ defaultCurrencyName +
				"/" +
			StaticData.PAYMENT_PERIOD_TYPE.get(allRoomsList.get(position).getPaymentPeriodType() ) );
        holder.txtViewRoomDeposit.setText(
		        allRoomsList.get(position).getDeposit() +" "+ defaultCurrencyName
        );

        // A fixed pattern is used, with month names in the device's default locale.
        String myFormat = "MMM d, yyyy";
        java.text.DateFormat df = DateFormat.getDateFormat(KlasContext);
        
        // An empty text must be set explicitly, or a recycled row would keep the previous room's
        // date.
        if (allRoomsList.get(position).getAvailableFrom() != null) {
        	SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat);
	        holder.textviewRoomAvaiFrom.setText( sdf2.format(allRoomsList.get(position).getAvailableFrom()) );
        } else {
	        holder.textviewRoomAvaiFrom.setText("");
        }
        
        // The row index is stored in each button's tag, and the click handlers read it back at
        // click time.
        holder.buttonEditRoom.setTag(position);
        holder.buttonRemoveRoom.setTag(position);
        String roomFeaturesPrim = "";
        String roomFeaturesSec = "";
        
        // Only the value 1 counts as ensuite, and any other value shows "NOT Ensuite". The
        // furnished flag below follows the same rule.
        if (allRoomsList.get(position).getRoomIsEnsuite() == 1) {
        	roomFeaturesPrim += "Ensuite/Own Bathroom";
        }
        else {
        	roomFeaturesPrim += "NOT Ensuite";
        }
        if (allRoomsList.get(position).getRoomIsFurnished() == 1) {
        	roomFeaturesSec += "Furnished";
        }
        else {
        	roomFeaturesSec += "NOT Furnished";
        }
        
        holder.textViewRoomFeatureEnsuite.setText(roomFeaturesPrim);
        holder.textViewRoomFeatureFurnished.setText(roomFeaturesSec);
        
        // The listeners are set again on every getView call. They read the index from the tag
        // rather than capturing it, so they stay correct when the row is reused.
        holder.buttonEditRoom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int clickedIndex = (Integer) v.getTag();
				fragmentRooms.editRoomInRoomsList(clickedIndex);
			}
		});
        
        holder.buttonRemoveRoom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int clickedIndex = (Integer) v.getTag();
				fragmentRooms.removeRoomFromRoomList(clickedIndex);
			}
		});
        
        return rowView;
    }

    /**
     * Relabels every row with the new currency's name. The stored rent and deposit numbers are
     * left as they are.
     */
    public void setAdvertCurrency(int currencyID) {
        this.mCurrencyId = currencyID;
        defaultCurrencyName = AppLocalCache.getCurrencyById(KlasContext, mCurrencyId).getName();
        notifyDataSetChanged();
    }
}
