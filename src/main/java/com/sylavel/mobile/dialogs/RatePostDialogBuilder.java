/*
 * Shows a post's average rating as five star images in a titleless dialog and lets the user rate
 * the post by tapping a star. Tapping star n stores n on the post, redraws the stars from that
 * value, swaps the instructions for a sending view and passes the value to the fragment's
 * sendRatePost. confirmRating and confirmRatingError hide the sending view again and go back to
 * the average. The visibility of that sending view is the only sending state, and isSendingRating
 * reads it.
 */
package com.sylavel.mobile.dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.post.PostDetailFragment;
import com.sylavel.mobile.api.models.posts.Post;

public class RatePostDialogBuilder extends Dialog {

	/**
	 * View ids of the stars in display order: index i is star i + 1, and the click tags and both
	 * drawing loops depend on this order.
	 */
	private static final int[] ratingStars = {
		R.id.rating_1, R.id.rating_2, R.id.rating_3, R.id.rating_4, R.id.rating_5
	};

	private Post post;
	private PostDetailFragment fragment;
	private View mView;

	private View ratingContainer;

	public RatePostDialogBuilder(PostDetailFragment fragment, Post post) {
		super(new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth));
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.post = post;
		this.fragment = fragment;
		setTitle(R.string.action_rate_post);

		mView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_rate_post, null);
		this.setContentView(mView);

		ratingContainer = mView.findViewById(R.id.rating_container);

		for (int i = 0; i < ratingStars.length; i++) {
			int n = i + 1;
			ImageView ratingView = (ImageView) ratingContainer.findViewById(ratingStars[i]);
			// The shared listener unboxes this tag as an Integer, so it must stay a boxed int
			// holding the 1-based rating.
			ratingView.setTag(n);
            ratingView.setOnClickListener(mRatingOnClickListener);
		}

        // Tapping the dialog body outside a star goes back to the average display; the rating
        // already stored on the post is not undone.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAverageRating();
            }
        });

        Button okButton = (Button) mView.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

		showAverageRating();
	}

    /**
     * Fills star n when n <= the user's rating: 3 gives stars 1 to 3 full and 4 to 5 blank, and 0
     * leaves every star blank.
     */
    public void showUserRating() {
        double userRating = post.getRating();
        Resources resources = fragment.getResources();

        for (int i = 0; i < ratingStars.length; i++) {
            int n = i + 1;
            ImageView ratingView = (ImageView) ratingContainer.findViewById(ratingStars[i]);
            if (n <= userRating) {
                ratingView.setImageDrawable(resources.getDrawable(R.drawable.ic_full_star));
            } else {
                ratingView.setImageDrawable(resources.getDrawable(R.drawable.ic_blank_star));
            }
        }
    }

    /**
     * Draws ceil(rating) stars, and the last one is half when the rating has a fraction. For 3.4
     * the limit is 4, stars 1 to 3 are full and star 4 is half. For 3.0 all three stars are full,
     * and for 0 every star stays blank.
     */
    public void showAverageRating() {
        double rating = post.getAverageRating();
        double limit = Math.ceil(rating);
        Resources resources = fragment.getResources();

        // The next loop only touches the first ceil(rating) stars, so without this reset, full
        // stars left by showUserRating would remain.
        for (int ratingStar : ratingStars) {
            ImageView ratingView = (ImageView) ratingContainer.findViewById(ratingStar);
            ratingView.setImageDrawable(resources.getDrawable(R.drawable.ic_blank_star));
        }

        for (int i = 0; i < limit; i++) {
            int starDrawable = R.drawable.ic_full_star;
            if (i == limit - 1 && rating < i + 1) {
                starDrawable = R.drawable.ic_half_star;
            }
            ImageView ratingView = (ImageView) ratingContainer.findViewById(ratingStars[i]);
            ratingView.setImageDrawable(resources.getDrawable(starDrawable));
        }
    }

    /**
     * Sets the view state that isSendingRating reports, and hides any earlier confirmation, before
     * the fragment is asked to send.
     */
    private void sendRating() {
        mView.findViewById(R.id.rating_send).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.rating_instructions).setVisibility(View.GONE);
        mView.findViewById(R.id.rating_confirmed).setVisibility(View.GONE);
        fragment.sendRatePost(post.getRating());
    }

    public void confirmRating() {
        // The instructions stay hidden, so only the confirmation is left showing.
        mView.findViewById(R.id.rating_send).setVisibility(View.GONE);
        mView.findViewById(R.id.rating_confirmed).setVisibility(View.VISIBLE);
        showAverageRating();
    }

    public void confirmRatingError() {
        mView.findViewById(R.id.rating_send).setVisibility(View.GONE);
        // Brings back the instructions so that the user can tap again. The confirmation view keeps
        // whatever state it had.
        mView.findViewById(R.id.rating_instructions).setVisibility(View.VISIBLE);
        showAverageRating();
    }

    public boolean isSendingRating() {
        return mView.findViewById(R.id.rating_send).getVisibility() == View.VISIBLE;
    }

    /**
     * Puts the views in the same state as sendRating but sends nothing and leaves the stars and
     * confirmation view unchanged.
     */
    public void setupIsSending() {
        mView.findViewById(R.id.rating_send).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.rating_instructions).setVisibility(View.GONE);
    }

    private View.OnClickListener mRatingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int rating = (Integer) view.getTag();
            post.setRating(rating);
            showUserRating();
            sendRating();
        }
    };
}
