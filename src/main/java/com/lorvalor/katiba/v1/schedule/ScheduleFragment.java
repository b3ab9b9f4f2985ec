/*
 * Tab that lists the stored schedules and routes taps to detail screens. onCreateView builds a
 * ScheduleAdapter with this fragment as its callback. onClick then receives the number parsed from
 * the tapped title. It opens FirstScheduleActivity for 1, SecondScheduleActivity for 2, and
 * GeneralScheduleActivity for every other value, passing title and content as extras except for 1.
 */
package com.lorvalor.katiba.v1.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvalor.katiba.R;

public class ScheduleFragment extends Fragment implements ScheduleAdapter.ScheduleAdapterCallBack {
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        RecyclerView scheduleView = rootView.findViewById(R.id.schedule_view);
        // The adapter queries the database in its constructor, so each recreation of this view
        // reloads the schedule list.
        scheduleView.setAdapter(new ScheduleAdapter(getActivity(), this));
        scheduleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        LinearLayout content = rootView.findViewById(R.id.fragment_content);


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Only the key's presence is checked, as on the other screens.
        if (sharedPreferences.contains("dark_theme")) content.setBackgroundColor(getResources().getColor(R.color.body_background));

        return rootView;

    }

    @Override
    public void onClick(int schedule, String title, String content) {
       // Cases 3 to 6 and default all send the same extras to the same screen; only 1 and 2
       // differ. A title without digits arrives as 7 and takes the default branch.
       switch (schedule){
           case 1:
               // No extras are sent: the screen builds its list from the counties asset and sets a
               // fixed title.
               Intent firstIntent = new Intent(getContext(), FirstScheduleActivity.class);
               startActivity(firstIntent);
               break;
           case 2:
               // Both extras must be set, because the receiving screen calls replaceAll on
               // content.
               Intent secondIntent = new Intent(getContext(), SecondScheduleActivity.class);
               secondIntent.putExtra("title", title);
               secondIntent.putExtra("content", content);
               startActivity(secondIntent);
               break;
           case 3:
               // GeneralScheduleActivity also calls replaceAll on content, so content must not be
               // null.
               Intent thirdIntent = new Intent(getContext(), GeneralScheduleActivity.class);
               thirdIntent.putExtra("title", title);
               thirdIntent.putExtra("content", content);
               startActivity(thirdIntent);
               break;
           case 4:
               Intent fourthIntent = new Intent(getContext(), GeneralScheduleActivity.class);
               fourthIntent.putExtra("title", title);
               fourthIntent.putExtra("content", content);
               startActivity(fourthIntent);
               break;
           case 5:
               Intent fifthIntent = new Intent(getContext(), GeneralScheduleActivity.class);
               fifthIntent.putExtra("title", title);
               fifthIntent.putExtra("content", content);
               startActivity(fifthIntent);
               break;
           case 6:
               Intent sixthIntent = new Intent(getContext(), GeneralScheduleActivity.class);
               sixthIntent.putExtra("title", title);
               sixthIntent.putExtra("content", content);
               startActivity(sixthIntent);
               break;
           default:
               Intent defaultIntent = new Intent(getContext(), GeneralScheduleActivity.class);
               defaultIntent.putExtra("title", title);
               defaultIntent.putExtra("content", content);
               startActivity(defaultIntent);
               break;


       }

    }
}
