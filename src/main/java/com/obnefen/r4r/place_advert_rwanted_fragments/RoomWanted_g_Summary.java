/*
 * Final step of the room-wanted advert form. It collects the advert title, description, contact
 * email, three email-notification toggles and an instant-email count from 1 to 10. Listeners
 * registered in onCreateView write each change straight into the RoomSeeker model shared with
 * PlaceAdvert_RoomWanted. The model is fetched from the host in onActivityCreated and again in
 * onResume, where the widgets are filled from it, and onPause and onStop hand it back through
 * setRoomSeekerToBePosted. Prev returns to form position 5, and the submit area calls the host's
 * submitBtnClicked.
 */
package com.obnefen.r4r.place_advert_rwanted_fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.RoomSeeker;

/**
 * Implements checkbox, radio-group and click listeners, so one instance serves as the listener for
 * every control on the page.
 */
public class RoomWanted_g_Summary extends Fragment implements
         CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Model shared with the host. It is set in onActivityCreated before the page is shown and
     * re-read on every onResume.
     */
    RoomSeeker myRoomSeeker;
    Button imageButtonPrev;
    EditText editTextDescription, etEmail, etAdvertTitle;
    CheckBox checkboxIsEmailWhenFavourited
            , checkboxIsEmailWhenMessagedMe, checkboxIsEmailWhenMatchRoomWanted;
    RadioGroup  toggleAdvertDailyEmailCount;

    LinearLayout  buttonRoomWantedSubmit;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.roomwanted_g_summary, container, false);
        TextView tvExtraFilters = (TextView) rootView.findViewById(R.id.textViewHeaderAboutYou);


        etAdvertTitle = (EditText) rootView.findViewById(R.id.etAdvertTitle);
        etAdvertTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etAdvertTitle.addTextChangedListener(new TextChangedListener<EditText>(etAdvertTitle) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                // Text of up to 70 characters is trimmed and stored. Beyond that only an error is
                // shown, and the model keeps the last value that fit. For example, typing a 71st
                // character leaves the trimmed 70-character title in the model.
                if (s.length() <= 70) {
                    myRoomSeeker.setTitle(target.getText().toString().trim());
                } else {
                    etAdvertTitle.setError("Maximum 70 characters allowed for this field!");
                }
            }
        });

        editTextDescription = (EditText) rootView.findViewById(R.id.editTextDescription);
        editTextDescription.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextDescription.addTextChangedListener(new TextChangedListener<EditText>(editTextDescription) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                // Follows the title's rule with a 400-character limit: a 401-character text shows
                // an error and leaves the previously stored description in place.
                if (s.length() <= 400) {
                    myRoomSeeker.setDescription(target.getText().toString().trim());
                } else {

                    editTextDescription.setError("Maximum 400 characters allowed for this field!");
                }
            }
        });


        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etEmail.addTextChangedListener(new TextChangedListener<EditText>(etEmail) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                // The email is stored trimmed on every change, with no length or format check.
                myRoomSeeker.setEmail(target.getText().toString().trim());
            }
        });


        checkboxIsEmailWhenFavourited = (CheckBox) rootView.findViewById(R.id.checkboxIsEmailWhenFavourited);
        // All three checkboxes share onCheckedChanged(CompoundButton, boolean), which tells them
        // apart by identity.
        checkboxIsEmailWhenFavourited.setOnCheckedChangeListener(this);

        checkboxIsEmailWhenMessagedMe = (CheckBox) rootView.findViewById(R.id.checkboxIsEmailWhenMessagedMe);
        checkboxIsEmailWhenMessagedMe.setOnCheckedChangeListener(this);

        checkboxIsEmailWhenMatchRoomWanted = (CheckBox) rootView.findViewById(R.id.checkboxIsEmailWhenMatchRoomWanted);
        checkboxIsEmailWhenMatchRoomWanted.setOnCheckedChangeListener(this);


        toggleAdvertDailyEmailCount = (RadioGroup) rootView.findViewById(R.id.toggleAdvertDailyEmailCount);
        // The radio group maps its selected button to a count in onCheckedChanged(RadioGroup,
        // int).
        toggleAdvertDailyEmailCount.setOnCheckedChangeListener(this);

        buttonRoomWantedSubmit = (LinearLayout) rootView.findViewById(R.id.buttonRoomWantedSubmit);
        buttonRoomWantedSubmit.setOnClickListener(this);

        imageButtonPrev = (Button) rootView.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomWanted) getActivity());
        // Re-reads the model each time the page returns, so values stored on other steps are shown
        // here.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();
        if (myRoomSeeker.getDescription() != null) {
            editTextDescription.setText(myRoomSeeker.getDescription());
        } else {
            editTextDescription.setText("");
        }
        if (myRoomSeeker.getTitle() != null) {
            // The empty-string prefix turns the title into a String before it is set.
            etAdvertTitle.setText("" + myRoomSeeker.getTitle());
        } else {
            etAdvertTitle.setText("");
        }
        // The choice depends on whether the email field already holds text, not on the model. A
        // field that already has text is replaced by the model's email, while an empty field gets
        // the user email cached by AppLocalCache.
        if (etEmail.length() > 0) {
            etEmail.setText(myRoomSeeker.getEmail());
        } else {
            etEmail.setText(AppLocalCache.getUserEmail(getContext()));
        }

        // Selects the radio button that matches the stored count. Values outside 1 to 10 match no
        // case and leave the group's current selection unchanged.
        switch (myRoomSeeker.getInstant_email_max_count()) {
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

        }
        // The model's flags are ints: 0 means unchecked and any other value means checked, and the
        // same holds for all three boxes.
        if (myRoomSeeker.getIs_email_favorited() == 0) {
            checkboxIsEmailWhenFavourited.setChecked(false);
        } else {
            checkboxIsEmailWhenFavourited.setChecked(true);

        }
        if (myRoomSeeker.getIs_email_messaged() == 0) {
            checkboxIsEmailWhenMessagedMe.setChecked(false);

        } else {
            checkboxIsEmailWhenMessagedMe.setChecked(true);

        }
        if (myRoomSeeker.getIs_email_matched() == 0) {
            checkboxIsEmailWhenMatchRoomWanted.setChecked(false);

        } else {
            checkboxIsEmailWhenMatchRoomWanted.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the possibly edited model back to the host and keeps the object the host returns.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onStop() {
        super.onStop();
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the model so that it is set before the first onResume and before any user input
        // reaches the listeners.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();
    }


    @Override
    public void onClick(View view) {
        // Prev goes to form position 5, and the submit area delegates posting to the host's
        // submitBtnClicked.
        if (view == imageButtonPrev) {
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(5);
        } else if (view == buttonRoomWantedSubmit) {
            ((PlaceAdvert_RoomWanted) getActivity()).submitBtnClicked();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The cast holds because this listener is registered only on the three CheckBoxes. Each
        // box stores 1 when checked and 0 when unchecked.
        CheckBox selectedCheckbox = (CheckBox) compoundButton;
        if (selectedCheckbox == checkboxIsEmailWhenFavourited) {

            if (isChecked) {
                myRoomSeeker.setIs_email_favorited(1);
            } else {
                myRoomSeeker.setIs_email_favorited(0);
            }
        } else if (selectedCheckbox == checkboxIsEmailWhenMessagedMe) {
            if (isChecked) {
                myRoomSeeker.setIs_email_messaged(1);
            } else {
                myRoomSeeker.setIs_email_messaged(0);
            }
        } else if (selectedCheckbox == checkboxIsEmailWhenMatchRoomWanted) {
            if (isChecked) {
                myRoomSeeker.setIs_email_matched(1);
            } else {
                myRoomSeeker.setIs_email_matched(0);

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        if (radioGroup == toggleAdvertDailyEmailCount) {
            // Maps each of the ten button ids to a count from 1 to 10. Any other id, including -1
            // when the selection is cleared, stores 0. For example, choosing dailyEmail_count_3
            // stores 3, which onResume maps back to the same button.
            switch (radioButtonId) {
                case R.id.dailyEmail_count_1:
                    myRoomSeeker.setInstant_email_max_count(1);
                    break;
                case R.id.dailyEmail_count_2:
                    myRoomSeeker.setInstant_email_max_count(2);
                    break;
                case R.id.dailyEmail_count_3:
                    myRoomSeeker.setInstant_email_max_count(3);
                    break;
                case R.id.dailyEmail_count_4:
                    myRoomSeeker.setInstant_email_max_count(4);
                    break;
                case R.id.dailyEmail_count_5:
                    myRoomSeeker.setInstant_email_max_count(5);
                    break;
                case R.id.dailyEmail_count_6:
                    myRoomSeeker.setInstant_email_max_count(6);
                    break;
                case R.id.dailyEmail_count_7:
                    myRoomSeeker.setInstant_email_max_count(7);
                    break;
                case R.id.dailyEmail_count_8:
                    myRoomSeeker.setInstant_email_max_count(8);
                    break;
                case R.id.dailyEmail_count_9:
                    myRoomSeeker.setInstant_email_max_count(9);
                    break;
                case R.id.dailyEmail_count_10:
                    myRoomSeeker.setInstant_email_max_count(10);
                    break;
                default:
                    myRoomSeeker.setInstant_email_max_count(0);
                    break;
            }
        }
    }
}
