/*
 * Binds a list of PaymentPackage items to rows of a RecyclerView, one row layout per package. Each
 * row shows the name, description, amount and day count, and uses a selected or plain background
 * depending on the package's isSelected flag.
 */
package com.obnefen.r4r.upgradePlans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnefen.r4r.R;
import com.obnefen.r4r.models.PaymentPackage;

import java.util.ArrayList;

public class PaymentPackageAdapter extends RecyclerView.Adapter{
    private ArrayList<PaymentPackage> mPaymentPackagesArrayList;
    private Context mContext;
    public PaymentPackageAdapter(Context context, ArrayList<PaymentPackage> adverts){
        mContext = context;
        mPaymentPackagesArrayList = adverts;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a single view type, so onCreateViewHolder ignores viewType and always inflates
        // the same row.
        return 1;
    }

    /**
     * Class to describe single view
     */
    private class PaymentPackageHolder extends  RecyclerView.ViewHolder {
        public TextView textViewPackageTitle;
        public TextView textViewPackageDescription;
        public TextView textViewAmountWithCurrency;
        public TextView textViewDayCount;
        private LinearLayout llContainerForSelection;

        PaymentPackageHolder(View itemView) {
            super(itemView);
            llContainerForSelection=(LinearLayout)itemView.findViewById(R.id.llContainerForSelection);
            textViewPackageTitle=(TextView) itemView.findViewById(R.id.textViewPackageTitle);
            textViewPackageDescription=(TextView) itemView.findViewById(R.id.textViewPackageDescription);
            textViewAmountWithCurrency=(TextView) itemView.findViewById(R.id.textViewAmountWithCurrency);
            textViewDayCount=(TextView) itemView.findViewById(R.id.textViewDayCount);

        }


        void bind(final PaymentPackage paymentPackage){

            // The background is set in both branches because holders are recycled; setting it only
            // for selected rows would leave an old highlight on reused rows.
            if(paymentPackage.isSelected()){
                llContainerForSelection.setBackgroundResource(R.drawable.rounded_bg_selected_box);
            }else{
                llContainerForSelection.setBackgroundResource(R.drawable.rounded_border_edittext_for_listview);
            }

            textViewPackageTitle.setText(paymentPackage.getName());
            textViewPackageDescription.setText(paymentPackage.getDescription());
            // The suffix here is always " GBP", so an amount of 9.99 shows as "9.99 GBP"; the
            // confirm page uses the package's currency code instead.
            textViewAmountWithCurrency.setText(paymentPackage.getAmount()+" GBP");
            // For example, a duration of 30 shows as "30 days".
            textViewDayCount.setText(paymentPackage.getDuration_day_count()+" days");


        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.listview_item_upgrade_plan, parent, false);
            // Every holder created here is a PaymentPackageHolder, which is what makes the cast in
            // onBindViewHolder hold.
            PaymentPackageHolder advertHolder=new PaymentPackageHolder(v);
            return advertHolder;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions run from 0 to getItemCount minus 1, which is the size of the list given to the
        // constructor.
        final PaymentPackage currAdvert = mPaymentPackagesArrayList.get(position);
        ((PaymentPackageHolder)holder).bind(currAdvert);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mPaymentPackagesArrayList.size();
    }
}
