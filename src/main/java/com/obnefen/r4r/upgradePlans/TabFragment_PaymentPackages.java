/*
 * Builds the package list view, fills a fragment-owned list from the server once, and turns taps
 * into a single selection. onCreateView wires the adapter and the tap listener to the same
 * paymentPackageList, and it starts loadPaymentPackages only while that list is empty. The network
 * callbacks replace the list contents and redraw it. A tap runs onPackageClicked, which toggles
 * flags in the list, asks the sibling tabs in the parent fragment manager to clearSelection, and
 * hands the result to the container activity. Subclasses only supply getPackageType, which picks
 * the URL suffix.
 */
package com.obnefen.r4r.upgradePlans;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.googleplacesautocomplete.RecyclerItemClickListener;
import com.obnefen.r4r.models.PaymentPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of Activity_PaymentPackagesContainer: the payment packages of one type, loaded from
 * StaticData.URL_PAYMENT_PACKAGES + type and shown with PaymentPackageAdapter. A tap selects a
 * package (a second tap on it clears the choice) and reports it to the container through
 * setSelectedPackage; only one package is selected across both tabs.
 */
public abstract class TabFragment_PaymentPackages extends Fragment {

    /**
     * Final and shared: the adapter is handed this list and told to redraw after each change, so
     * its contents are changed in place rather than the reference being swapped.
     */
    private final ArrayList<PaymentPackage> paymentPackageList = new ArrayList<>();
    private PaymentPackageAdapter paymentPackageAdapter;
    private ProgressBar pBarLoadingList;
    private TextView tvStatusMessage;

    /**
     * The package type the server lists for this tab: 2 = Solo (one advert, once), 1 = Pro.
     */
    protected abstract int getPackageType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_packages, container, false);

        pBarLoadingList = rootView.findViewById(R.id.pBarLoadingList);
        tvStatusMessage = rootView.findViewById(R.id.tvStatusMessage);

        RecyclerView recyclerViewPackages = rootView.findViewById(R.id.recyclerViewPackages);
        paymentPackageAdapter = new PaymentPackageAdapter(getContext(), paymentPackageList);
        recyclerViewPackages.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewPackages.setAdapter(paymentPackageAdapter);
        recyclerViewPackages.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a position the list does not hold, so get() never throws
                // IndexOutOfBoundsException.
                if (position >= 0 && position < paymentPackageList.size()) {
                    onPackageClicked(paymentPackageList.get(position));
                }
            }
        }));

        // The list survives a re-created view (the pager keeps the fragment), so it is loaded once.
        if (paymentPackageList.isEmpty()) {
            loadPaymentPackages();
        }
        return rootView;
    }

    private void onPackageClicked(PaymentPackage clickedPackage) {
        // Read before the loop clears every flag. A tap on an unselected row selects it, and a
        // second tap on that row yields false, so no package is chosen and the container receives
        // null.
        boolean selectIt = !clickedPackage.isSelected();
        for (PaymentPackage paymentPackage : paymentPackageList) {
            paymentPackage.setSelected(false);
        }
        clickedPackage.setSelected(selectIt);
        paymentPackageAdapter.notifyDataSetChanged();

        // The other tab's highlight goes, since the container holds one package only.
        if (selectIt && isAdded()) {
            // Scans every fragment of the same manager; the identity check keeps the selection
            // just made in this tab.
            for (Fragment fragment : getParentFragmentManager().getFragments()) {
                if (fragment instanceof TabFragment_PaymentPackages && fragment != this) {
                    ((TabFragment_PaymentPackages) fragment).clearSelection();
                }
            }
        }

        // instanceof is also false for a null activity, so a detached fragment skips the report.
        if (getActivity() instanceof Activity_PaymentPackagesContainer) {
            ((Activity_PaymentPackagesContainer) getActivity()).setSelectedPackage(selectIt ? clickedPackage : null);
        }
    }

    /**
     * Removes this tab's highlight; the container's choice is set by the tab that called this.
     */
    void clearSelection() {
        for (PaymentPackage paymentPackage : paymentPackageList) {
            paymentPackage.setSelected(false);
        }
        // A sibling tab may not have built its view yet; its adapter is then null, and only the
        // flags are reset.
        if (paymentPackageAdapter != null) {
            paymentPackageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * GET {status, total, data: [PaymentPackage]}; the packages are read with Gson.
     */
    private void loadPaymentPackages() {
        pBarLoadingList.setVisibility(View.VISIBLE);
        // Hides earlier status text while the request runs.
        tvStatusMessage.setVisibility(View.GONE);
        // The type is appended as is; for example, the Pro tab requests URL_PAYMENT_PACKAGES +
        // "1".
        final String url = StaticData.URL_PAYMENT_PACKAGES + getPackageType();

        StringRequest getData = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("API_PAYMENT_PACKAGES", url + "\n" + response);
                        // The answer can arrive after the fragment is gone; this stops the handler
                        // from touching its views then.
                        if (!isAdded()) return;
                        pBarLoadingList.setVisibility(View.GONE);
                        // Packages parsed before a JSONException stay in this list and are still
                        // shown; a false status leaves it empty.
                        ArrayList<PaymentPackage> loadedPackages = new ArrayList<>();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Boolean.valueOf is true only for the text "true", in any case, so
                            // any other status, such as "1", is treated as failure.
                            if (Boolean.valueOf(jObj.getString("status"))) {
                                Gson gson = new Gson();
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    loadedPackages.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PaymentPackage.class));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("API_PAYMENT_PACKAGES", "JSON error: " + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                        }
                        // Replaces the contents rather than appending, so the list never holds a
                        // package twice.
                        paymentPackageList.clear();
                        paymentPackageList.addAll(loadedPackages);
                        paymentPackageAdapter.notifyDataSetChanged();
                        // Empty covers a false status, an empty data array, and a parse error at
                        // the first item.
                        if (loadedPackages.isEmpty()) {
                            tvStatusMessage.setText("No packages found!");
                            tvStatusMessage.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("API_PAYMENT_PACKAGES", error.getMessage() == null ? "Failed!" : error.getMessage());
                        if (!isAdded()) return;
                        // On error the list is left as it was, and only the message changes.
                        pBarLoadingList.setVisibility(View.GONE);
                        tvStatusMessage.setText("Packages could not be loaded, try again...!");
                        tvStatusMessage.setVisibility(View.VISIBLE);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                SharedPreferences settings = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                // When no token is stored, the header carries the literal fallback "Bearer
                // unauthorizedUser".
                params.put("Authorization", "Bearer " + settings.getString("authToken", "unauthorizedUser"));
                return params;
            }
        };

        // The request runs asynchronously, so onCreateView returns with the progress bar showing
        // before any answer arrives.
        MySingleton.getInstance(getActivity()).addToRequestQueue(getData);
    }
}
