/*
 * Builds the bookmarks screen from two vertical lists, one for bookmarked articles and one for
 * bookmarked chapters, plus a marker text shown when nothing is bookmarked. Each adapter loads its
 * own list from the database when it is constructed. The fragment queries the same two lists again
 * only to decide whether to attach them. Dark colors apply when the "dark_theme" preference key is
 * present.
 */
package com.lorvalor.katiba.v1.bookmarks;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.chapters.ChapterBookMarkAdapter;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;

public class BookmarksFragment extends Fragment {
    RecyclerView bookmarksView, bookmarksChapterView;
    TextView marker;
    SharedPreferences sharedPreferences;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        bookmarksView = view.findViewById(R.id.bookmarks_view);
        bookmarksChapterView = view.findViewById(R.id.bookmarks_chapter_view);
        marker = view.findViewById(R.id.marker);
        bookmarksView.setLayoutManager(new LinearLayoutManager(getContext()));
        bookmarksChapterView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayout linearLayout = view.findViewById(R.id.fragment_content);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if(sharedPreferences.contains("dark_theme")){
            linearLayout.setBackgroundColor(getResources().getColor(R.color.body_background));
            marker.setTextColor(getResources().getColor(R.color.content_color));
        }
        // This is built before the check, and its constructor already runs one bookmark query; the
        // check below runs that query again.
        BookmarksAdapter adapter = new BookmarksAdapter(getContext());
        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(getContext());
        // When both lists are empty, neither RecyclerView gets an adapter and the marker stays
        // visible. If either list has entries, both adapters are attached and the marker is
        // removed from the layout.
        if(myDatabaseHelper.findAllBookmarked().size() > 0 || myDatabaseHelper.findAllBookmarkedChapters().size() > 0){
            bookmarksView.setAdapter(adapter);
            bookmarksChapterView.setAdapter(new ChapterBookMarkAdapter(getContext()));
            marker.setVisibility(View.GONE);
        }
        return view;
    }
}
