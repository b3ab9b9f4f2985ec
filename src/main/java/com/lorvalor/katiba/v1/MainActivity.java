/*
 * Builds the drawer-and-toolbar shell, then, on a start where SP reports the app uninitialized,
 * parses the three bundled JSON assets with Gson and writes every record through MyDatabaseHelper
 * before recording that in SP. Every section, whether picked in the drawer or reached by a search
 * submit, replaces whatever fills content_main and is pushed on the fragment back stack. A
 * back-stack listener puts the app name back as the title once that stack is empty again. Settings
 * is started for a result so a confirmed change rebuilds the activity, and Back closes an open
 * drawer before it pops sections.
 */
package com.lorvalor.katiba.v1;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.Article;
import com.lorvalor.katiba.v1.articles.ArticleFragment;
import com.lorvalor.katiba.v1.bookmarks.BookmarksFragment;
import com.lorvalor.katiba.v1.chapters.Chapter;
import com.lorvalor.katiba.v1.chapters.ChapterFragment;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.preamble.MainPreambleActivity;
import com.lorvalor.katiba.v1.schedule.Schedule;
import com.lorvalor.katiba.v1.schedule.ScheduleFragment;
import com.lorvalor.katiba.v1.search.SearchFragment;
import com.lorvalor.katiba.v1.utils.CustomFonts.CustomFont;
import com.lorvalor.katiba.v1.utils.SP;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * The launcher: a drawer beside the toolbar, and the dashboard in content_main. On the first
 * start it loads the bundled constitution into the database.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code that onActivityResult matches to recognise the answer from Settings; it only
     * has to differ from other request codes this activity uses.
     */
    private static final int SETTINGS_REQUEST = 1;
    /**
     * Assigned in onCreate; onNavigationItemSelected and onBackPressed read it afterwards, so
     * neither may run before onCreate.
     */
    DrawerLayout drawer;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer: added as a listener it follows
        // opening and closing, and syncState sets its first state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // As in the other screens, the key only has to exist for the dark colours to apply.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("dark_theme")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            findViewById(R.id.content_main).setBackgroundColor(getResources().getColor(R.color.body_background));
        }

        // Runs synchronously before the dashboard is shown. The flag is written only after all
        // three asset sets are saved, so a start that fails midway loads the assets again next
        // time.
        if (!SP.isAppInitialized(this)) {
            loadConstitution();
        }

        getSupportActionBar().setTitle(CustomFont.setCustomFont(this, getString(R.string.app_name)));
        // Back from a section to the dashboard restores its title.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means only the dashboard is left, because it is the one fragment
                // placed without addToBackStack.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle(CustomFont.setCustomFont(MainActivity.this, getString(R.string.app_name)));
                }
            }
        });
        // A null bundle means a fresh start; after recreate() or a configuration change the
        // fragment manager restores the shown section and its back stack, and replacing here would
        // throw them away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, new DashboardFragment()).commit();
        }
    }

    /**
     * Saves the bundled chapters, articles and schedules once, then marks the app initialized.
     */
    private void loadConstitution() {
        // Gson fills the model fields by matching JSON keys to field names. Chapters, articles and
        // schedules are saved in that order.
        MyDatabaseHelper database = MyDatabaseHelper.getInstance(this);
        Gson gson = new Gson();
        for (Chapter chapter : gson.fromJson(readAsset("chapters.json"), Chapter[].class)) {
            database.saveChapter(chapter);
        }
        for (Article article : gson.fromJson(readAsset("articles.json"), Article[].class)) {
            database.addArticle(article);
        }
        for (Schedule schedule : gson.fromJson(readAsset("schedules.json"), Schedule[].class)) {
            database.saveSchedule(schedule);
        }
        SP.setAppInitialized(this);
    }

    private String readAsset(String name) {
        try (InputStream inputStream = getAssets().open(name); Scanner scanner = new Scanner(inputStream, "UTF-8")) {
            // "\A" matches only at the start of input, so the one token is the whole file; an
            // empty asset has no token and next() throws NoSuchElementException.
            // Try-with-resources closes the scanner and stream on both paths.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception, so onCreate fails rather than
            // carrying on with an empty database.
            throw new IllegalStateException("Missing asset " + name, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The cast depends on the menu declaring the support SearchView as this item's action
        // view.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // True marks the submit as handled, so SearchView does not also fire its default
                // search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no search; only a submit calls search().
                return false;
            }
        });
        return true;
    }

    /**
     * Saves the matching articles under the preference "articles", where SearchFragment reads
     * them, and shows it with the query.
     */
    private void search(String query) {
        List<Article> articles = MyDatabaseHelper.getInstance(this).searchArticles(query);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // SearchFragment created below already sees the new list.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("articles", new Gson().toJson(articles)).apply();
        SearchFragment searchFragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString("query", query);
        searchFragment.setArguments(arguments);
        // Each submit pushes another entry, so Back steps through earlier searches before
        // returning to the dashboard.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, searchFragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer for every item, Settings and About included.
        drawer.closeDrawer(GravityCompat.START);
        Fragment section;
        String title;
        switch (item.getItemId()) {
            case R.id.nav_preamble:
                section = new MainPreambleActivity();
                title = "Utangulizi";
                break;
            case R.id.nav_article:
                section = new ArticleFragment();
                title = "Vifungu";
                break;
            case R.id.nav_chapters:
                section = new ChapterFragment();
                title = "Sura";
                break;
            case R.id.nav_schedule:
                section = new ScheduleFragment();
                title = "Ratiba";
                break;
            case R.id.nav_bookmark:
                section = new BookmarksFragment();
                title = "Alama Za Tuama";
                break;
            case R.id.nav_settings:
                startActivityForResult(new Intent(this, Settings.class), SETTINGS_REQUEST);
                // False leaves the drawer's checked item on the section still shown; About and
                // unknown ids return false the same way.
                return false;
            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                return false;
            default:
                return false;
        }
        // Opens the section the way the dashboard cards do.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, section).addToBackStack(null).commit();
        getSupportActionBar().setTitle(CustomFont.setCustomFont(this, title));
        // Marks the chosen item so the drawer shows which section is open; back-stack pops do not
        // clear it.
        navigationView.setCheckedItem(item.getItemId());
        return true;
    }

    // Settings returns RESULT_OK when left; the screen is built again with the new theme and size.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST && resultCode == RESULT_OK) {
            // recreate() runs onCreate again with a saved bundle, so the shown section survives
            // while the theme check and title are redone; any other result leaves the screen as it
            // is.
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press; otherwise the default pops the newest section, and
        // with none left it finishes the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
