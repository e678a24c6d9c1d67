/*
 * A step in the room-to-rent advert flow that edits the host activity's RoomToRent object
 * directly: the title, description, contact details, advertiser role and email notification
 * choices. Each text field's listener writes trimmed text into the model, and the checkboxes and
 * radio groups go through the two onCheckedChanged methods. onResume fetches the model again,
 * fills blank contact fields from the cached profile, and pushes model values into the widgets,
 * which fires those same listeners. onPause and onStop hand the object back to the activity, and
 * the two buttons either move to another step or ask the activity to submit.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.Profile;
import com.obnefen.r4r.models.RoomToRent;

public class RoomToRent_g_AboutYou extends Fragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private EditText etAdvertTitle, editTextDescription, etFirstname, etLastname, etAgencyName, etMobileNumber, etEmail, etNumberDisplayable;
    private CheckBox checkboxShowMobileNumber, checkboxDispOtherNumber, checkboxIsEmailWhenFavourited, checkboxIsEmailWhenMessagedMe,
            checkboxIsEmailWhenMatchRoomWanted;
    /**
     * Agency section, visible only while the advertiser role is 4; both onResume and the radio
     * listener set its visibility together with etAgencyName's enabled state.
     */
    private LinearLayout r2r_advertiser_agency;
    /**
     * A LinearLayout used as the submit button; onClick matches it by reference.
     */
    private LinearLayout buttonR2RSubmit;
    private Button imageButtonPrev;
    /**
     * The same object the activity holds, so every listener edits the shared advert model in place
     * rather than a copy kept by this fragment.
     */
    private RoomToRent myRoomToRent;
    private RadioGroup  toggleProperty_advertiserRole, toggleAdvertDailyEmailCount;
    /**
     * Cached profile used only to fill blank fields; it may be null, and each use is guarded.
     */
    private Profile myProfile = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are wired here. The model is fetched first, because restored view
        // state fires the listeners before onResume runs.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();
        View v = inflater.inflate(R.layout.roomtorent_g_about_you, container, false);
        etAdvertTitle = v.findViewById(R.id.etAdvertTitle);
        // Sentence capitalisation plus multi-line input; the description field gets the same
        // flags, while the contact fields keep their layout-defined input types.
        etAdvertTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etAdvertTitle.addTextChangedListener(new TextChangedListener<EditText>(etAdvertTitle) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                // Trimmed before storing, so a title of "  Room  " reaches the model as "Room",
                // and whitespace-only input becomes an empty string.
                myRoomToRent.setTitle(target.getText().toString().trim());
            }
        });
        editTextDescription = v.findViewById(R.id.editTextDescription);
        editTextDescription.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextDescription.addTextChangedListener(new TextChangedListener<EditText>(editTextDescription) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomToRent.setDescription(target.getText().toString().trim());
            }
        });
        etFirstname = v.findViewById(R.id.etFirstname);
        etFirstname.addTextChangedListener(new TextChangedListener<EditText>(etFirstname) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomToRent.setFirstname(target.getText().toString().trim());
            }
        });
        etLastname = v.findViewById(R.id.etLastname);
        etLastname.addTextChangedListener(new TextChangedListener<EditText>(etLastname) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomToRent.setLastname(target.getText().toString().trim());
            }
        });
        etAgencyName = v.findViewById(R.id.etAgencyName);
        etAgencyName.addTextChangedListener(new TextChangedListener<EditText>(etAgencyName) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomToRent.setCompanyname(target.getText().toString().trim());
            }
        });
        etMobileNumber = v.findViewById(R.id.etMobileNumber);
    etMobileNumber.addTextChangedListener(new TextChangedListener<EditText>(etMobileNumber) {
        @Override
        public void onTextChanged(EditText target, Editable s) {
            myRoomToRent.setMobile_phone(target.getText().toString().trim());
        }
    });
        etNumberDisplayable = v.findViewById(R.id.etNumberDisplayable);
        etNumberDisplayable.addTextChangedListener(new TextChangedListener<EditText>(etNumberDisplayable) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomToRent.setPhone(target.getText().toString().trim());
            }
        });
        etEmail = v.findViewById(R.id.etEmail);
        etEmail.addTextChangedListener(new TextChangedListener<EditText>(etEmail) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                myRoomToRent.setEmail(target.getText().toString().trim());
            }
        });
        checkboxShowMobileNumber = v.findViewById(R.id.checkboxShowMobileNumber);
        checkboxShowMobileNumber.setOnCheckedChangeListener(this);
        checkboxDispOtherNumber = v.findViewById(R.id.checkboxDispOtherNumber);
        checkboxDispOtherNumber.setOnCheckedChangeListener(this);
        checkboxIsEmailWhenFavourited = v.findViewById(R.id.checkboxIsEmailWhenFavourited);
        checkboxIsEmailWhenFavourited.setOnCheckedChangeListener(this);
        checkboxIsEmailWhenMessagedMe = v.findViewById(R.id.checkboxIsEmailWhenMessagedMe);
        checkboxIsEmailWhenMessagedMe.setOnCheckedChangeListener(this);
        checkboxIsEmailWhenMatchRoomWanted = v.findViewById(R.id.checkboxIsEmailWhenMatchRoomWanted);
        checkboxIsEmailWhenMatchRoomWanted.setOnCheckedChangeListener(this);
        toggleProperty_advertiserRole = v.findViewById(R.id.toggleProperty_advertiserRole);
        toggleProperty_advertiserRole.setOnCheckedChangeListener(this);
        toggleAdvertDailyEmailCount = v.findViewById(R.id.toggleAdvertDailyEmailCount);
        toggleAdvertDailyEmailCount.setOnCheckedChangeListener(this);
        buttonR2RSubmit = v.findViewById(R.id.buttonR2RSubmit);
        buttonR2RSubmit.setOnClickListener(this);
        r2r_advertiser_agency = v.findViewById(R.id.r2r_advertiser_agency);
        // Hidden until onResume or the role listener sees role 4.
        r2r_advertiser_agency.setVisibility(View.GONE);
        imageButtonPrev = v.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard is hidden before the fields are filled again, so no field keeps an open
        // keyboard from an earlier step.
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomsToRent) getActivity());

        // Fetched again because onPause and onStop replace the field with the activity's return
        // value; edits from here on go to whatever object the activity holds now.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();
        myProfile = AppLocalCache.getProfile(getContext());
        if (myProfile != null) {
            // Only a non-null, blank company name is filled here; for example, "  " becomes the
            // profile's company. A null company name is left null and is handled later by the
            // etAgencyName fallback.
            if (myRoomToRent.getCompanyname() != null && myRoomToRent.getCompanyname().trim().length() == 0) {
                myRoomToRent.setCompanyname(myProfile.getCompany());
            }
        }

        Log.i("ONRESUME: ", "Company: " + myRoomToRent.getCompanyname());
        Log.i("MODEL VALUES: ", "" + myRoomToRent.toString());

        // Any non-zero value shows as checked; if setChecked changes the box's state, the checkbox
        // listener writes back exactly 0 or 1.
        if (myRoomToRent.getIs_display_mobile_phone() == 0) {
            checkboxShowMobileNumber.setChecked(false);
        } else {
            checkboxShowMobileNumber.setChecked(true);
        }
        if (myRoomToRent.getIs_display_phone() == 0) {
            checkboxDispOtherNumber.setChecked(false);
        } else {
            checkboxDispOtherNumber.setChecked(true);
        }

        // Each setText goes through the field's text listener. Setting null gives an empty field,
        // which is why the length checks below can test for missing values.
        etAdvertTitle.setText(myRoomToRent.getTitle());
        editTextDescription.setText(myRoomToRent.getDescription());
        etLastname.setText(myRoomToRent.getLastname());
        etFirstname.setText(myRoomToRent.getFirstname());
        // The profile fallback changes only the field; the value reaches the model through
        // etFirstname's text listener, not through any direct setter call here.
        if (etFirstname.length() == 0) {
            if (myProfile != null) etFirstname.setText((myProfile.getName() != null ? myProfile.getName() : ""));
        }
    etMobileNumber.setText(myRoomToRent.getMobile_phone());
        if (etMobileNumber.length() == 0) {
            if (myProfile != null) etMobileNumber.setText((myProfile.getPhone() != null ? myProfile.getPhone() : ""));
        }
        etEmail.setText(myRoomToRent.getEmail());
        if (etEmail.length() == 0) {
            if (myProfile != null) etEmail.setText((myProfile.getPublic_email() != null ? myProfile.getPublic_email() : ""));
        }
        // A company name still null after the check above leaves this field empty, so the profile
        // company is tried again below.
        etAgencyName.setText(myRoomToRent.getCompanyname());
        if (etAgencyName.length() == 0) {
            Log.i("DEBUG", " LENGTH: " + (myRoomToRent.getCompanyname() != null ? myRoomToRent.getCompanyname().length() : 0) + "Company Name: " + myRoomToRent.getCompanyname());
            if (myProfile != null) etAgencyName.setText((myProfile.getCompany() != null ? myProfile.getCompany() : ""));
            }
        // The displayable number has no profile fallback, unlike the name, mobile and email
        // fields.
        etNumberDisplayable.setText(myRoomToRent.getPhone());
        // Role codes map to radio buttons as 1, 2, 3 and 5 for the non-agent roles and 4 for the
        // agent; only 4 enables and shows the agency input. Any other value clears the group.
        // clearCheck fires the radio listener with -1, whose default branch stores role 0, so a
        // stored 7 becomes 0.
        switch (myRoomToRent.getAdvertiser_role()) {
            case 1:
                toggleProperty_advertiserRole.check(R.id.advertiserRole_OwnerLiveIn);
                etAgencyName.setEnabled(false);
                r2r_advertiser_agency.setVisibility(View.GONE);
                break;
            case 2:
                toggleProperty_advertiserRole.check(R.id.advertiserRole_OwnerLiveOut);
                etAgencyName.setEnabled(false);
                r2r_advertiser_agency.setVisibility(View.GONE);
                break;
            case 3:
                toggleProperty_advertiserRole.check(R.id.advertiserRole_currentHousemate);
                etAgencyName.setEnabled(false);
                r2r_advertiser_agency.setVisibility(View.GONE);
                break;
            case 5:
                toggleProperty_advertiserRole.check(R.id.advertiserRole_DepartingHousemate);
                etAgencyName.setEnabled(false);
                r2r_advertiser_agency.setVisibility(View.GONE);
                break;
            case 4:
                toggleProperty_advertiserRole.check(R.id.advertiserRole_agent);
                etAgencyName.setEnabled(true);
                r2r_advertiser_agency.setVisibility(View.VISIBLE);
                break;
            default:
                toggleProperty_advertiserRole.clearCheck();
                etAgencyName.setEnabled(false);
                r2r_advertiser_agency.setVisibility(View.GONE);
        }
        // Counts 1 to 10 select the matching button; 0 and any other value select the button for
        // 1. When that changes the group's selection, the radio listener stores 1, so a stored 0
        // or 12 ends up as 1.
        switch (myRoomToRent.getMax_email_count()) {
            case 1:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_1);
                break;
            case 2:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_2);
                break;
            case 3:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_3);
                break;
            case 4:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_4);
                break;
            case 5:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_5);
                break;
            case 6:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_6);
                break;
            case 7:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_7);
                break;
            case 8:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_8);
                break;
            case 9:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_9);
                break;
            case 10:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_10);
                break;
            case 0:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_1);
                break;
            default:
                toggleAdvertDailyEmailCount.check(R.id.dailyEmail_count_1);
                break;
        }
        // These three notification checkboxes follow the same rule as the display checkboxes
        // above: zero is unchecked and anything else is checked.
        if (myRoomToRent.getIs_email_favorited() == 0) {
            checkboxIsEmailWhenFavourited.setChecked(false);
        } else {
            checkboxIsEmailWhenFavourited.setChecked(true);
        }
        if (myRoomToRent.getIs_email_messaged() == 0) {
            checkboxIsEmailWhenMessagedMe.setChecked(false);
        } else {
            checkboxIsEmailWhenMessagedMe.setChecked(true);
        }
        if (myRoomToRent.getIs_email_matched() == 0) {
            checkboxIsEmailWhenMatchRoomWanted.setChecked(false);
        } else {
            checkboxIsEmailWhenMatchRoomWanted.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the edited object back to the activity and keeps whatever reference the call
        // returns, so later edits and the next onResume work on the activity's current object.
        myRoomToRent = (((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the hand-back from onPause, so the activity gets the object again at stop as
        // well.
        myRoomToRent = (((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference. The back arrow asks the activity to show the fragment at
        // position 5, and the submit view leaves all submission work to the activity.
        if (v == imageButtonPrev) {
            ((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(5);
        } else if (v == buttonR2RSubmit) {
            ((PlaceAdvert_RoomsToRent)getActivity()).submitBtnClicked();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the five CheckBoxes registered in onCreateView use this listener, so the cast holds
        // for every view that reaches here.
        CheckBox checkBox = ((CheckBox) buttonView);
        // Each box maps checked to 1 and unchecked to 0 on its own model flag; a box not matched
        // here changes nothing.
        if (checkBox == checkboxShowMobileNumber) {
            if (isChecked) {
                myRoomToRent.setIs_display_mobile_phone(1);
            } else {
                myRoomToRent.setIs_display_mobile_phone(0);
            }
        } else if (checkBox == checkboxDispOtherNumber) {
            if (isChecked) {
                myRoomToRent.setIs_display_phone(1);
            } else {
                myRoomToRent.setIs_display_phone(0);
            }
        } else if (checkBox == checkboxIsEmailWhenFavourited) {
            if (isChecked) {
                myRoomToRent.setIs_email_favorited(1);
            } else {
                myRoomToRent.setIs_email_favorited(0);
            }
        } else if (checkBox == checkboxIsEmailWhenMessagedMe) {
            if (isChecked) {
                myRoomToRent.setIs_email_messaged(1);
            } else {
                myRoomToRent.setIs_email_messaged(0);
            }
        } else if (checkBox == checkboxIsEmailWhenMatchRoomWanted) {
            if (isChecked) {
                myRoomToRent.setIs_email_matched(1);
            } else {
                myRoomToRent.setIs_email_matched(0);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Mirrors the mapping in onResume, so a role set from the model and a role picked by the
        // user give the same visibility, enabled state and stored code.
        if (group == toggleProperty_advertiserRole) {
            switch (checkedId) {
                case R.id.advertiserRole_OwnerLiveIn:
                    myRoomToRent.setAdvertiser_role(1);
                    r2r_advertiser_agency.setVisibility(View.GONE);
                    etAgencyName.setEnabled(false);
                    break;
                case R.id.advertiserRole_OwnerLiveOut:
                    myRoomToRent.setAdvertiser_role(2);
                    r2r_advertiser_agency.setVisibility(View.GONE);
                    etAgencyName.setEnabled(false);
                    break;
                case R.id.advertiserRole_currentHousemate:
                    myRoomToRent.setAdvertiser_role(3);
                    r2r_advertiser_agency.setVisibility(View.GONE);
                    etAgencyName.setEnabled(false);
                    break;
                case R.id.advertiserRole_DepartingHousemate:
                    // The departing-housemate button stores 5, not 4; code 4 belongs to the agent
                    // button below.
                    myRoomToRent.setAdvertiser_role(5);
                    r2r_advertiser_agency.setVisibility(View.GONE);
                    etAgencyName.setEnabled(false);
                    break;
                case R.id.advertiserRole_agent:
                    myRoomToRent.setAdvertiser_role(4);
                    r2r_advertiser_agency.setVisibility(View.VISIBLE);
                    etAgencyName.setEnabled(true);
                    break;
                // Reached by clearCheck, which reports -1, and by any unknown button id; both
                // store role 0 and hide the agency section.
                default:
                    myRoomToRent.setAdvertiser_role(0);
                    r2r_advertiser_agency.setVisibility(View.GONE);
                    etAgencyName.setEnabled(false);
            }
        } else if (group == toggleAdvertDailyEmailCount) {
            // Each count button stores its own number from 1 to 10. Note that onResume treats a
            // stored 0 as the button for 1, while this listener stores 0 only for an unmatched id
            // such as -1.
            switch (checkedId) {
                case R.id.dailyEmail_count_1:
                    myRoomToRent.setMax_email_count(1);
                    break;
                case R.id.dailyEmail_count_2:
                    myRoomToRent.setMax_email_count(2);
                    break;
                case R.id.dailyEmail_count_3:
                    myRoomToRent.setMax_email_count(3);
                    break;
                case R.id.dailyEmail_count_4:
                    myRoomToRent.setMax_email_count(4);
                    break;
                case R.id.dailyEmail_count_5:
                    myRoomToRent.setMax_email_count(5);
                    break;
                case R.id.dailyEmail_count_6:
                    myRoomToRent.setMax_email_count(6);
                    break;
                case R.id.dailyEmail_count_7:
                    myRoomToRent.setMax_email_count(7);
                    break;
                case R.id.dailyEmail_count_8:
                    myRoomToRent.setMax_email_count(8);
                    break;
                case R.id.dailyEmail_count_9:
                    myRoomToRent.setMax_email_count(9);
                    break;
                case R.id.dailyEmail_count_10:
                    myRoomToRent.setMax_email_count(10);
                    break;
                default:
                    myRoomToRent.setMax_email_count(0);
                    break;
            }
        }
    }
}
