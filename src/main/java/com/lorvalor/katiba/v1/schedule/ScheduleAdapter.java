/*
 * List adapter for the schedules stored in the database, loaded once by the constructor through
 * MyDatabaseHelper. Each row shows the schedule name and a circle numbered by its position, and it
 * fades in on bind. A tap reports a schedule number, title and content to the
 * ScheduleAdapterCallBack, which ScheduleFragment uses to pick the screen to open.
 */
package com.lorvalor.katiba.v1.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.utils.Globals;

import java.util.List;
import java.util.Scanner;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyScheduleViewHolder> {

    List<Schedule> schedules;
    Context mContext;
    ScheduleAdapterCallBack scheduleAdapterCallBack;
    SharedPreferences sharedPreferences;

    public ScheduleAdapter(Context context, ScheduleAdapterCallBack scheduleAdapterCallBack) {
        this.mContext = context;
        schedules = MyDatabaseHelper.getInstance(context).findAllSchedules();
        this.scheduleAdapterCallBack = scheduleAdapterCallBack;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    }


    /**
     * Receives the number parsed from a tapped schedule's title, together with that schedule's
     * title and content.
     */
    public interface ScheduleAdapterCallBack {
        void onClick(int schedule, String title, String content);
    }


    public class MyScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView scheduleTitle;
        TextView scheduleAvatar;


        public MyScheduleViewHolder(View itemView) {
            super(itemView);
            scheduleTitle = itemView.findViewById(R.id.schedule_title);
            scheduleAvatar = itemView.findViewById(R.id.schedule_avatar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Schedule schedule = schedules.get(getAdapterPosition());
            Scanner scanner = new Scanner(schedule.getTitle());
            // Any run of non-digits is a delimiter, so the scanner yields only the numbers in the
            // title, and the loop keeps the last one. A title like "SCHEDULE 3" gives 3, and one
            // holding 2 then 10 gives 10. A title with no digits keeps the default 7, which
            // ScheduleFragment handles in its default case.
            scanner.useDelimiter("\\D+");
            int scheduleNumber = 7;

            while (scanner.hasNextInt())
                scheduleNumber = scanner.nextInt();

            scheduleAdapterCallBack.onClick(scheduleNumber, schedule.getTitle(), schedule.getContent());
        }
    }

    @Override
    public MyScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.schedule_view, parent, false);

        // The background is set when the row is inflated, so recycled views keep it.
        if (sharedPreferences.contains("dark_theme")) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.card_background));
        }

        return new MyScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyScheduleViewHolder holder, int position) {
        TextView scheduleTitle = holder.scheduleTitle;
        TextView scheduleAvatar = holder.scheduleAvatar;

        // The row shows getName, but a tap parses getTitle, so the number sent on a tap follows
        // the title text and not this label.
        scheduleTitle.setText(schedules.get(position).getName());
        scheduleTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), Globals.bold_font_path));

        // The avatar is the 1-based row position: position 0 shows 1, whatever number the title
        // holds.
        scheduleAvatar.setText(String.valueOf(position + 1));
        scheduleAvatar.setBackgroundResource(R.drawable.ic_circle);

        scheduleAvatar.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font.ttf"));



        //Dark Theme
        if (sharedPreferences.contains("dark_theme")) {
            scheduleTitle.setTextColor(mContext.getResources().getColor(R.color.title_color));

        }

        // Runs on every bind, so rows fade in again when scrolled back into view.
        setAnimation(holder.itemView);
    }

    public void setAnimation(View view){
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        view.setAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }
}
