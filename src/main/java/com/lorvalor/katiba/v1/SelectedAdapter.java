/*
 * Shows a list of articles in a RecyclerView, one row per article with a title line, the article
 * name and a circle holding its number. Tapping a row opens ArticleActivity. The constructor takes
 * the list and context, onCreateViewHolder inflates a row and onBindViewHolder fills it. Both of
 * these switch colours whenever the dark_theme preference key exists, whatever value it holds.
 */
package com.lorvalor.katiba.v1;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The selected Articles adapter used to load selected articles into a recycler view
 *
 */
public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list, not a copy, so
     * getItemCount follows that list.
     */
    private List<Article> articles = new ArrayList<>();
    Context context;
    SharedPreferences sharedPreferences;

    /**
     * Constructor of SelectedAdapter
     * @param articles The list of articles returned once the user uses a search method
     * @param context The context of the calling activity
     */
    public SelectedAdapter(List<Article> articles,Context context) {
        this.context = context;
        this.articles = articles;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    @NonNull
    @Override
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.articles_view, parent, false);

        // Only the key's presence is tested, so a stored false still picks the dark background.
        if (sharedPreferences.contains("dark_theme")) {
            row.setBackgroundColor(context.getResources().getColor(R.color.card_background));

        }

        return new SelectedViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {

        TextView mArticleName, mArticleText, mArticleAvatar;
        mArticleName = holder.mArticleName;
        mArticleText = holder.mArticleText;
        mArticleAvatar = holder.mArticleAvatar;

        Article article = articles.get(position);

        String articleNumberString = article.getNumber();
        // Each pattern is greedy and case-sensitive. The first two remove from the prefix up to
        // the last colon, and the last two remove from the prefix to the end of the text. For
        // example, "kifungu cha 5: Haki" becomes " Haki", so the title line reads "KIFUNGU CHA:
        // HAKI".
        String parsedArticleNumber = articleNumberString.replaceAll("kifungu cha.*:","").replaceAll("kifungu cha .*:","").replaceAll("kifungo cha .*","").replaceAll("kifungo cha.*","");
        mArticleName.setText(parsedArticleNumber);

        // Text View setup
        mArticleName.setText(("kifungu cha: "+parsedArticleNumber).toUpperCase());
        mArticleName.setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));

        mArticleText.setText(article.getName());
        mArticleText.setTypeface(Typeface.createFromAsset(context.getAssets(), "regular.ttf"));

        // Circle IconText setup
        String numberOnly = article.getNumber();
        int articleNumber = 0;
        Scanner stringScanner = new Scanner(numberOnly);
        // Splitting on runs of non-digits makes each number a token, and the loop keeps the last
        // one. "kifungu cha 12" gives 12 and "3 and 7" gives 7. Text with no digits leaves 0, and
        // a number too large for int stops the loop at the previous value.
        stringScanner.useDelimiter("\\D+");
        while(stringScanner.hasNextInt()){
            articleNumber = stringScanner.nextInt();
        }
        mArticleAvatar.setBackgroundResource(R.drawable.ic_circle);
        mArticleAvatar.setText(articleNumber+"");
        mArticleAvatar.setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));

        if (sharedPreferences.contains("dark_theme")) {
            mArticleName.setTextColor(context.getResources().getColor(R.color.title_color));
            mArticleText.setTextColor(context.getResources().getColor(R.color.text_color));

        }

    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * The view holder used to hold the data to be displayed in the recycler view
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mArticleName, mArticleText, mArticleAvatar;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            mArticleName = itemView.findViewById(R.id.article_title);
            mArticleText = itemView.findViewById(R.id.article_text);
            mArticleAvatar = itemView.findViewById(R.id.article_avatar);

            itemView.setOnClickListener(this);
        }

        /**
         * Helper method to get which article was selected and also to pass it onwards also
         */
        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, ArticleActivity.class);
            // putExtra needs Article to be Serializable or Parcelable; getAdapterPosition gives
            // the row's current index in the list.
            i.putExtra("article", articles.get(getAdapterPosition()));
            context.startActivity(i);


        }
    }
}
