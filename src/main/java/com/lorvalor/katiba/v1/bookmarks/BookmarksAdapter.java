/*
 * Shows every bookmarked article as a row in a RecyclerView, with the article's tag as the title
 * and a circular avatar holding a number taken from the article number. The list is read from the
 * database once, in the constructor, and is never reloaded, so bookmarks added or removed later
 * appear only when a new adapter is built. Rows take dark colors when the "dark_theme" preference
 * key exists, whatever its value. Tapping a row opens ArticleActivity with the tapped Article as
 * the "article" extra.
 */
package com.lorvalor.katiba.v1.bookmarks;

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
import com.lorvalor.katiba.v1.articles.Article;
import com.lorvalor.katiba.v1.articles.ArticleActivity;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.utils.Globals;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.MyViewHolder>{
    /**
     * The constructor replaces this with the database result, so the list built here is never
     * bound.
     */
    private List<Article> articles = new ArrayList<>();
    private Context context;
    SharedPreferences sharedPreferences;

    public BookmarksAdapter(Context context){
        this.context = context;
        articles = MyDatabaseHelper.getInstance(context).findAllBookmarked();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.articles_view, viewGroup, false);
        if(sharedPreferences.contains("dark_theme")){
            view.setBackgroundColor(context.getResources().getColor(R.color.card_background));
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        TextView mArticleName = holder.mArticleName, mArticleAvatar = holder.mArticleAvatar;
        // getItemCount returns this same size, so the adapter only binds positions inside the
        // list; the check covers the empty case.
        if(articles.size() > 0){
            Article article = articles.get(i);
            mArticleName.setText(article.getTag());
            mArticleName.setTypeface(Typeface.createFromAsset(context.getAssets(), Globals.regular_font_path));
            // the avatar shows the last number found in the article number
            Scanner scanner = new Scanner(article.getNumber());
            // With runs of non-digits as delimiters, every token is a run of digits. For a number
            // such as "27(3)" the tokens are 27 and 3, so the avatar shows 3; with no digits at
            // all it shows 0. A digit run too large for an int ends the loop early and keeps the
            // previous value.
            scanner.useDelimiter("\\D+");
            int number = 0;
            while (scanner.hasNextInt()) number = scanner.nextInt();
            mArticleAvatar.setText("" + number);
            mArticleAvatar.setBackgroundResource(R.drawable.ic_circle);
            mArticleAvatar.setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));
            if(sharedPreferences.contains("dark_theme")){
                mArticleName.setTextColor(context.getResources().getColor(R.color.title_color));
            }
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mArticleName, mArticleAvatar;
        public MyViewHolder(@NonNull View view) {
            super(view);
            this.mArticleName = view.findViewById(R.id.article_title);
            this.mArticleAvatar = view.findViewById(R.id.article_avatar);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v){
            Intent intent = new Intent(context, ArticleActivity.class);
            // The extra is sent as a Serializable, so Article must be Serializable.
            intent.putExtra("article", articles.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
