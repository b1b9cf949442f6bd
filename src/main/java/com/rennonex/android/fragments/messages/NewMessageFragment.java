/*
 * Composes a message. onCreateView reads the target ids from the arguments and, only for a new
 * conversation, requests the profile's subject list. onClick sends the text with the subject, the
 * session token, the device id and the profile type. Both requests report here, and
 * onResponseReceived tells them apart by model type: a subject list fills the spinner and the
 * subjects array, and a send reply shows its message. The spinner's position indexes the subjects
 * array, so the two must be filled together.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.ConversationSubjectParser;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MessageConversationSpecificParser;
import com.rennonex.android.model.ParseSearchSubject;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for writing a message to a profile: a new conversation ("ProfileId" only, or no
 * arguments for the app support) or a reply in a thread ("ConversationId", "ProfileId" and
 * "CSubjectId"). A new conversation picks its subject from the profile's subject list. Once
 * sent, the open threads reload and the screen closes.
 */
public class NewMessageFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

	private View rootView;
	public TextView title;
	private ImageView toggleButton, iconButton, settingButton;
	private ProgressBar progressBar;
	private Context context;

	private Spinner subjectSpinner;
	private EditText messageInput;
	private Button sendButton;

	/**
	 * Default to "" so a missing argument goes into request bodies as an empty string rather than
	 * null.
	 */
	private String profileId = "", conversationId = "", subjectId = "";
	/**
	 * Null until a subject list arrives; it stays null in reply mode, so the "CSubjectId" argument
	 * is what gets sent.
	 */
	private ParseSearchSubject[] subjects;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_new_message, null);
		context = getActivity();
		try {
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			title = (TextView) rootView.findViewById(R.id.txt_title);
			title.setVisibility(View.VISIBLE);
			title.setText("");
			iconButton.setVisibility(View.GONE);
			settingButton.setOnClickListener(this);
			toggleButton.setImageResource(R.drawable.back);
			toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			subjectSpinner = (Spinner) rootView.findViewById(R.id.spn_subject);
			messageInput = (EditText) rootView.findViewById(R.id.edt_message);
			sendButton = (Button) rootView.findViewById(R.id.btn_send);
			sendButton.setOnClickListener(this);

			Bundle args = getArguments();
			if (args != null) {
				// Assigned only when present, so the "" defaults survive absent keys.
				if (args.getString("ProfileId") != null) profileId = args.getString("ProfileId");
				if (args.getString("ConversationId") != null) conversationId = args.getString("ConversationId");
				if (args.getString("CSubjectId") != null) subjectId = args.getString("CSubjectId");
			}

			// A reply keeps the subject of its conversation; a new message asks for one.
			if (TextUtils.isEmpty(conversationId)) {
				new ApiManager(getActivity()).getConversationSubjects(
						CustomRequestBodyBuilder.buildConversationSubjectListBody(profileId), this);
			} else {
				subjectSpinner.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_icsetting:
				try {
					SampleListFragment.dismissPopup();
					SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
					SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				} catch (Exception e) {
					AppUtils2.logException(e);
				}
				break;
			case R.id.btn_send:
				// Only an empty field is refused; whitespace alone passes, since the text is not
				// trimmed.
				if (TextUtils.isEmpty(messageInput.getText().toString())) {
					AppUtils2.showToast(context, "Please enter message");
				} else {
					// The chosen subject overrides the argument only once a list has arrived and
					// something is selected (position -1 means nothing is). Sending before the
					// list arrives keeps subjectId as it was.
					if (subjects != null && subjectSpinner.getSelectedItemPosition() >= 0)
						subjectId = subjects[subjectSpinner.getSelectedItemPosition()].getCSubjectId();
					// Needs a signed-in customer, because its token is read directly. The host
					// must be both a SlidingContent and a DrawerActivity.
					new ApiManager(getActivity()).getConversationMessages(CustomRequestBodyBuilder.buildConversationMessageSubmitBody(
							profileId, subjectId, conversationId, messageInput.getText().toString(),
							((SlidingContent) getActivity()).getCustomerInfo().getToken(), DeviceUtils.getDeviceId(context),
							((DrawerActivity) getActivity()).profileType), this);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * progressBar stays null if setup threw before binding it, and callbacks may still arrive,
	 * hence the guard.
	 */
	private void setProgressVisible(boolean visible) {
		if (progressBar != null) {
			progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResponseReceived(IModel model, int apiCode) {
		// The spinner is hidden for every reply, whichever request it answers.
		setProgressVisible(false);
		if (model instanceof MessageConversationSpecificParser) {
			AppUtils2.showToast(context, ((MessageConversationSpecificParser) model).getMsg());
			// The activity is checked because the reply can arrive after the fragment has left its
			// activity.
			if (((MessageConversationSpecificParser) model).isStatus() && getActivity() != null)
				((SlidingContent) getActivity()).refreshAnswers();
		} else if (model instanceof ConversationSubjectParser && ((ConversationSubjectParser) model).getRecords() != null) {
			subjects = ((ConversationSubjectParser) model).getRecords();
			List<String> names = new ArrayList<String>();
			for (ParseSearchSubject subject : subjects) {
				names.add(subject.getSubject());
			}
			// names is built in array order, so spinner position i always maps to subjects[i].
			subjectSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, names));
		}
	}

	@Override
	public void onRequestStarted() {
		setProgressVisible(true);
	}

	/**
	 * Nothing to do here; onResponseReceived and onRequestFailed already hide the progress bar.
	 */
	@Override
	public void onRequestFinished() {
	}

	@Override
	public void onRequestFailed(ApiError error) {
		setProgressVisible(false);
	}
}
