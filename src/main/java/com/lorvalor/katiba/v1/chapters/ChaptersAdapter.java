/*
 * Shows every chapter from the database as a list row and opens ChapterActivity for the tapped
 * one. The constructor loads the chapter list and preferences once, onCreateViewHolder inflates a
 * row and wires its click handler, and onBindViewHolder fills the title and a numeric avatar and
 * starts a fade-in. The click handler reads the same chapters list by adapter position, so the
 * list and getItemCount must stay in step.
 */
package com.lorvalor.katiba.v1.chapters;

import android.content.Context;
import android.content.Intent;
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

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.MyChapterViewHolder> {

    private List<Chapter> chapters;
    Context mContext;

    SharedPreferences sharedPreferences;

    public ChaptersAdapter(Context context) {
        this.mContext = context;

        // Loaded once here, so later database changes do not show until a new adapter is built.
        chapters = MyDatabaseHelper.getInstance(mContext).findAllChapters();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    }

    @Override
    public MyChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chapter_view, parent, false);
        // Only the presence of the key is checked, not its stored value, so any saved dark_theme
        // entry switches to the dark colours.
        if (sharedPreferences.contains("dark_theme")){
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.card_background));
        }

        return new MyChapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyChapterViewHolder holder, int position) {
        Chapter chapter = chapters.get(position);
        TextView chapterTitle = holder.mChapterName;
        TextView chapter_avatar = holder.mAvatar;
        chapterTitle.setText(chapter.getName());
        chapterTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                Globals.bold_font_path));

        // Stays 0 when the number string holds no digits, so the avatar then shows "0".
        int chapter_number=0;
        Scanner in = new Scanner(chapter.getNumber());
        in.useDelimiter("\\D+"); // Everything that is not a number

        // Each digit run replaces the last, so the final one wins: "Chapter 3 part 12" gives 12. A
        // run too large for an int stops the loop early.
        while (in.hasNextInt()) {
            chapter_number = in.nextInt();
        }

        chapter_avatar.setText(chapter_number+"");
        chapter_avatar.setBackgroundResource(R.drawable.ic_circle);

        // The font is loaded from assets again on every bind.
        chapter_avatar.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "font.ttf"));

        if (sharedPreferences.contains("dark_theme")) {
            chapterTitle.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }
        // Runs on every bind, so recycled rows fade in again when scrolled back into view.
        setAnimation(holder.itemView);
    }

    public void setAnimation(View animationTarget) {
        // Create the fade-in animation
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animationTarget.setAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    /**
     * Non-static so the handler can reach the adapter's context and chapter list.
     */
    public class MyChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mChapterName;
        TextView mAvatar;

        public MyChapterViewHolder(View itemView) {
            super(itemView);
            mChapterName = itemView.findViewById(R.id.chapter_title);
            mAvatar = itemView.findViewById(R.id.chapter_avatar);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent chapter_intent = new Intent(mContext, ChapterActivity.class);
            // The position is read at click time, not bind time. The extra is sent as a
            // Serializable Chapter.
            chapter_intent.putExtra("chapter", chapters.get(this.getAdapterPosition()));
            mContext.startActivity(chapter_intent);
        }
    }
}
