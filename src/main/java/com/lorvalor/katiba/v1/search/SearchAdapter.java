/*
 * Binds each Article to a search row: a heading from the article's number label, a round avatar
 * showing the last integer in that label, and a snippet of up to 15 characters before the first
 * case-insensitive match of the query, then the query, then the rest of the text. Creation and
 * binding both read the same default preferences for the dark-theme check. Tapping a row opens
 * ArticleActivity with that Article.
 */
package com.lorvalor.katiba.v1.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.Article;
import com.lorvalor.katiba.v1.articles.ArticleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyArticleViewHolder> {

    /**
     * Replaced by the constructor's list, which getItemCount and the holder's click handler both
     * read, so it must not be null.
     */
    private List<Article> articles = new ArrayList<>();
    Context context;
    String query;
    SharedPreferences sharedPreferences;

    public SearchAdapter(Context context, List<Article> articles, String query) {
        this.context = context;
        this.articles = articles;
        this.query = query;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setAnimation(View viewToAnimate) {
        // fade the view in
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        viewToAnimate.setAnimation(anim);
    }

    @Override
    public MyArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_view, parent, false);
        //check if dark_theme is enabled
        if (sharedPreferences.contains("dark_theme")) {
            view.setBackgroundColor(context.getResources().getColor(R.color.card_background));
        }
        return new MyArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyArticleViewHolder holder, int position) {
        final TextView mArticleName = holder.mArticleName;
        final TextView mQueryString = holder.mQueryString;
        final TextView mFirstString = holder.mFirstString;
        final TextView mLastString = holder.mLastString;
        final TextView mArticleAvatar = holder.mArticleAvatar;

        Article article = articles.get(position);
        //format and set text for article details
        String number = article.getNumber().replaceAll("kifungu cha.*:", "")
                .replaceAll("kifungu cha .*:", "").replaceAll("kifungo cha .*", "")
                .replaceAll("kifungo cha.*", "");
        // The four patterns are case-sensitive. The first two drop a "kifungu cha" prefix up to
        // the last colon, and the last two drop a "kifungo cha" tail to line end. For example,
        // "kifungu cha 5: Title" leaves " Title" and is shown as "KIFUNGU CHA:  TITLE".
        mArticleName.setText(("kifungu cha: " + number).toUpperCase());
        mArticleName.setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));
        mFirstString.setTypeface(Typeface.createFromAsset(context.getAssets(), "regular.ttf"));
        mQueryString.setTypeface(Typeface.createFromAsset(context.getAssets(), "regular.ttf"));
        mLastString.setTypeface(Typeface.createFromAsset(context.getAssets(), "regular.ttf"));

        //get the article number
        Scanner in = new Scanner(article.getNumber());
        // Non-digit runs are delimiters, so each token is a digit run and the loop keeps the last
        // one: "kifungu cha 12:" gives 12. With no digits, the avatar shows 0.
        in.useDelimiter("\\D+");
        int articleNumber = 0;
        while (in.hasNextInt()) {
            articleNumber = in.nextInt();
        }

        mArticleAvatar.setText("" + articleNumber);
        mArticleAvatar.setBackgroundResource(R.drawable.ic_circle);
        mArticleAvatar.setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));

        //accuratly search for the keyword
        String text = Html.fromHtml(article.getParts()).toString();
        // Punctuation and then newlines become spaces, so the snippet stays on a single line.
        text = text.replaceAll("[^\\w\\s]", " ");
        text = text.replaceAll("\n", " ");
        // Quoting makes the query literal, (?i) ignores case, and the limit of 2 splits only at
        // the first match.
        String[] strings = text.split("(?i)" + Pattern.quote(String.valueOf(query)), 2);

        String beforeMatch = strings[0];
        String afterMatch = " ";
        // Without a match the split yields only the whole text, so the row shows its last 15
        // characters, the query, and a single space.
        if (strings.length > 1) {
            afterMatch = strings[1];
        }
        mQueryString.setText(query);
        // Keeps the 15 characters nearest the match: "Every person has the " (21 chars) before
        // "right" shows "person has the ".
        if (beforeMatch.length() > 15) {
            mFirstString.setText(beforeMatch.substring(beforeMatch.length() - 15, (beforeMatch.length())));
        } else {
            mFirstString.setText(beforeMatch.substring(0, (beforeMatch.length())));
        }
        mLastString.setText(afterMatch);

        //check if dark_theme is enabled
        if (sharedPreferences.contains("dark_theme")) {
            mArticleName.setTextColor(context.getResources().getColor(R.color.title_color));
            mFirstString.setTextColor(context.getResources().getColor(R.color.text_color));
            mLastString.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        setAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public class MyArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mArticleName, mQueryString, mFirstString, mLastString, mArticleAvatar;

        public MyArticleViewHolder(View view) {
            super(view);
            mArticleName = view.findViewById(R.id.article_title);
            mQueryString = view.findViewById(R.id.query_str);
            mFirstString = view.findViewById(R.id.first_str);
            mLastString = view.findViewById(R.id.last_str);
            mArticleAvatar = view.findViewById(R.id.article_avatar);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, ArticleActivity.class);
            // The position is read at tap time, not bind time.
            intent.putExtra("article", articles.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
