/*
 * Shows one button that opens an email chooser addressed to the feedback address, with an
 * account-status subject and a body built from the user's login and device details by
 * SylavelUtils. The login comes in through newInstance arguments and is written to saved state so
 * it survives recreation.
 */
package com.sylavel.mobile.activities.firstux;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylavel.mobile.R;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.utilities.SylavelUtils;

public class ContactCareFragment extends FragmentBase {

    public static final String FRAGMENT_TAG = "ContactCareFragment";
    private static final String LOGIN = "login";

    private String login;

    public static ContactCareFragment newInstance(String login) {
        ContactCareFragment fragment = new ContactCareFragment();
        Bundle args = new Bundle();
        args.putString(LOGIN, login);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            login = arguments.getString(LOGIN);
        }
        // Saved state is read after the arguments, so a restored value replaces the argument; a
        // missing key yields null.
        if(savedInstanceState != null) {
            login = savedInstanceState.getString(LOGIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_contact_care, container, false);
        Button buttonContactCare = (Button) mainView.findViewById(R.id.button_contact_care);
        buttonContactCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });

        return mainView;
    }

    private void sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",getString(R
                .string.feedback_email_address), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.account_status));
        emailIntent.putExtra(Intent.EXTRA_TEXT, SylavelUtils.getFeedbackInfoString(getActivity(),
                login));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_email_select_email_client_title)));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(LOGIN, login);
    }
}
