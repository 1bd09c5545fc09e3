/*
 * Shows a five-page swipeable introduction before sign-in, with a radio group that follows the
 * current page and a button that skips ahead. onCreateView keeps the inflater in a field so the
 * pager adapter can inflate each page later, then wires the ViewPager, its page-change listener
 * and the button. Both the button and reaching the last page call openSignInFragment. That method
 * records in ApplicationConfiguration that the introduction was shown and asks the hosting
 * StartActivity to open its current fragment.
 */
package com.sylavel.mobile.activities.firstux;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;

import javax.inject.Inject;

import timber.log.Timber;

public class PreSignInFragment extends FragmentBase {
    public static final String FRAGMENT_TAG = "PreSignInFragment";
    /**
     * Page count reported by the adapter. Pages 0 to 3 carry text, and page 4 is left blank.
     */
    private static final int NUMBER_OF_PRE_SIGN_IN_PAGES = 5;

    /**
     * Set in onCreateView before the adapter is attached and read by instantiateItem, so pages are
     * never inflated before it holds a value.
     */
    private LayoutInflater inflater;

    /**
     * Set by the generated inject adapter. openSignInFragment dereferences it.
     */
    @Inject
    ApplicationConfiguration applicationConfiguration;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PreSignInFragment.
     */
    public static PreSignInFragment newInstance() {
        return new PreSignInFragment();
    }

    public PreSignInFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be stored before setAdapter below, because the adapter inflates every page through
        // this field.
        this.inflater = inflater;
        View mainView = inflater.inflate(R.layout.fragment_pre_sign_in, container, false);
        final RadioGroup radioGroup = (RadioGroup) mainView.findViewById(R.id.radio_group_pre_sign_in);
        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.pager_pre_sign_in);
        viewPager.setAdapter(getPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int radioButtonId;
                // Maps the selected page to its indicator button: pages 1 to 3 map to buttons 1 to
                // 3, and any other page maps to button 0.
                switch(position) {
                    case 1: radioButtonId = R.id.radio_button_1_pre_sign_in; break;
                    case 2: radioButtonId = R.id.radio_button_2_pre_sign_in; break;
                    case 3: radioButtonId = R.id.radio_button_3_pre_sign_in; break;
                    // There is no break here, so page 4 opens sign-in and then falls into default,
                    // which checks radio button 0. For example, swiping from page 3 to page 4
                    // opens sign-in and selects button 0.
                    case 4: openSignInFragment();
                    default: radioButtonId = R.id.radio_button_0_pre_sign_in; break;
                }
                radioGroup.check(radioButtonId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Button buttonGetStarted = (Button) mainView.findViewById(R.id.button_pre_sign_in);
        buttonGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignInFragment();
            }
        });
        return mainView;
    }

    private void openSignInFragment() {
        // A host other than StartActivity gets only an error log, with no navigation, and the
        // shown flag stays unset.
        if (getActivity() instanceof StartActivity) {
            // The shown flag is written before the activity is asked to open its current fragment.
            applicationConfiguration.setPreSignInShown();
            ((StartActivity)getActivity()).openCurrentFragment();
        }
        else {
            Timber.e("PreSignInFragment failed to use StartActivity#openCurrentFragment()");
        }
    }

    private PagerAdapter getPagerAdapter() {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return NUMBER_OF_PRE_SIGN_IN_PAGES;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the page key, so an identity
                // check matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent, then added to the container at the end of this method
                // and returned as the page key.
                View pageView = inflater.inflate(R.layout.layout_welcome_text, null);
                TextView title = (TextView) pageView.findViewById(R.id.text_title_welcome);
                TextView subTitle = (TextView) pageView.findViewById(R.id.text_subtitle_welcome);
                TextView body = (TextView) pageView.findViewById(R.id.text_body_first_part_welcome);
                // The body text is white on every page, including the blank one.
                body.setTextColor(getResources().getColor(R.color.white));
                switch (position) {
                    case 0:
                        title.setText(R.string.solve);
                        subTitle.setText(R.string.medical_crowdsourcing);
                        body.setText(R.string.pre_sign_in_solve_body);
                        break;
                    case 1:
                        title.setText(R.string.vote);
                        subTitle.setText(R.string.weekly_physician_polls);
                        body.setText(R.string.pre_sign_in_vote_body);
                        break;
                    case 2:
                        title.setText(R.string.discuss);
                        subTitle.setText(R.string.posts_by_physicians);
                        body.setText(R.string.pre_sign_in_discuss_body);
                        break;
                    case 3:
                        title.setText(R.string.earn);
                        subTitle.setText(R.string.get_paid_for_your_perspective);
                        body.setText(R.string.pre_sign_in_earn_body);
                        break;
                    // Page 4 hides all three texts and leaves an empty page. Selecting that page
                    // triggers sign-in through the page-change listener.
                    case 4:
                        title.setVisibility(View.GONE);
                        subTitle.setVisibility(View.GONE);
                        body.setVisibility(View.GONE);
                        break;
                }
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem returned as this page's key.
                container.removeView((View)object);
            }
        };
    }
}
