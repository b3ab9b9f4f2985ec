/*
 * Lists bookmarked chapters in a RecyclerView. Each row shows the chapter name, the saved bookmark
 * tag and a circular avatar with a number taken from the chapter number. The list is loaded once
 * from the database in the constructor, so later changes show only in a new adapter. Dark colors
 * apply when the "dark_theme" preference key exists. A tap opens ChapterActivity for that chapter.
 */
package com.lorvalor.katiba.v1.chapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ChapterBookMarkAdapter extends RecyclerView.Adapter<ChapterBookMarkAdapter.MyChapterBookMarkViewHolder>{
    /**
     * The constructor replaces this with the bookmarked chapters, so the empty list here is never
     * bound.
     */
    private List<Chapter> chapters = new ArrayList<>();
    Context mContext;
    SharedPreferences sharedPreferences;
    public ChapterBookMarkAdapter(Context mContext){
        this.mContext = mContext;
        chapters = MyDatabaseHelper.getInstance(mContext).findAllBookmarkedChapters();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @NonNull
    @Override
    public MyChapterBookMarkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chapter_view, viewGroup, false);

        if(sharedPreferences.contains("dark_theme")){
            view.setBackgroundColor(mContext.getResources().getColor(R.color.card_background));
        }
        return new MyChapterBookMarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyChapterBookMarkViewHolder holder, int i) {
        // getItemCount returns the list size, so i falls within the list without an extra check.
        Chapter chapter = chapters.get(i);
        TextView mChapterName = holder.mChapterName, mChapterText = holder.mChapterText, mAvatar = holder.mAvatar;

        mChapterName.setText(chapter.getName());
        mChapterName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font.ttf"));
        // The tag shown is the one saved when bookmarking; it is the chapter number when the user
        // typed fewer than two characters.
        mChapterText.setText(chapter.getTag());
        mChapterText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "regular.ttf"));
        // the avatar shows the last number found in the chapter number
        Scanner scanner = new Scanner(chapter.getNumber());
        // Every token is a run of digits, and the loop keeps the last one: "Sura 3" gives 3,
        // "12a4" gives 4, and no digits leaves 0. A digit run too large for an int stops the loop
        // and keeps the prior value.
        scanner.useDelimiter("\\D+");
        int number = 0;
        while (scanner.hasNextInt()) number = scanner.nextInt();
        mAvatar.setText("" + number);
        mAvatar.setBackgroundResource(R.drawable.ic_circle);
        mAvatar.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font.ttf"));
        if(sharedPreferences.contains("dark_theme")){
            mChapterName.setTextColor(mContext.getResources().getColor(R.color.title_color));
            mChapterText.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
    public class MyChapterBookMarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mChapterName, mChapterText, mAvatar;
        public MyChapterBookMarkViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mChapterName = itemView.findViewById(R.id.chapter_title);
            this.mChapterText = itemView.findViewById(R.id.chapter_text);
            this.mAvatar = itemView.findViewById(R.id.chapter_avatar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, ChapterActivity.class);
            // The extra is sent as a Serializable Chapter. ChapterActivity reads this "chapter"
            // extra back with bundle.get and casts it to Chapter.
            intent.putExtra("chapter", chapters.get(getAdapterPosition()));
            mContext.startActivity(intent);
        }
    }

}
