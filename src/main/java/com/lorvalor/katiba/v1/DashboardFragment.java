/*
 * Shows the home dashboard: five cards, each of which swaps the main content area to another
 * screen. onCreateView inflates the layout with a scale-in animation, makes this fragment the
 * click listener of every card, and finds the host activity's navigation drawer. onClick replaces
 * the fragment in content_main, sets a matching toolbar title through CustomFont and checks the
 * matching drawer item. It then commits with a back-stack entry so that Back returns to the
 * dashboard.
 */
package com.lorvalor.katiba.v1;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.hanks.htextview.base.HTextView;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.ArticleFragment;
import com.lorvalor.katiba.v1.bookmarks.BookmarksFragment;
import com.lorvalor.katiba.v1.chapters.ChapterFragment;
import com.lorvalor.katiba.v1.preamble.MainPreambleActivity;
import com.lorvalor.katiba.v1.schedule.ScheduleFragment;
import com.lorvalor.katiba.v1.utils.CustomFonts.CustomFont;

public class DashboardFragment extends Fragment implements View.OnClickListener {
    /**
     * All five cards share this fragment as their click listener; onClick tells them apart by view
     * id.
     */
    FrameLayout preambleCard, articlesCard, chaptersCard, schedulesCard, bookmarksCard;
    /**
     * Belongs to the host activity rather than this fragment's layout, and is found during
     * onCreateView.
     */
    NavigationView mNavigationView;
    Handler mHandler = new Handler();

    HTextView preambleText;
    HTextView chapterText;
    HTextView articleText;
    HTextView scheduleText;
    HTextView bookmarksText;

    /**
     * A public no-argument constructor is required so the framework can recreate the fragment
     * after a configuration change or process restart.
     */
    public DashboardFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }

    public void setAnimation(View view) {
        // Scales from 0 to full size on both axes, pivoting at half the view's own width and
        // height, so the view grows from its centre over 500 ms.
        ScaleAnimation scaleIn = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scaleIn.setDuration(500);
        // setAnimation does not start the animation at once; with no start time set, it runs when
        // the view is first drawn.
        view.setAnimation(scaleIn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        setAnimation(v);

        preambleCard = v.findViewById(R.id.preamble);
        preambleCard.setOnClickListener(this);
        articlesCard = v.findViewById(R.id.articles);
        articlesCard.setOnClickListener(this);
        chaptersCard = v.findViewById(R.id.chapters);
        chaptersCard.setOnClickListener(this);
        schedulesCard = v.findViewById(R.id.schedules);
        schedulesCard.setOnClickListener(this);
        bookmarksCard = v.findViewById(R.id.bookmarks);
        bookmarksCard.setOnClickListener(this);
        // Looked up through the host activity, so the host must already have set a layout
        // containing nav_view.
        mNavigationView = getActivity().findViewById(R.id.nav_view);


        return v;
    }

    @Override
    public void onClick(View v) {
        // One transaction is built per click, the switch fills in its replacement, and the
        // transaction is committed after the switch.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Only the five cards register this listener, so every click matches one of these cases.
        switch (v.getId()) {
            case R.id.preamble:
                // Replacing the dashboard in content_main swaps in the chosen screen; setting the
                // title before or after this call makes no difference, because nothing runs until
                // commit.
                transaction.replace(R.id.content_main, new MainPreambleActivity());

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(CustomFont.setCustomFont(getActivity(), "Utangulizi"));

                // Checking the drawer item keeps the drawer highlight in line with the screen just
                // opened.
                mNavigationView.setCheckedItem(R.id.nav_preamble);


                break;
            case R.id.articles:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(CustomFont.setCustomFont(getActivity(), "Vifungu"));
                transaction.replace(R.id.content_main, new ArticleFragment());

                mNavigationView.setCheckedItem(R.id.nav_article);
                break;
            case R.id.chapters:
                transaction.replace(R.id.content_main, new ChapterFragment());
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(CustomFont.setCustomFont(getActivity(), "Sura"));

                mNavigationView.setCheckedItem(R.id.nav_chapters);
                break;
            case R.id.schedules:
                transaction.replace(R.id.content_main, new ScheduleFragment());


                mNavigationView.setCheckedItem(R.id.nav_schedule);

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(CustomFont.setCustomFont(getActivity(), "Ratiba"));
                break;
            case R.id.bookmarks:

                transaction.replace(R.id.content_main, new BookmarksFragment());

                mNavigationView.setCheckedItem(R.id.nav_bookmark);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(CustomFont.setCustomFont(getActivity(), "Alama Za Tuama"));
                break;
        }

        // With a null name, this entry is popped by a normal Back press, which restores the
        // dashboard in content_main.
        transaction.addToBackStack(null);
        // commit schedules the transaction to run asynchronously on the main thread; it throws an
        // IllegalStateException if called after the host has saved its state.
        transaction.commit();


    }
}
