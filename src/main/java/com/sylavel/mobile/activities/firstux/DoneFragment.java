package com.sylavel.mobile.activities.firstux;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.main.MainActivity;
import com.sylavel.mobile.dependencies.FragmentBase;

/**
 * Last screen of the first UX flow. Its button leaves FirstUXActivity for MainActivity.
 */
public class DoneFragment extends FragmentBase {

    public static DoneFragment newInstance() {
        return new DoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_done, container, false);
        mainView.findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // finish() removes FirstUXActivity, so Back from the main screen does not return here.
                getActivity().finish();
            }
        });
        return mainView;
    }
}
