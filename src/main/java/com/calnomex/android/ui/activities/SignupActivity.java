/*
 * Collects sign-up details, checks them with the Saripaar validator and registers the account
 * through UserManager. Three auto-complete fields (current location, hometown, interest) search
 * the server on every text change and keep the latest results in fields. Custom rules later match
 * the typed text against those stored results and remember the matched Location or Interest.
 * onValidationSucceeded reads those matches, so it depends on the rules having run just before it.
 * A date picker fragment writes the chosen birthday into the dob button's text, and that text is
 * sent as it stands.
 */
package com.calnomex.android.ui.activities;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.request.LocationManager;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.interest.Interest;
import com.calnomex.android.api.response.location.Location;
import com.calnomex.android.ui.dialogs.UploadingDialog;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Calendar;

public class SignupActivity extends BaseNoActionBarActivity implements ValidationListener {

	/**
	 * Maps each relationship label to the numeric id sent on registration. getRelationshipID
	 * matches on the label, so each label must equal a spinner entry character for character.
	 */
	public enum RelationshipStatus {

		Single("Single", 1), 
		In_Relationship("In a relationship", 2), 
		Married("Married", 3), 
		Divorced("Divorced", 4), 
		Widowed("Widowed", 5), 
		Keep_Private("Keep Private", 2243);

		String strValue;
		int id;

		RelationshipStatus(String human, int id) {
			this.strValue = human;
			this.id = id;
		}

		public String human() {
			return strValue;
		}
		public int id() {
			return id;
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signup);

		// Asks for an access token only when none is held yet. Both callbacks are empty, so the
		// form works the same whether or not authentication succeeds.
		if(Api.getInstance().getAccessToken() == null) {

			Api.authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", new ApiCallback() {
				@Override
				public void onSuccess(Object result) {

				}

				@Override
				public void onException(Exception ex) {
				}
			});

		}

		CheckBox termsCheckbox = (CheckBox)findViewById(R.id.tandccheck);
		// The link movement method lets links inside the checkbox text react to taps.
		termsCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
		mAgreeCheckbox = termsCheckbox;

		mFirstName = (EditText) findViewById(R.id.first_name_edit);
		mLastName = (EditText) findViewById(R.id.last_name_edit);
		mEmail = (EditText) findViewById(R.id.email_edit);
		mPassword = (EditText) findViewById(R.id.password_edit);
		mConfirmPassword = (EditText) findViewById(R.id.password_edit_check);
		mCreateAccountButton = (Button) findViewById(R.id.create_account_button);
		hometown = (AutoCompleteTextView) findViewById(R.id.hometown_edit);
		currentLocation = (AutoCompleteTextView) findViewById(R.id.current_location_edit);
		interestsView = (AutoCompleteTextView) findViewById(R.id.interest_edit);

		//Set the validations
		mHometown = hometown;
		// The annotated fields the validator reads point at the same views as the auto-complete
		// fields, so one set of views serves both the searches and the validation.
		mCurrentLocation = currentLocation;
		mInterest = interestsView;

		
		currentLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit starts a new search with the whole text. The response that arrives
				// last replaces both the stored locations and the dropdown, and
				// currentLocationRule later matches against those stored results.
				LocationManager.asyncSearchLocation(s.toString(), 0, null, new ApiCallback() {
					@Override
					public void onSuccess(Object result) {
						locations = (ResultArray<Location>) result;
						currentLocation.setAdapter(getArray(locations));
					}

					@Override
					public void onException(Exception ex) {
					}
				});
			}
		});

		hometown.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Works the same way as the current-location search, but stores its results in
				// hometowns, which hometownRule checks.
				LocationManager.asyncSearchLocation(s.toString(), 0, null, new ApiCallback() {
					@Override
					public void onSuccess(Object result) {
						hometowns = (ResultArray<Location>) result;
						hometown.setAdapter(getArray(hometowns));
					}

					@Override
					public void onException(Exception ex) {
					}
				});
			}
		});

		setupInterestsListener(interestsView);

		mValidator = new Validator(this);
		mValidator.setValidationListener(this);

		// The three custom rules run alongside the annotated ones. Passing them also sets
		// selectedInterest, selectedLocation and selectedHometown.
		mValidator.put(mInterest, interestRule);
		mValidator.put(mCurrentLocation, currentLocationRule);
		mValidator.put(mHometown, hometownRule);

		mCreateAccountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled until a validation callback or the registration
				// callback enables it again. This keeps repeated taps from starting a second
				// submission.
				v.setEnabled(false);

				mValidator.validate();
			}
		});

	}

	/**
	 * Opens a DatePickerDialog set to today's date and passes the chosen date to the listener
	 * given through setListener. If no listener has been set, the choice is dropped.
	 */
	public static class DatePickerFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {

		OnDateSetListener listen = null;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Pass the chosen date on to the listener
			if(this.listen != null) {
				this.listen.onDateSet(view, year, month, day);
			}
			
			
		}

		public void setListener(OnDateSetListener l) {
			this.listen = l;
		}
	}

	public void showDatePicker(View v) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Removes any earlier "date" dialog in the same transaction, so only one picker is ever
		// shown.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("date");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DatePickerFragment newFragment = new DatePickerFragment();
		newFragment.setListener(new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				String month, day;

				// DatePicker months start at zero, so one is added. For example, March 5, 2001
				// arrives as month 2 and day 5 and becomes "03-05-2001".
				monthOfYear += 1;

				if(monthOfYear < 10) {
					month = "0" + monthOfYear;
				}else {
					month = monthOfYear + "";
				}

				if(dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				}else {
					day = dayOfMonth + "";
				}


				((Button) findViewById(R.id.dob_button)).setText(month + "-" + day + "-" + year);

			}

		});
		newFragment.show(ft, "date");
	}




	
	/**
	 * Requires at least two word characters, followed by any mix of word characters and
	 * whitespace. For example, "Jo Ann" matches.
	 */
	private static final String REGEX_WORD = "[\\w]{2,}([\\w\\s]*)";

	// First Name
	@Required(order = 1)
	@TextRule(order = 2, minLength = 2, messageResId = R.string.validation_min_2_chars)
	@Regex(order = 3, pattern = REGEX_WORD, messageResId = R.string.validation_alphabet)
	private EditText mFirstName;

	// Last Name
	@Required(order = 4)
	@TextRule(order = 5, minLength = 2, messageResId = R.string.validation_min_2_chars)
	@Regex(order = 6, pattern = REGEX_WORD, messageResId = R.string.validation_alphabet)
	private EditText mLastName;

	// Email
	@Required(order = 7)
	@Email(order = 8, messageResId = R.string.validation_email)
	private EditText mEmail;

	// Password
	@Password(order = 9)
	private EditText mPassword;
	@ConfirmPassword(order = 10)
	private EditText mConfirmPassword;

	/**
	 * Required checks only that the text is not empty. Matching the text against the search
	 * results is left to currentLocationRule.
	 */
	@Required(order = 11)
	private EditText mCurrentLocation;

	@Required(order = 12)
	private EditText mHometown;

	@Required(order = 13)
	private EditText mInterest;

	/**
	 * The box must be ticked. Because a CheckBox is not an EditText, onValidationFailed shows this
	 * failure as a toast.
	 */
	@Checked(order = 14, messageResId = R.string.validation_accept_terms)
	private CheckBox mAgreeCheckbox;

	private Button mCreateAccountButton;

	private static final int VALIDATIONS = 3;

	private Validator mValidator;

	/**
	 * These hold the latest search results for each field and stay null until the first response
	 * arrives. validateLocation treats null as "no match".
	 */
	private ResultArray<Location> locations, hometowns;

	private AutoCompleteTextView currentLocation, hometown, interestsView;

	ResultArray<Interest> interests;

	/**
	 * Passes only when the typed interest text equals the name of an interest in the latest
	 * results. It reads interestsView directly, not the view passed in, and stores the match in
	 * selectedInterest.
	 */
	private Rule interestRule = new Rule<EditText>("Interest not found") {

		@Override
		public boolean isValid(EditText view) {

			selectedInterest = validateInterest(interests, interestsView.getText().toString());

			return selectedInterest != null;
		}
	};

	private Rule currentLocationRule = new Rule<EditText>("Current location not found") {
		@Override
		public boolean isValid(EditText view) {
			selectedLocation = validateLocation(locations, currentLocation.getText().toString());

			return selectedLocation != null;
		}
	};
	private Rule hometownRule = new Rule<EditText>("Hometown not found") {
		@Override
		public boolean isValid(EditText view) {

			selectedHometown = validateLocation(hometowns, hometown.getText().toString());

			return selectedHometown != null;
		}
	};

	/**
	 * The custom rules set these during validation, and onValidationSucceeded sends their IDs.
	 */
	private Location selectedLocation, selectedHometown;
	private Interest selectedInterest;

	// Returns the id of the selected relationship status, or -1 if none matches
	public int getRelationshipID(){

		Spinner relationshipSpinner = (Spinner) findViewById(R.id.relationship_status_spinner);

		// Compares the spinner's selected text with each label in enum order. For example,
		// "Married" returns 3, and text that matches no label returns -1.
		for(int i = 0; i < RelationshipStatus.values().length; i++) {
			if(RelationshipStatus.values()[i].human().equals(relationshipSpinner.getSelectedItem().toString())) {
				return RelationshipStatus.values()[i].id();
			}
		}

		return -1;
	}

	/**
	 * Returns the first result whose name equals the text exactly, with case counting. It returns
	 * null when no results are stored, the list is empty or no name matches.
	 */
	private Location validateLocation(
			ResultArray<Location> locationsFound, String location) {

		Location match = null;

		if(locationsFound == null || locationsFound.getNumberOfResults() == 0)
			return null;

		for(int i = 0; i < locationsFound.getNumberOfResults(); i++) {
			if(location.equals(locationsFound.getResults()[i].getName())) {
				match = locationsFound.getResults()[i];
				break;

			}

		}

		return match;
	}

	/**
	 * Works the same way as validateLocation, but also returns null when the text is null.
	 */
	private Interest validateInterest(ResultArray<Interest> interestsFound,
			String interest) {

		Interest match = null;

		// The text is compared against interest names.
		if(interestsFound == null || interestsFound.getNumberOfResults() == 0 || interest == null)
			return null;

		for(int i = 0; i < interestsFound.getNumberOfResults(); i++) {

			if(interest.equals(interestsFound.getResults()[i].getName())) {
				match = interestsFound.getResults()[i];
				break;
			}

		}

		return match;
	}



	private void setupInterestsListener(final AutoCompleteTextView view) {

		view.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				InterestManager.asyncSearchInterest(s.toString(), 0, new ApiCallback() {

					@Override
					public void onSuccess(Object result) {
						interests = (ResultArray<Interest>) result;

						// The dropdown lists interest names in the order the results came back.
						String[] dropdown = new String[interests.getNumberOfResults()];

						for(int i = 0; i < interests.getNumberOfResults(); i++) {
							dropdown[i] = interests.getResults()[i].getName();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								SignupActivity.this, android.R.layout.simple_dropdown_item_1line, dropdown);
						view.setAdapter(adapter);
					}

					@Override
					public void onException(Exception e) {
					}
				});

			}
		});
	}

	/**
	 * Turns location results into a dropdown of names in result order. A null name is shown as the
	 * text "NULL".
	 */
	private ArrayAdapter<String> getArray(ResultArray<Location> raw) {

		String[] dropdown = new String[raw.getNumberOfResults()];

		for(int i = 0; i < raw.getNumberOfResults(); i++) {
			dropdown[i] = raw.getResults()[i].getName();
			if(dropdown[i] == null)
				dropdown[i] = "NULL";
		}

		return new ArrayAdapter<String>(
				SignupActivity.this, android.R.layout.simple_dropdown_item_1line, dropdown);

	}

	@Override
	public void onValidationSucceeded() {

		Spinner gen = (Spinner) findViewById(R.id.gender_spinner);
		final Button dob = (Button) findViewById(R.id.dob_button);


		//Gather the details

		int gender = gen.getSelectedItem().toString().equals("Male") ? 1 : 0;
		// Trims the first and last names and joins them with one space, so " Ann " and "Lee"
		// become "Ann Lee". Gender is 1 only when the spinner text is exactly "Male" and 0
		// otherwise.
		String name = mFirstName.getText().toString().trim() + " " + mLastName.getText().toString().trim();
		String mail = mEmail.getText().toString().trim();
		String pass = mPassword.getText().toString().trim();
		String birthday = dob.getText().toString();
		// These reads depend on the custom rules having set the selections during the validation
		// that led here.
		int location = selectedLocation.getID();
		int hometown = this.selectedHometown.getID();
		int relationship = getRelationshipID();
		int interest = selectedInterest.getID();

		final UploadingDialog dialog = new UploadingDialog(this);
		dialog.setTitle(R.string.creating_account);
		dialog.setMessage(getString(R.string.contacting_holla_please_wait));
		dialog.show();

		// On success, shows a toast, closes the dialog and finishes the activity. On failure,
		// shows the exception's message and enables the button again, so the user can resubmit.
		UserManager.asyncRegister(name, mail, pass, birthday, gender, location, hometown, relationship, interest, new ApiCallback() {
			@Override
			public void onSuccess(Object result) {

				//
				//Success
				//
				Toast.makeText(SignupActivity.this, R.string.account_created, Toast.LENGTH_SHORT).show();

				dialog.dismiss();

				mCreateAccountButton.setEnabled(true);

				finish();
			}

			@Override
			public void onException(Exception ex) {
				//
				//Error
				//
				Toast.makeText(SignupActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();

				dialog.dismiss();

				mCreateAccountButton.setEnabled(true);
			}
		});

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {

		mCreateAccountButton.setEnabled(true);

		// A text field gets focus and an inline error. Any other view, such as the terms checkbox,
		// gets a toast instead.
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
