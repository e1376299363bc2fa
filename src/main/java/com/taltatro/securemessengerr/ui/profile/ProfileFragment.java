/*
 * Shows the signed-in user's profile and lets them change the picture, set or change a PIN, change
 * the password, message the admin and log out. onViewCreated binds the views, applies theme
 * colours and calls refreshProfile, and onClick then sends each tap to a private action. The user
 * field holds state shared by these methods: refreshProfile loads it from Prefs, and the PIN
 * result and upload success update it; onClick and openProfilePicture read it, so they need
 * refreshProfile to have run first. Every server call is built from ApiClient, calls showProgress
 * before enqueue and hideProgress in both BaseCallback branches.
 */
package com.taltatro.securemessengerr.ui.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.chat.xmpp.VCardProfile;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.network.api.ProfileApi;
import com.taltatro.securemessengerr.network.request.profile.ContactAdminRequest;
import com.taltatro.securemessengerr.network.response.auth.LoginResponse;
import com.taltatro.securemessengerr.network.response.auth.UserData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.BaseFragment;
import com.taltatro.securemessengerr.ui.chat.ImagePreviewActivity;
import com.taltatro.securemessengerr.util.FilePicker;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to send SetPinActivity's result to
	 * handleSetPinResult.
	 */
	private static final int REQUEST_SET_PIN = 201;
	/**
	 * Key under which newInstance stores its int in the fragment's arguments bundle.
	 */
	private static final String ARG_COMING_SOON = "ARG_COMING_SOON";

	// data
	private ThemeResources colors;
	/**
	 * Cached profile, replaced from Prefs by refreshProfile and after a successful upload, and
	 * changed in place by handleSetPinResult.
	 */
	private UserData user;

	// ui
	private TextView nameText;
	private TextView mobileText;
	private CircleImageView profileImage;
	private ImageView profilePlaceholder;
	private ImageView editIcon;
	private TextView setPinText;

	/**
	 * Reloads the profile from Prefs and repaints name, mobile, picture and PIN label;
	 * String.valueOf shows a null name as the text "null" rather than failing.
	 */
	private void refreshProfile() {
		user = Prefs.getUserProfile();
		nameText.setText(String.valueOf(user.getName()));
		mobileText.setText(String.valueOf(user.getMobile()));

		// profile pic
		if (user != null && !TextUtils.isEmpty(user.getProfilePicture())) {
			// Picasso shows the camera drawable while loading and on error; the callbacks then
			// choose between the round image and the separate placeholder view.
			Picasso.with(getActivity())
					.load(user.getProfilePicture())
					.placeholder(R.drawable.ic_profile_circular_camera)
					.error(R.drawable.ic_profile_circular_camera)
					.into(profileImage, new Callback() {
						@Override
						public void onSuccess() {
							// Re-anchors the edit icon to the top-right corner of the loaded
							// image, since the image view only becomes visible here.
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, profileImage.getId());
							layoutParams.addRule(RelativeLayout.ALIGN_TOP, profileImage.getId());
							editIcon.setLayoutParams(layoutParams);
							profilePlaceholder.setVisibility(View.GONE);
							profileImage.setVisibility(View.VISIBLE);
						}

						@Override
						public void onError() {
							profilePlaceholder.setVisibility(View.VISIBLE);
							profileImage.setVisibility(View.GONE);
						}
					});
		} else {
			// No picture URL, so the placeholder stays visible and the round image is hidden.
			profilePlaceholder.setVisibility(View.VISIBLE);
			profileImage.setVisibility(View.GONE);
		}

		// pin
		if (Validator.isBlank(user.getPin()) || user.getPin().equalsIgnoreCase("0")) {
			setPinText.setText(getString(R.string.set_pin));
		} else {
			setPinText.setText(getString(R.string.change_pin));
		}
	}

	/**
	 * Password and PIN changes share ChangePinPasswordActivity; the "FOR" extra picks the mode.
	 */
	private void openChangePassword() {
		Intent changeIntent = new Intent(getActivity(), ChangePinPasswordActivity.class);
		changeIntent.putExtra("FOR", "CHANGE_PASSWORD");
		startActivity(changeIntent);
	}

	private void openChangePin() {
		Intent changeIntent = new Intent(getActivity(), ChangePinPasswordActivity.class);
		changeIntent.putExtra("FOR", "CHANGE_PIN");
		startActivity(changeIntent);
	}

	/**
	 * Started for a result so the new PIN comes back through onActivityResult under
	 * REQUEST_SET_PIN.
	 */
	private void openSetPin() {
		Intent setIntent = new Intent(getActivity(), SetPinActivity.class);
		startActivityForResult(setIntent, REQUEST_SET_PIN);
	}

	/**
	 * Builds the contact dialog; a blank message puts an error on the field and keeps the dialog
	 * open.
	 */
	private void showContactAdminDialog() {
		FragmentActivity activity = getActivity();
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.contact_admin_dialog);
		dialog.setTitle("Custom Dialog");

		final EditText messageInput = (EditText) dialog.findViewById(R.id.contact_admin_dialog_et_message);
		Button sendButton = (Button) dialog.findViewById(R.id.contact_admin_dialog_btn_send);

		// theme
		sendButton.getBackground().setColorFilter(new PorterDuffColorFilter(colors.getColor("COLOR_ACCENT"), PorterDuff.Mode.SRC_ATOP));
		sendButton.setTextColor(colors.getColor("HEADER"));
		messageInput.setTextColor(colors.getColor("TITLECOLOR"));

		dialog.show();

		// The dialog is passed on so it is dismissed only when the server reports success.
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = messageInput.getText().toString();
				if (Validator.isBlank(message)) {
					messageInput.setError(getString(R.string.pls_enter_message));
				} else {
					sendContactMessage(dialog, message);
				}
			}
		});
	}

	/**
	 * On selection the local file is previewed at once and the upload starts in the same call,
	 * without waiting for the preview to load.
	 */
	private void choosePicture() {
		FilePicker.show(getActivity().getSupportFragmentManager(), new FilePicker.UploadCallback() {

			@Override
			public void onError(String message) {
				profileImage.setVisibility(View.GONE);
				profilePlaceholder.setVisibility(View.VISIBLE);
				showToast(message);
				LogUtil.debug(">>>>>>>", "FAIL MESSAGE: " + message);
				LogUtil.debug(">>>>>>>", "FAIL MESSAGE: " + message);
			}

			@Override
			public void onImageSelected(String fileUri, String filePath) {
				Picasso.with(getActivity())
						.load("" + filePath)
						.into(profileImage, new Callback() {

							@Override
							public void onSuccess() {
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, profileImage.getId());
								layoutParams.addRule(RelativeLayout.ALIGN_TOP, profileImage.getId());
								editIcon.setLayoutParams(layoutParams);

								profileImage.setVisibility(View.VISIBLE);
								profilePlaceholder.setVisibility(View.GONE);
								// Tints behind the round image with the theme's secondary header
								// colour.
								profileImage.setBackgroundColor(colors.getSecondaryColor("HEADER"));
							}

							@Override
							public void onError() {
								profileImage.setVisibility(View.GONE);
								profilePlaceholder.setVisibility(View.VISIBLE);
							}
						});
				// Runs whether or not the local preview loads, so a preview failure does not stop
				// the upload.
				uploadProfilePicture(filePath);
			}
		});
	}

	/**
	 * Posts the message to the admin endpoint. If the server answers with isSuccess false, the
	 * toast shows its message and the dialog stays open for another try; a null body only hides
	 * the progress.
	 */
	private void sendContactMessage(final Dialog dialog, String message) {
		ProfileApi api = ApiClient.getInstance().createService(ProfileApi.class);
		ContactAdminRequest request = new ContactAdminRequest();
		request.message = message;

		retrofit2.Call<ApiResponse> apiCall = api.contactAdmin(request);
		showProgress();
		apiCall.enqueue(new BaseCallback<ApiResponse>((BaseActivity) getActivity()) {
			@Override
			public void onSuccess(ApiResponse response) {
				hideProgress();
				if (response != null) {
					if (response.isSuccess()) {
						// The "" prefix makes a null server message show as "null" instead of
						// passing null to showToast.
						showToast("" + response.getMessage());
						dialog.dismiss();
					} else {
						showToast("" + response.getMessage());
					}
				}
			}

			@Override
			public void onResponseError(retrofit2.Response<ApiResponse> apiErrorResponse) {
				hideProgress();
				if (apiErrorResponse != null) {
					showToast("" + apiErrorResponse.message());
				} else {
					showToast(getString(R.string.oops_message));
				}
			}
		});
	}

	/**
	 * Only the listener passed here, tied to the LOG OUT button, runs logout.
	 */
	private void confirmLogout() {
		showAlertDialog(
				"Logout",
				"Are you sure you want to logout?",
				"LOG OUT",
				"CANCEL", true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logout();
					}
				});
	}

	/**
	 * Tells the server first; local sign-out and the move to the company chooser happen only when
	 * the server reports success, so a failed call leaves the user signed in.
	 */
	private void logout() {
		ApiClient client = ApiClient.getInstance();
		AuthApi api = client.createService(AuthApi.class);
		retrofit2.Call<ApiResponse> apiCall = api.logout();
		showProgress();
		apiCall.enqueue(new BaseCallback<ApiResponse>((BaseActivity) getActivity()) {
			@Override
			public void onSuccess(ApiResponse response) {
				hideProgress();
				if (response != null) {
					if (response.isSuccess()) {
						showToast("" + response.getMessage());
						MessageHelper.logoutAndGoToCompanyChooser((Context) getActivity());
					} else {
						showToast("" + response.getMessage());
					}
				}
			}

			@Override
			public void onResponseError(retrofit2.Response<ApiResponse> apiErrorResponse) {
				hideProgress();
				if (apiErrorResponse != null) {
					showToast("" + apiErrorResponse.message());
				} else {
					showToast(getString(R.string.oops_message));
				}
			}
		});

	}

	/**
	 * The int is stored in the arguments bundle, which Android keeps when it recreates the
	 * fragment.
	 */
	public static ProfileFragment newInstance(int comingSoon) {
		ProfileFragment fragment = new ProfileFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_COMING_SOON, comingSoon);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Takes the new PIN from the "NEW_PIN" extra, saves it and turns the PIN flag on, then
	 * repaints so the label flips. Example: NEW_PIN "1234" is not blank or "0", so the label
	 * becomes change_pin. Null data changes nothing.
	 */
	private void handleSetPinResult(Intent data) {
		if (data != null) {
			String newPin = data.getStringExtra("NEW_PIN");
			user.setPin(newPin);
			Prefs.setUserProfile(user);
			Prefs.setPinEnabled(true);
			refreshProfile();

			MessageHelper.startUsageSync(getActivity(), true);
		}
	}

	/**
	 * Opens the full-screen preview with the stored URL from the cached user.
	 */
	private void openProfilePicture(View view) {
		Intent picIntent = new Intent(getActivity(), ImagePreviewActivity.class);
		picIntent.putExtra("IMAGE_URL", user.getProfilePicture());
		startActivity(picIntent);
	}

	private void uploadProfilePicture(String filePath) {
		// turn the file URI into a plain path
		filePath = filePath.replace("file:////", "/");
		File mFile = new File(filePath);
		RequestBody fileBody = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), mFile);
		// The server receives the file under the form field "picture", with the file's own name.
		MultipartBody.Part part = MultipartBody.Part.createFormData("picture", mFile.getName(), fileBody);

		ApiClient client = ApiClient.getInstance();
		ProfileApi api = client.createService(ProfileApi.class);
		retrofit2.Call<LoginResponse> apiCall = api.uploadProfilePicture(part);
		showProgress();

		apiCall.enqueue(new BaseCallback<LoginResponse>((BaseActivity) getActivity()) {
			@Override
			public void onSuccess(LoginResponse response) {
				hideProgress();
				// The profile is stored only when the call succeeds and returns a user with a
				// non-empty picture URL; the toast shows in either case.
				if (response != null) {
					UserData user = response.getUser();
					if (response.isSuccess() && user != null) {
						if (!TextUtils.isEmpty(user.getProfilePicture())) {
							Prefs.setUserProfile(response.getUser());
							// Reloads the field from Prefs so it matches what was just stored.
							ProfileFragment.this.user = Prefs.getUserProfile();
							syncChatProfilePic(user.getProfilePicture());
						}
						showToast("" + response.getMessage());
					} else {
						showToast("" + response.getMessage());
					}
				}
			}

			@Override
			public void onResponseError(retrofit2.Response<LoginResponse> apiErrorResponse) {
				hideProgress();
				if (apiErrorResponse != null) {
					showToast("" + apiErrorResponse.message());
				} else {
					showToast(getString(R.string.oops_message));
				}
			}
		});
	}

	/**
	 * Sends a ChatUser carrying only the new picture URL to VCardProfile.uploadProfile, so the
	 * chat profile gets the new picture too.
	 */
	private void syncChatProfilePic(String profilePicUrl) {
		ChatUser chatUser = new ChatUser();
		chatUser.setProfilePic(profilePicUrl);
		VCardProfile profile = new VCardProfile();
		profile.uploadProfile(chatUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile,
				container, false);
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled PIN setup leaves the cached user unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_SET_PIN:
					handleSetPinResult(data);
					break;
			}
		}
	}

	/**
	 * Binds the views and listeners and applies the theme. refreshProfile comes last because it
	 * needs the bound views and colours.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		colors = ThemeResources.getInstance();

		nameText = (TextView) view.findViewById(R.id.fragment_profile_tv_name);
		mobileText = (TextView) view.findViewById(R.id.fragment_profile_tv_mobile_number);
		profileImage = (CircleImageView) view.findViewById(R.id.fragment_profile_civ_profile);
		profilePlaceholder = (ImageView) view.findViewById(R.id.fragment_profile_iv_profile);
		editIcon = (ImageView) view.findViewById(R.id.fragment_profile_iv_edit);
		TextView changePasswordText = (TextView) view.findViewById(R.id.fragment_profile_tv_change_password);
		setPinText = (TextView) view.findViewById(R.id.fragment_profile_tv_set_pin);
		TextView contactAdminText = (TextView) view.findViewById(R.id.fragment_profile_tv_contact_admin);
		Button logoutButton = (Button) view.findViewById(R.id.fragment_profile_bt_logout);
		TextView appVersion = (TextView) view.findViewById(R.id.fragment_profile_tv_app_version);
		RelativeLayout detailsHolder = (RelativeLayout) view.findViewById(R.id.lay_fragment_profile_details_holder);
		RelativeLayout profileBG = (RelativeLayout) view.findViewById(R.id.lay_profile_bg);

		changePasswordText.setOnClickListener(this);
		setPinText.setOnClickListener(this);
		contactAdminText.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		editIcon.setOnClickListener(this);
		profilePlaceholder.setOnClickListener(this);
		profileImage.setOnClickListener(this);

		// Formats the fixed text "1.1" into the app_ver string resource.
		appVersion.setText(getString(R.string.app_ver, "1.1"));

		// theme
		detailsHolder.setBackgroundColor(colors.getSecondaryColor("HEADER"));
		nameText.setTextColor(colors.getColor("HEADER"));
		mobileText.setTextColor(colors.getColor("HEADER"));
		changePasswordText.setTextColor(colors.getColor("TITLECOLOR"));
		setPinText.setTextColor(colors.getColor("TITLECOLOR"));
		contactAdminText.setTextColor(colors.getColor("TITLECOLOR"));
		logoutButton.getBackground().setColorFilter(new PorterDuffColorFilter(colors.getColor("COLOR_ACCENT"), PorterDuff.Mode.SRC_ATOP));
		logoutButton.setTextColor(colors.getColor("HEADER"));
		// The edit icon's image comes from the theme rather than the layout.
		editIcon.setImageDrawable(colors.getDrawable("PROFILE_CAMERA_PLACEHOLDER", getActivity()));

		refreshProfile();
	}

	/**
	 * The placeholder and the round image both open the preview, even when no picture URL is
	 * stored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_profile_tv_change_password:
				openChangePassword();
				break;
			case R.id.fragment_profile_tv_set_pin:
				if (Validator.isBlank(user.getPin()) || user.getPin().equalsIgnoreCase("0")) {
					openSetPin();
				} else {
					openChangePin();
				}
				break;
			case R.id.fragment_profile_tv_contact_admin:
				showContactAdminDialog();
				break;
			case R.id.fragment_profile_bt_logout:
				confirmLogout();
				break;
			case R.id.fragment_profile_iv_edit:
				choosePicture();
				break;
			case R.id.fragment_profile_iv_profile:
			case R.id.fragment_profile_civ_profile:
				openProfilePicture(v);
				break;
		}
	}

	/**
	 * Closes any alert dialog still open, such as the logout confirmation, when the fragment is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissAlertDialog();
	}
}
