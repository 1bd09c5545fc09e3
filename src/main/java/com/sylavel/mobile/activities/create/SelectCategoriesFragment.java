/*
 * Lets the user pick up to MAX_NUMBER_OF_SELECTIONS categories for the post held by the host
 * activity, which must implement CreatePostInteraction. The category list comes from the
 * ApplicationConfiguration cache or, when that is null, from an API request whose result comes
 * back as a bus event; both paths end in updateListView. An observer on the adapter writes each
 * change in selection straight into the post and enables Continue when anything is picked. The
 * fragment tag sets the mode: REVIEW_CATEGORIES_FRAGMENT_TAG means editing from the review screen
 * (Done, go back, Cancel restores the snapshot); any other tag is a step in creation that opens
 * ReviewPostFragment.
 */
package com.sylavel.mobile.activities.create;

import android.app.ActionBar;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylavel.mobile.R;
import com.sylavel.mobile.adapters.SelectCategoriesAdapter;
import com.sylavel.mobile.adapters.SelectClinicalCategoriesAdapter;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.posts.GetCategoriesCallback;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.categories.FailedGetCategoriesEvent;
import com.sylavel.mobile.events.categories.SuccessfulGetCategoriesEvent;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class SelectCategoriesFragment extends FragmentBase {

    public static final String FRAGMENT_TAG = "SelectCategoriesFragment";
    /**
     * Passed to whichever adapter getAdapter builds, so both the clinical and the plain list share
     * the same selection cap.
     */
    public static final int MAX_NUMBER_OF_SELECTIONS = 3;
    public static final String REVIEW_CATEGORIES_FRAGMENT_TAG = "ReviewCategoriesFragment";
    private static final String LORBELIX_TAG = "Select Category";
    /**
     * Bundle key for originalSelectedCategories, written in onSaveInstanceState and read in
     * onCreate.
     */
    private static final String ORIGINAL_SELECTED_CATEGORIES = "original_selected_categories";

    @Inject SylavelApiService sylavelApiService;
    @Inject ApplicationConfiguration applicationConfiguration;

    private Button continueButton;
    private SelectCategoriesAdapter adapter;
    private StickyListHeadersListView listView;
    /**
     * Categories the post had when this screen was first entered; onCancelPressed puts them back
     * in review mode.
     */
    private ArrayList<Category> originalSelectedCategories;
    private List<Category> categories;
    private CreatePostInteraction postListener;

    public static SelectCategoriesFragment newInstance() {
        return new SelectCategoriesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Saved state is read first, so after recreation the snapshot from the first visit wins
        // over the post's categories, which the observer may already have changed.
        if(savedInstanceState != null && savedInstanceState.containsKey(ORIGINAL_SELECTED_CATEGORIES)) {
            originalSelectedCategories = savedInstanceState.getParcelableArrayList(ORIGINAL_SELECTED_CATEGORIES);
        }
        try {
            postListener = (CreatePostInteraction) getActivity();
            if(originalSelectedCategories == null) {
                // A post with no categories gets an empty list, so the size() check in
                // onCreateView sees zero rather than null.
                originalSelectedCategories = postListener.getPost().getCategories() != null
                        ? postListener.getPost().getCategories() : new ArrayList<Category>();
            }
        } catch(ClassCastException e) {
            // A host that does not implement CreatePostInteraction is only logged here, and
            // postListener stays null.
            Timber.e(e.getLocalizedMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_select_categories, container, false);
        listView = (StickyListHeadersListView) mainView.findViewById(R.id.list_view);
        continueButton = (Button) mainView.findViewById(R.id.button_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the adapter's selection into a new list, so the post and the adapter do
                // not hold the same collection.
                postListener.getPost().setCategories(new ArrayList<Category>(adapter.getSelected()));
                openReviewPostFragment();
            }
        });
        // Review mode shows "Done" because the click only returns; otherwise "Continue" because it
        // opens the review screen.
        continueButton.setText(getTag().equals(SelectCategoriesFragment.REVIEW_CATEGORIES_FRAGMENT_TAG) ?
                R.string.done : R.string.continue_text);
        // Sets only the starting state from the snapshot; the observer in updateListView keeps it
        // current after that.
        continueButton.setEnabled(originalSelectedCategories.size() > 0);

        // A cached list skips the network; null means the categories have not been loaded yet.
        categories = applicationConfiguration.getCategories();
        if(categories == null) {
            getCategories();
        } else {
            updateListView();
        }

        return mainView;
    }

    /**
     * Runs once the categories are known, either from the cache in onCreateView or from
     * onSuccessfulGetCategories.
     */
    protected void updateListView() {
        adapter = getAdapter();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Deselecting the last item leaves a size of 0, so Continue turns off; picking one
                // item turns it back on.
                continueButton.setEnabled(adapter.getSelected().size() > 0);
                postListener.getPost().setCategories(new ArrayList<Category>(adapter.getSelected()));
            }
        });
        listView.setAdapter(adapter);
        // Headers stay pinned for normal posts but scroll with the list for patient cases.
        listView.setAreHeadersSticky(!postListener.getPost().isPatientCase());
    }

    protected SelectCategoriesAdapter getAdapter() {
        // Both adapters start from a HashSet copy of the post's current categories, so the list
        // opens with the post's existing picks checked.
        return postListener.getPost().isPatientCase() ?
                new SelectClinicalCategoriesAdapter(getActivity(),categories,new
                        HashSet<Category>(postListener.getPost().getCategories()), MAX_NUMBER_OF_SELECTIONS) :
                new SelectCategoriesAdapter(getActivity(),categories,new
                HashSet<Category>(postListener.getPost().getCategories()), MAX_NUMBER_OF_SELECTIONS);
    }

    protected void getCategories() {
        // The spinner stays visible until one of the two bus handlers below hides it.
        getActivity().setProgressBarIndeterminateVisibility(true);
        // The callback posts a success or failure event to the bus, which the @Subscribe methods
        // below receive.
        sylavelApiService.getCategories(new GetCategoriesCallback(getBus()));
    }

    /**
     * GetCategories response callback.
     *
     * @param event SuccessfulGetCategoriesEvent
     */
    @Subscribe
    public void onSuccessfulGetCategories(SuccessfulGetCategoriesEvent event) {
        categories = event.getCategoriesResponse();
        // Caching the response lets later visits to this screen skip the request.
        applicationConfiguration.setCategories(categories);
        updateListView();
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    /**
     * GetCategories failure callback.
     *
     * @param event FailedGetCategoriesEvent
     */
    @Subscribe
    public void onFailedGetCategories(FailedGetCategoriesEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        Timber.e(event.getError().getMessage());
    }

    /**
     * In review mode this pops back to the review screen; otherwise ReviewPostFragment is added on
     * top and put on the back stack, so Back returns here.
     */
    private void openReviewPostFragment() {
        if(getTag().equals(REVIEW_CATEGORIES_FRAGMENT_TAG)) {
            getActivity().onBackPressed();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right,
                            R.animator.slide_out_left, R.animator.slide_out_right)
                    .add(R.id.container, ReviewPostFragment.newInstance(), "ReviewPostFragment")
                    .addToBackStack("ReviewPostFragment")
                    .commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(postListener.getPost().isPatientCase() ?
                    R.string.create_a_patient_case_select_categories_title : R.string.select_categories);
            // The Up arrow is shown only in the creation flow.
            actionBar.setDisplayHomeAsUpEnabled(!getTag().equals(REVIEW_CATEGORIES_FRAGMENT_TAG));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed;
        // ReviewPostFragment is added over this fragment rather than replacing it, so both can
        // receive menu callbacks; only the fragment on top handles them here, and any other passes
        // to super.
        if(SylavelUtils.thisFragmentIsCurrent(getActivity(), getTag())) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    eventConsumed = onActionHomePressed();
                    break;
                case R.id.action_cancel:
                    eventConsumed = onCancelPressed();
                    break;
                default:
                    eventConsumed = false;
                    break;
            }
        } else {
            eventConsumed = super.onOptionsItemSelected(item);
        }
        return eventConsumed;
    }

    private boolean onActionHomePressed() {
        boolean eventConsumed;
        if(getTag().equals(REVIEW_CATEGORIES_FRAGMENT_TAG)) {
            // Returning false in review mode leaves the Home press for another handler.
            eventConsumed = false;
        } else {
            getActivity().onBackPressed();
            eventConsumed = true;
        }
        return eventConsumed;
    }

    private boolean onCancelPressed() {
        if(getTag().equals(REVIEW_CATEGORIES_FRAGMENT_TAG)) {
            // Puts the snapshot back, throwing away the picks the observer wrote into the post,
            // and then leaves.
            postListener.getPost().setCategories(originalSelectedCategories);
            getActivity().onBackPressed();
        } else {
            // In the creation flow, cancelling asks the host to confirm dropping the whole post.
            postListener.showConfirmCancelDialog();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The snapshot stays null when the host cast failed in onCreate, and then nothing is
        // saved.
        if(originalSelectedCategories != null) {
            outState.putParcelableArrayList(ORIGINAL_SELECTED_CATEGORIES, originalSelectedCategories);
        }
    }
}
