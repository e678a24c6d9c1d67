/*
 * Shows Solo and Pro payment packages in two tabs and passes the chosen one to
 * Activity_PaymentConfirm. setSelectedPackage holds the current pick, which the upgrade button
 * needs before it does anything. The advert type, title and id received at launch are shown in a
 * banner and forwarded only when an advert id is attached.
 */
package com.obnefen.r4r.upgradePlans;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obnefen.r4r.R;
import com.obnefen.r4r.models.PaymentPackage;

public class Activity_PaymentPackagesContainer extends AppCompatActivity implements View.OnClickListener{

    private Button buttonUpgrade;
    /**
     * Null until setSelectedPackage receives a package, and set back to null when it receives
     * null.
     */
    private PaymentPackage selectedPaymentPackage;
    private String advert_type="";
    private String advert_title="";
    /**
     * 0 means no advert came with the launch intent.
     */
    private int advert_id=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_packages_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Upgrade Plans");
        }

        // Without extras all three advert fields keep their empty or zero defaults, and the banner
        // below is hidden.
        if(getIntent().getExtras()!=null){
            advert_type= getIntent().getExtras().getString("advert_type","");
            advert_title= getIntent().getExtras().getString("advert_title","");
            advert_id= getIntent().getExtras().getInt("advert_id");
        }

        TextView tvInfoAdvertIsUpgraded=(TextView) findViewById(R.id.tvAdvertInfoBeingActivated);
        if(!advert_type.isEmpty()){
            tvInfoAdvertIsUpgraded.setVisibility(View.VISIBLE);
            tvInfoAdvertIsUpgraded.setText("Upgrading your "+advert_type+"  advert: \n" +
                    advert_title+"  ( Ref. ID = "+advert_id+")");
        }else{
            tvInfoAdvertIsUpgraded.setVisibility(View.GONE);
        }

        buttonUpgrade=(Button)findViewById(R.id.buttonUpgrade);
        buttonUpgrade.setOnClickListener(this);

        // The pager gets its two fragments from this adapter, and setupWithViewPager takes the tab
        // titles from getPageTitle.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Sets the user selected PackpageUpgrade
     */
    public void setSelectedPackage(PaymentPackage pp){
        // A non-null package replaces the pick and logs its description; null clears it, so the
        // upgrade button then asks the user to choose again.
        if(pp!=null){
            selectedPaymentPackage=pp;
            Log.i("SelectedPackeage",pp.getDescription());
        }else if(selectedPaymentPackage!=null){
            selectedPaymentPackage=null;
        }
    }
    @Override
    public void onClick(View view){
        if(view==buttonUpgrade){
            if(selectedPaymentPackage!=null){
                Intent intentPaymentConfirmPage= new Intent(this,Activity_PaymentConfirm.class);
                intentPaymentConfirmPage.putExtra("selectedPackage",selectedPaymentPackage);

                // Advert extras go along only when an advert is attached, so the confirm page
                // hides its banner and pays with advert id 0 otherwise.
                if(advert_id!=0){
                    intentPaymentConfirmPage.putExtra("advert_type",advert_type);
                    intentPaymentConfirmPage.putExtra("advert_title",advert_title);
                    intentPaymentConfirmPage.putExtra("advert_id",advert_id);
                }
                // Type 2, which the toast calls SOLO, needs an attached advert: type 2 with id 0
                // only shows this toast, while type 2 with id 15, or any other type, opens the
                // confirm page.
                if(selectedPaymentPackage.getType()==2 && advert_id==0){
                    Toast.makeText(getApplicationContext(),"As SOLO package is one time process you have to attach your upgrading advert! OR you can buy PRO " +
                            "package without attaching advert and upgrade more adverts!",Toast.LENGTH_LONG).show();
                }else{
                    startActivity(intentPaymentConfirmPage);
                }
            }else{
                Toast.makeText(getApplicationContext(),"Choose package to upgrade!",Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A  FragmentPagerAdapter that returns a fragment to go through.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gives the Solo tab and 1 the Pro tab; getCount caps the positions at
            // those two, so the null return is not reached by the pager.
            switch(position){
                case 0:
                    TabFragment_SoloPackages tabFragmentSolo= new TabFragment_SoloPackages();
                    return tabFragmentSolo;
                case 1:
                    TabFragment_ProPackages tabFragmentPro=new TabFragment_ProPackages();
                    return tabFragmentPro;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {

                case 0:
                    return "Solo Packages";
                case 1:
                    return "Pro Packages";
            }
            return null;
        }
    }

}
