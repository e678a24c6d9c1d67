/*
 * Binds a list of Room objects to rows of a list view. Each room's numeric codes become display
 * text through the StaticData lookup tables, and costs are labelled with a currency name taken
 * from AppLocalCache. The constructor looks the currency name up once, and setCurrencyId replaces
 * it for rows drawn afterwards. getView keeps a row's TextViews in a ViewHolder stored in the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.Room;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdapterNewAdvertRoomsShow extends ArrayAdapter<Room> {

    private final Activity KlasContext; //Klas = Class
    private final ArrayList<Room> allRoomsList;
    private String mCurrencyName;

    public AdapterNewAdvertRoomsShow(Activity Klascontext, ArrayList<Room> newAdvertRoomsList, int currencyID) {
        super(Klascontext, R.layout.listview_item_r2r_rooms_show, newAdvertRoomsList);
        this.KlasContext = Klascontext;
        // The same list is handed to super, so the rows getView reads are the ones the
        // ArrayAdapter counts.
        this.allRoomsList = newAdvertRoomsList;
        // Only the name is kept, not the id, and getView appends it to every cost and deposit.
        this.mCurrencyName = AppLocalCache.getCurrencyById(Klascontext, currencyID).getName();
    }

    /**
     * Caches one row's TextViews; the instance lives in that row view's tag and is read back
     * whenever the row is recycled.
     */
    static class ViewHolder {
        protected TextView txtViewRoomType;
        protected TextView txtViewRoomCost;
        protected TextView txtViewRoomDeposit;
        protected TextView txtViewRoomSuitableFor;
        protected TextView textViewRoomFeatureEnsuite;
        protected TextView textViewRoomFeatureFurnished;
        protected TextView textviewRoomAvaiFrom;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View itemToInflate = convertView;
        ViewHolder viewHolder = null;
        if(itemToInflate == null){
            LayoutInflater layoutInflater = KlasContext.getLayoutInflater();
            itemToInflate = layoutInflater.inflate(R.layout.listview_item_r2r_rooms_show, null);

            viewHolder = new ViewHolder();
            viewHolder.txtViewRoomType = itemToInflate.findViewById(R.id.textViewRoomType);
            viewHolder.txtViewRoomCost = itemToInflate.findViewById(R.id.roomRentCost);
            viewHolder.txtViewRoomDeposit = itemToInflate.findViewById(R.id.roomRentDeposit);
            viewHolder.txtViewRoomSuitableFor = itemToInflate.findViewById(R.id.textViewRoomSuitableFor);
            viewHolder.textViewRoomFeatureEnsuite = itemToInflate.findViewById(R.id.textViewRoomFeatureEnsuite);
            viewHolder.textViewRoomFeatureFurnished = itemToInflate.findViewById(R.id.textViewRoomFeatureFurnished);
            viewHolder.textviewRoomAvaiFrom = itemToInflate.findViewById(R.id.textviewRoomAvaiFrom);

            // The holder is stored on the row so that the else branch below can fetch it when this
            // view comes back as convertView.
            itemToInflate.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) itemToInflate.getTag();
        }

        viewHolder.txtViewRoomType.setText(""+ StaticData.ROOM_TYPES_NEW_ADVERT.get(allRoomsList.get(position).getRoomType()));
        viewHolder.txtViewRoomSuitableFor.setText(""+ StaticData.ROOM_SUITABLE_TYPES.get(allRoomsList.get(position).getSuitableForType()));
        // For room type 1 the suitable-for field is overwritten with the room type label, so the
        // line above is visible only for other types.
        if(allRoomsList.get(position).getRoomType() == 1){
            viewHolder.txtViewRoomSuitableFor.setText(""+ StaticData.ROOM_TYPES_NEW_ADVERT.get(allRoomsList.get(position).getRoomType()));
        }
        // The cost line is rent, currency name, a slash and the payment period label, with no
        // space before the name; rent 500 with a name "GBP" gives "500GBP/" followed by the period
        // text.
        viewHolder.txtViewRoomCost.setText(allRoomsList.get(position).getRentCost() + mCurrencyName + "/"+ StaticData.PAYMENT_PERIOD_TYPE.get(allRoomsList.get(position).getPaymentPeriodType()));
        viewHolder.txtViewRoomDeposit.setText(""  + allRoomsList.get(position).getDeposit() + " " + mCurrencyName);
        DateFormat.getDateFormat(KlasContext);
        // Uses a fixed pattern of abbreviated month, day and four-digit year in the default
        // locale, not the device date format.
        viewHolder.textviewRoomAvaiFrom.setText(new SimpleDateFormat("MMM d, yyyy").format(allRoomsList.get(position).getAvailableFrom()));
        String ensuite = "", furnished = "";
        // Both flags are ints and only 1 counts as true, so 0 or any other value shows the NOT
        // text.
        if(allRoomsList.get(position).getRoomIsEnsuite()==1){
            ensuite = ensuite + "Ensuite/Own Bathroom";
        }else{
            ensuite = ensuite + "NOT Ensuite";
        }
        if(allRoomsList.get(position).getRoomIsFurnished()==1){
            furnished = furnished + "Furnished";
        }else{
            furnished = furnished + "NOT Furnished";
        }
        viewHolder.textViewRoomFeatureEnsuite.setText(ensuite);
        viewHolder.textViewRoomFeatureFurnished.setText(furnished);
        return itemToInflate;
    }

    /**
     * Changes only the name used by later getView calls; rows already on screen keep their old
     * text until they are redrawn.
     */
    public void setCurrencyId(int id) {
        this.mCurrencyName = AppLocalCache.getCurrencyById(KlasContext, id).getName();
    }
}
