/*
 * Lists every article from the database as a card with a cleaned, upper-case title and a circular
 * avatar showing the last number in the article's number text. The list is loaded once in the
 * constructor and never refreshed, so later database changes need a new adapter. Dark-theme colors
 * follow the presence of the dark_theme key, each bound row fades in, and tapping a row opens
 * ArticleActivity with that Article as an extra.
 */
package com.lorvalor.katiba.v1.articles;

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

public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.MyArticleViewHolder> {
    private List<Article> articles;
    Context context;
    SharedPreferences sharedPreferences;

    public ArticlesAdapter(Context context) {
        this.context = context;
        this.articles = MyDatabaseHelper.getInstance(context).findAllArticles();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public ArticlesAdapter.MyArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.articles_view, parent, false);
        if (sharedPreferences.contains("dark_theme")) {
            view.setBackgroundColor(context.getResources().getColor(R.color.card_background)); //setting background for card
        }
        return new ArticlesAdapter.MyArticleViewHolder(view);
    }

    public void setAnimation(View viewToAnimate) {
        //code for adding animation
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        viewToAnimate.setAnimation(anim);
    }

    @Override
    public void onBindViewHolder(ArticlesAdapter.MyArticleViewHolder holder, int position) {
        TextView mArticleName = holder.mArticleName;
        TextView mArticleAvatar = holder.mArticleAvatar;
        Article article = articles.get(position);
        String articleNumber="kifungu cha: "+ article.getNumber().replaceAll("kifungu cha.*:","").replaceAll("kifungu cha .*:","").replaceAll("kifungo cha .*","").replaceAll("kifungo cha.*","") ;

        // The name is lowercased so the case-sensitive patterns match, then the greedy ".*:"
        // removes everything through the last colon: "Kifungu cha 5: Haki" becomes " haki", shown
        // as " HAKI". The "kifungo cha" patterns have no colon and remove everything to the end of
        // the name.
        mArticleName.setText(article.getName().toLowerCase().replaceAll("kifungu cha.*:","").replaceAll("kifungu cha .*:","").replaceAll("kifungo cha .*","").replaceAll("kifungo cha.*","").toUpperCase());//setting title
        mArticleName.setTypeface(Typeface.createFromAsset(context.getAssets(), Globals.bold_font_path));

        //keep the last integer found in the article number
        Scanner scan = new Scanner(article.getNumber());
        // Any run of non-digits acts as a delimiter, so only digit runs become tokens: "Kifungu
        // cha 12" leaves 12, "5(2)" ends with 2, and text without digits keeps 0. A digit run too
        // large for an int stops the loop at the last value that fit.
        scan.useDelimiter("\\D+");
        int avatarNumber=0;
        while( scan.hasNextInt() ) {
            avatarNumber = scan.nextInt();
        }
        mArticleAvatar.setText(""+avatarNumber);
        mArticleAvatar.setBackgroundResource(R.drawable.ic_circle);
        mArticleAvatar.setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));
        if (sharedPreferences.contains("dark_theme")) {
            mArticleName.setTextColor(context.getResources().getColor(R.color.content_color));
        }
        // Called on every bind, so rows fade in over one second again whenever they are rebound
        // while scrolling.
        setAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public class MyArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mArticleName;
        TextView mArticleAvatar;

        public MyArticleViewHolder(View itemView) {
            super(itemView);
            mArticleName = itemView.findViewById(R.id.article_title);
            mArticleAvatar = itemView.findViewById(R.id.article_avatar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, ArticleActivity.class);
            // The position is read at click time, so it matches the row even after rebinding.
            intent.putExtra("article", articles.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
