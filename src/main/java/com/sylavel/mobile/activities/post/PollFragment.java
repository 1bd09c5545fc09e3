/*
 * Shows a post's poll either as a step-by-step voting form or as a results list, and sends the
 * user's vote. The poll comes from the arguments bundle as Gson JSON, or it is fetched by id with
 * the outcome arriving as Otto events; setPoll then calls fillPollLayout, which picks the mode
 * from hasVoted, isViewingResult and noVoting. In voting mode one question is shown at a time.
 * Radio or checkbox clicks copy the selection into the shared vote object through
 * getVoteFromLayout, and the bottom button either moves to the next question or sends the vote.
 * The poll, the partial vote and the current question index are written back into the arguments
 * bundle in onSaveInstanceState and read again in onCreate.
 */
package com.sylavel.mobile.activities.post;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavel.mobile.R;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.polls.GetPollCallback;
import com.sylavel.mobile.api.callbacks.polls.VoteOnPollCallback;
import com.sylavel.mobile.api.models.polls.Answer;
import com.sylavel.mobile.api.models.polls.Poll;
import com.sylavel.mobile.api.models.polls.Question;
import com.sylavel.mobile.api.models.polls.QuestionType;
import com.sylavel.mobile.api.models.polls.VoteAnswer;
import com.sylavel.mobile.api.models.polls.VoteOnPoll;
import com.sylavel.mobile.api.models.polls.VoteQuestion;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.polls.FailedGetPollEvent;
import com.sylavel.mobile.events.polls.SuccessfulGetPollEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class PollFragment extends FragmentBase {
    public static final String FRAGMENT_TAG = "PollFragment";
    /**
     * Keys in the arguments bundle, shared by onCreate and onSaveInstanceState.
     */
    private static final String POLL = "poll";
    private static final String VOTE = "vote";
    private static final String IS_VIEWING_RESULT = "is_viewing_result";
    private static final String CURRENT_QUESTION = "current_question";

    @Inject
    SylavelApiService sylavelApiService;
    @Inject
    Gson gson;

    /**
     * Sentinel for pollId meaning there is no poll to fetch; it is the default when poll_id is
     * absent from the arguments.
     */
    private static int NO_POLL = -1;

    private Poll poll;
    private int pollId;
    private View mainView;
    private LayoutInflater layoutInflater;
    /**
     * Container that fillPollLayout clears and refills on every render.
     */
    private LinearLayout pollItemsLayout;
    /**
     * At most one of radioGroup and checkGroup is set while a question is being voted on, and it
     * tells getVoteFromLayout which widget type to read; both are null in the results view.
     */
    private RadioGroup radioGroup;
    private LinearLayout checkGroup;
    private LinearLayout buttonsContainer;
    private Button button;

    /**
     * Answers chosen so far across all questions; getVoteFromLayout rewrites the current
     * question's entry and voteOnPoll sends the whole object.
     */
    private VoteOnPoll vote;
    private boolean isViewingResult;
    private boolean noVoting;
    /**
     * Index into poll.getQuestions() of the question shown in voting mode; goToOtherQuestion keeps
     * it within the array bounds.
     */
    private int currentQuestion;

    /**
     * Chosen by setButtonsContainerStatus. RESULTS values hide the buttons, MIDDLE values label
     * the button for the next question, LAST values label it for sending the vote, and CHOOSE
     * values enable it.
     */
    public enum ButtonsContainerStatus {
        RESULTS_VOTED, RESULTS_NOT_VOTED,
        VOTING_MIDDLE_NOT_CHOOSE, VOTING_MIDDLE_CHOOSE, VOTING_LAST_NOT_CHOOSE, VOTING_LAST_CHOOSE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh vote is the default when there are no arguments; with arguments, getParcelable
        // returns null if no vote was saved, and getVoteOne or getVoteMany then create one.
        vote = new VoteOnPoll();
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to NO_POLL, false and question 0.
            pollId = args.getInt("poll_id", NO_POLL);
            noVoting = args.getBoolean("no_voting", false);
            // Gson returns null for a missing JSON string, which leaves poll null so that setPoll
            // fetches it.
            poll = gson.fromJson(args.getString(POLL), Poll.class);
            vote = args.getParcelable(VOTE);
            isViewingResult = args.getBoolean(IS_VIEWING_RESULT);
            noVoting = args.getBoolean("no_voting");
            currentQuestion = args.getInt(CURRENT_QUESTION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        mainView = inflater.inflate(R.layout.fragment_poll, container, false);

        pollItemsLayout = (LinearLayout) mainView.findViewById(R.id.poll_items_layout);

        // Renders the stored poll or, if there is none, starts fetching it.
        setPoll();
        return mainView;
    }

    /**
     * With no poll id there is nothing to fetch, but the parent PostDetailFragment is still told
     * its data has loaded.
     */
    public void getPoll() {
        if (pollId != NO_POLL) {
            // The outcome comes back as a SuccessfulGetPollEvent or FailedGetPollEvent, which the
            // handlers below match to this fragment by poll id.
            sylavelApiService.getPoll(pollId, new GetPollCallback(getBus(), pollId));
        } else if (getParentFragment() instanceof PostDetailFragment) {
            ((PostDetailFragment) getParentFragment()).getDataLoadedListener().onDataLoaded();
        }
    }

    @Subscribe
    public void onSuccessfulGetPoll(SuccessfulGetPollEvent event) {
        Poll poll = event.getPoll();
        // Ignores events for other polls and a poll equal to the one already shown, so a repeated
        // fetch does not reset the user's place in the form.
        if (poll != null && poll.getId() == pollId && !poll.equals(this.poll)) {
            this.poll = poll;
            // Answers are sorted before rendering, and the results view reads them through
            // getSortedAnswers.
            this.poll.sortAnswersByResult();
            // A new poll restarts at the first question of the voting form, unless hasVoted or
            // noVoting makes fillPollLayout show results.
            isViewingResult = false;
            currentQuestion = 0;
            setPoll();
        }
    }

    @Subscribe
    public void onFailGetPoll(FailedGetPollEvent event) {
        if (event.getPollId() == pollId) {
            // Only an HTTP error carries a response status; a 403 is taken to mean the user may
            // not vote, so the results view is shown instead.
            boolean isForbidden = event.getError().getKind() == RetrofitError.Kind.HTTP &&
                    event.getError().getResponse().getStatus() == HttpURLConnection.HTTP_FORBIDDEN;

            String title = getString(R.string.error_get_poll_title);
            String text = getString(R.string.error_get_poll_text);

            if (isForbidden) {
                isViewingResult = true;
                // With no poll yet, setPoll would fetch it again and fail the same way.
                if (poll != null) {
                    setPoll();
                }
                title = getString(R.string.forbidden);
                text = getString(R.string.post_poll_vote_forbidden);
            } else if (event.isAfterVote()) {
                button.setText(getString(R.string.poll_vote_to_see_results));
                button.setEnabled(true);
                title = getString(R.string.error_vote_poll_title);
                text = getString(R.string.error_vote_poll_text);
            }

            // Any other failure falls through with the generic get-poll title and text.
            showAlertDialog(title, text);
        }
    }

    /**
     * A null poll starts a fetch and shows nothing yet. A poll with no questions renders nothing
     * and does not notify the parent.
     */
    private void setPoll() {
        if (poll == null) {
            getPoll();
        } else if (poll.getQuestions() != null && poll.getQuestions().length != 0) {
            mainView.findViewById(R.id.poll_title_layout).setVisibility(View.VISIBLE);
            fillPollLayout();
            if (getParentFragment() instanceof PostDetailFragment) {
                ((PostDetailFragment) getParentFragment()).getDataLoadedListener().onDataLoaded();
            }
        }
    }

    private void fillPollLayout() {
        LinearLayout.LayoutParams insertToPollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button is looked up on each render because other methods, such as onFailGetPoll, use
        // this field.
        buttonsContainer = (LinearLayout) mainView.findViewById(R.id.buttons_container);
        button = (Button) buttonsContainer.findViewById(R.id.button_next_vote);

        // The voting form appears only when the user has not voted, results were not requested and
        // voting is not disabled; otherwise results for every question are shown.
        if (!poll.hasVoted() && !isViewingResult && !noVoting) {
            ((Button) mainView.findViewById(R.id.poll_button)).setText(getString(R.string.poll));

            pollItemsLayout.removeAllViews();

            // Only the current question is shown; ChooseMany gets checkboxes and any other type
            // gets radio buttons.
            Question question = poll.getQuestions()[currentQuestion];
            LinearLayout headerView = getHeaderView(question, currentQuestion, true);
            pollItemsLayout.addView(headerView, insertToPollLayoutParams);

            LinearLayout questionLayout = question.getQuestionType() == QuestionType.ChooseMany ? getVoteMany(question) : getVoteOne(question);
            pollItemsLayout.addView(questionLayout, insertToPollLayoutParams);

            // The button state depends on whether vote already holds an answer for this question,
            // for example after coming back to a restored question.
            setButtonsContainerStatus();
        } else {
            ((Button) mainView.findViewById(R.id.poll_button)).setText(getString(R.string.poll_results));

            pollItemsLayout.removeAllViews();
            // Clearing both groups makes getVoteFromLayout do nothing while results are shown.
            radioGroup = null;
            checkGroup = null;

            for (int i = 0; i < poll.getQuestions().length; i++) {
                Question question = poll.getQuestions()[i];

                LinearLayout headerView = getHeaderView(question, i, false);
                pollItemsLayout.addView(headerView, insertToPollLayoutParams);

                for (int j = 0; j < question.getSortedAnswers().length; j++) {
                    Answer answer = question.getSortedAnswers()[j];

                    LinearLayout answerView = getAnswerView(answer, i, j);
                    pollItemsLayout.addView(answerView, insertToPollLayoutParams);
                }

                // Dividers go only between questions: with 3 questions, one after the first and
                // one after the second.
                if (i != poll.getQuestions().length - 1) {
                    LinearLayout divider = getDividerView();
                    pollItemsLayout.addView(divider, insertToPollLayoutParams);
                }
            }

            setButtonsContainerStatus(poll.hasVoted() ? ButtonsContainerStatus.RESULTS_VOTED : ButtonsContainerStatus.RESULTS_NOT_VOTED);
        }
    }

    private LinearLayout getAnswerView(Answer answer, int questionPosition, int answerPosition) {
        // The view is inflated with pollItemsLayout as parent for its layout params but is not
        // attached; the caller adds it.
        LinearLayout answerView = (LinearLayout) layoutInflater.inflate(R.layout.list_item_poll_result, pollItemsLayout, false);

        TextView tvContent = (TextView) answerView.findViewById(R.id.poll_question_answer);
        SpannableStringBuilder answerSpannableString = getAnswerSpannableString(answer, questionPosition);
        tvContent.setText(answerSpannableString, TextView.BufferType.SPANNABLE);

        // The percentage is rounded to a whole number, for example 33.5 shows as 34%.
        final int progress = (int) Math.round(answer.getVotePercentage());
        TextView tvProgress = (TextView) answerView.findViewById(R.id.poll_result_progress_text);
        tvProgress.setText(String.valueOf(progress) + "%");

        final ProgressBar pbMain = (ProgressBar) answerView.findViewById(R.id.poll_result_progress_bar);
        // The user's own answer gets a fixed highlight color; the others get a color picked by
        // their position in the sorted list.
        final int progressColor = getResources().getColor(answer.isSelected() ?
                R.color.sylavel_festival : ViewUtils.getProgressBarColorID(answerPosition));
        final int backColor = getResources().getColor(R.color.sylavel_solidtude);

        final int progressCornerRadius = getResources().getInteger(R.integer.progress_corner_radius);

        // Styling the bar is queued on the layout's message queue, so it runs after this view has
        // been returned and added.
        pollItemsLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setProgressBar(pbMain,
                        backColor, backColor, progressCornerRadius,
                        progressColor, progressColor, progress, progressCornerRadius,
                        progressColor, progressColor, progress, progressCornerRadius);
            }
        });

        return answerView;
    }

    /**
     * Builds the answer text followed by a smaller, differently colored suffix made from count_of,
     * with the answer's vote count and the question's total vote count as its two arguments.
     */
    private SpannableStringBuilder getAnswerSpannableString(Answer answer, int questionPosition) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String str = answer.getContent();
        SpannableString answerPart = new SpannableString(str);
        answerPart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sylavel_text)), 0, str.length(), 0);
        builder.append(answerPart);

        str = " " + String.format(getString(R.string.count_of),
                String.valueOf(answer.getVoteCount()),
                String.valueOf(poll.getQuestions()[questionPosition].getVoteCount()));
        SpannableString votePart = new SpannableString(str);
        votePart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sylavel_submarine)), 0, str.length(), 0);
        // 0.85f makes the count text 85 percent of the answer text size.
        votePart.setSpan(new RelativeSizeSpan(0.85f), 0, str.length(), 0);

        builder.append(votePart);

        return builder;
    }

    private LinearLayout getHeaderView(Question question, int questionPosition, boolean isVoting) {
        LinearLayout headerView = (LinearLayout) layoutInflater.inflate(R.layout.list_item_poll_header, pollItemsLayout, false);

        // number of question
        TextView tvQuestionNumber = (TextView) headerView.findViewById(R.id.question_number);

        // The position is shown one-based, so index 0 of 3 is formatted with 1 and 3; this line is
        // hidden for a single-question poll.
        String questionNumbering = String.format(getString(R.string.poll_question_of_questions),
                String.valueOf(questionPosition + 1),
                String.valueOf(poll.getQuestions().length));
        tvQuestionNumber.setText(questionNumbering);
        tvQuestionNumber.setVisibility(poll.getQuestions().length == 1 ? View.GONE : View.VISIBLE);

        // text of question
        TextView tvQuestionText = (TextView) headerView.findViewById(R.id.question_text);
        tvQuestionText.setText(question.getContent());

        // choose one or many
        if (isVoting) {
            // The choose-one or choose-many hint appears only in voting mode.
            TextView tvChoose = (TextView) headerView.findViewById(R.id.choose_text);
            tvChoose.setText(getString(question.getQuestionType() == QuestionType.ChooseOne ?
                    R.string.poll_choose_one : R.string.poll_choose_many));
            tvChoose.setVisibility(View.VISIBLE);
        }

        return headerView;
    }

    private LinearLayout getDividerView() {
        return (LinearLayout) layoutInflater.inflate(R.layout.list_item_divider, pollItemsLayout, false);
    }

    /**
     * Radio buttons are added in answer order, so child index i matches getAnswers()[i];
     * getVoteFromLayout and the restore loop below rely on this.
     */
    private LinearLayout getVoteOne(Question question) {
        LinearLayout voteLayout = (LinearLayout) layoutInflater.inflate(R.layout.list_item_poll_vote_one, pollItemsLayout, false);

        radioGroup = (RadioGroup) voteLayout.findViewById(R.id.radio_group);
        checkGroup = null;
        for (int j = 0; j < question.getAnswers().length; j++) {
            Answer answer = question.getAnswers()[j];

            RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.poll_radio_button, radioGroup, false);
            radioButton.setText(answer.getContent());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click saves the selection into vote and refreshes the button state.
                    checkStatus();
                }
            });

            radioGroup.addView(radioButton);
        }

        // Re-checks the answers already saved in vote for this question, matched by answer id, so
        // a re-render or restored state keeps the user's choices.
        if (vote != null) {
            VoteQuestion vq = null;
            if (vote.getQuestions().size() > 0) {
                vq = vote.getQuestion(question);
            }
            if (vq != null) {
                for (VoteAnswer answer : vq.getVoteAnswers()) {
                    for (int i = 0; i < question.getAnswers().length; i++) {
                        if (answer.getId() == question.getAnswers()[i].getId()) {
                            ((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
                        }
                    }
                }
            }
        } else {
            // vote can be null here after onCreate restored arguments that held no saved vote.
            vote = new VoteOnPoll();
        }

        return voteLayout;
    }

    /**
     * Works like getVoteOne but uses checkboxes, so several answers can be picked; the same index
     * and restore rules apply.
     */
    private LinearLayout getVoteMany(Question question) {
        LinearLayout voteLayout = (LinearLayout) layoutInflater.inflate(R.layout.list_item_poll_vote_many, pollItemsLayout, false);

        checkGroup = (LinearLayout) voteLayout.findViewById(R.id.check_layout);
        radioGroup = null;
        for (int j = 0; j < question.getAnswers().length; j++) {
            Answer answer = question.getAnswers()[j];

            CheckBox checkBox = (CheckBox) layoutInflater.inflate(R.layout.poll_check_box, checkGroup, false);
            checkBox.setText(answer.getContent());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkStatus();
                }
            });

            checkGroup.addView(checkBox);
        }

        if (vote != null) {
            VoteQuestion vq = null;
            if (vote.getQuestions().size() > 0) {
                vq = vote.getQuestion(question);
            }
            if (vq != null) {
                for (VoteAnswer answer : vq.getVoteAnswers()) {
                    for (int i = 0; i < question.getAnswers().length; i++) {
                        if (answer.getId() == question.getAnswers()[i].getId()) {
                            ((CheckBox) checkGroup.getChildAt(i)).setChecked(true);
                        }
                    }
                }
            }
        } else {
            vote = new VoteOnPoll();
        }

        return voteLayout;
    }

    private void checkStatus() {
        // The vote must be updated first, because the button state is computed from vote.
        getVoteFromLayout();
        setButtonsContainerStatus();
    }

    private void setButtonsContainerStatus() {
        boolean isQuestionChosen = vote.haveQuestion(poll.getQuestions()[currentQuestion]);
        // A one-question poll goes straight to the vote button.
        if (poll.getQuestions().length == 1) {
            setButtonsContainerStatus(isQuestionChosen ?
                    ButtonsContainerStatus.VOTING_LAST_CHOOSE : ButtonsContainerStatus.VOTING_LAST_NOT_CHOOSE);
        } else if (currentQuestion == 0) {
            // first question
            setButtonsContainerStatus(isQuestionChosen ?
                    ButtonsContainerStatus.VOTING_MIDDLE_CHOOSE : ButtonsContainerStatus.VOTING_MIDDLE_NOT_CHOOSE);
        } else if (currentQuestion == poll.getQuestions().length - 1) {
            // last question
            setButtonsContainerStatus(isQuestionChosen ?
                    ButtonsContainerStatus.VOTING_LAST_CHOOSE : ButtonsContainerStatus.VOTING_LAST_NOT_CHOOSE);
        } else {
            // some question in middle
            setButtonsContainerStatus(isQuestionChosen ?
                    ButtonsContainerStatus.VOTING_MIDDLE_CHOOSE : ButtonsContainerStatus.VOTING_MIDDLE_NOT_CHOOSE);
        }
    }

    private void setButtonsContainerStatus(ButtonsContainerStatus status) {
        // The button container is hidden for both results statuses and shown for every voting
        // status.
        buttonsContainer.setVisibility(status == ButtonsContainerStatus.RESULTS_VOTED || status == ButtonsContainerStatus.RESULTS_NOT_VOTED ? View.GONE : View.VISIBLE);

        switch (status) {
            case VOTING_MIDDLE_CHOOSE:
                button.setText(getString(R.string.poll_next_question));
                button.setEnabled(true);
                // Only the enabled statuses set a click listener; the disabled ones keep the
                // previous listener, but a disabled button does not fire it.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToOtherQuestion(true);
                    }
                });
                break;
            case VOTING_MIDDLE_NOT_CHOOSE:
                button.setText(getString(R.string.poll_next_question));
                button.setEnabled(false);
                break;
            case VOTING_LAST_CHOOSE:
                button.setText(getString(R.string.poll_vote_to_see_results));
                button.setEnabled(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled while the vote is sent; onFailGetPoll re-enables
                        // it when a failure event marked as after a vote arrives.
                        voteOnPoll();
                        button.setEnabled(false);
                        button.setText(getString(R.string.poll_sending_results));
                    }
                });
                break;
            case VOTING_LAST_NOT_CHOOSE:
                button.setText(getString(R.string.poll_vote_to_see_results));
                button.setEnabled(false);
                break;
        }
    }

    private void goToOtherQuestion(boolean isNext) {
        // Saves the current selection before changing questions; with 3 questions, moving next
        // from index 2 gives 3, which is clamped back to 2.
        getVoteFromLayout();
        currentQuestion = currentQuestion + (isNext ? 1 : -1);
        if (currentQuestion < 0) {
            currentQuestion = 0;
        }
        if (currentQuestion >= poll.getQuestions().length) {
            currentQuestion = poll.getQuestions().length - 1;
        }
        // Re-renders through setPoll, which shows the new current question.
        setPoll();
    }

    private void voteOnPoll() {
        // Reads the screen first so vote holds the current question's choice.
        getVoteFromLayout();
        Toast.makeText(getActivity(), R.string.voting_now, Toast.LENGTH_SHORT).show();
        sylavelApiService.vote(poll.getId(), vote, new VoteOnPollCallback(getBus(), poll.getId()));
    }

    private void getVoteFromLayout() {
        if (vote == null) {
            vote = new VoteOnPoll();
        }

        if (radioGroup != null) {
            // The question's entry is removed and rebuilt from the checked buttons, so unchecked
            // answers are dropped and nothing is added twice.
            vote.removeQuestion(poll.getQuestions()[currentQuestion]);

            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                View child = radioGroup.getChildAt(i);
                // Child position i is used as the index into the question's answers, matching the
                // order in which getVoteOne added them.
                if (!(child instanceof RadioButton)) continue;
                RadioButton radioButton = (RadioButton) child;

                if (radioButton.isChecked()) {
                    vote.addAnswer(poll.getQuestions()[currentQuestion], poll.getQuestions()[currentQuestion].getAnswers()[i]);
                }
            }
        }

        if (checkGroup != null) {
            // The same rebuild as above, for the checkboxes added by getVoteMany.
            vote.removeQuestion(poll.getQuestions()[currentQuestion]);

            for (int i = 0; i < checkGroup.getChildCount(); i++) {
                View child = checkGroup.getChildAt(i);
                if (!(child instanceof CheckBox)) continue;
                CheckBox checkBox = (CheckBox) child;

                if (checkBox.isChecked()) {
                    vote.addAnswer(poll.getQuestions()[currentQuestion], poll.getQuestions()[currentQuestion].getAnswers()[i]);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is written into the arguments bundle, which onCreate reads back, so these keys
        // must match the ones read there.
        getArguments().putInt("poll_id", pollId);
        getArguments().putString(POLL, gson.toJson(poll));

        // Captures the on-screen selection before saving; the vote is stored only if it holds at
        // least one question.
        getVoteFromLayout();
        if (vote != null && vote.getQuestions().size() > 0) {
            getArguments().putParcelable(VOTE, vote);
        }

        getArguments().putBoolean(IS_VIEWING_RESULT, isViewingResult);
        getArguments().putBoolean("no_voting", noVoting);
        getArguments().putInt(CURRENT_QUESTION, currentQuestion);
    }
}
