/*
 * Shows one explanation screen: onCreate inflates the layout, copies a title and an HTML
 * explanation out of the launching Intent's extras into the title and explanation fields, then
 * calls initViews. initViews looks up the two TextViews, fills them from those fields, and
 * enlarges both when a saved "font_size" preference exists. The fields are shared state between
 * the two steps, so the extras must be read before initViews runs.
 */
package com.lorvalor.katiba.v1;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorvalor.katiba.R;

public class ExplanationActivity extends AppCompatActivity {

    /**
     * Both views are looked up in initViews and stay null until it has run.
     */
    TextView explanationTitle;
    TextView explanationContent;
    String sampleTitle = "UTAWALA WA WATU";
    String sampleExplanationContent = "<p style=\\\"text-align: center;\\\"><strong>Utawala wa Watu</strong></p>\\r\\n<p><em>Uhuru</em> wa watu ni sehemu muhimu ambayo hupatikana kwa takriban viungo vyote vya&nbsp; mataifa ya Kidemokrasia ulimwenguni.</p>\\r\\n<p>Kuwatambua wananchi katika Katiba ni muhimu kwa sababu inadhihirisha kuwa hakuna nchi bila raia wake, mojawepo ya vipengele muhimu vya kubainisha taifa&nbsp; fulani kwa mataifa mengine ni idadi dhabiti ya watu.</p>\\r\\n<p>Ina maana kwamba, nguvu za utawala ni za watu na&nbsp; hao ndio huendesha serikali. Ni&nbsp;bayana kuwa Wakenya milioni 48 hawawezi kushiriki katika maamuzi ya kila siku&nbsp; nchini, wao hutekeleza&nbsp; uwezo huu wa kuongoza&nbsp; kupitia viongozi wanaowachagua katika ngazi tofauti tofauti. (hii ni pamoja na Rais na viungo vinavyotunga sheria ikiwemo bunge la seneti, bunge la kitaifa, na serikali ya Kaunti)</p>\\r\\n<p>Katiba yenyewe, ni umbile la Wakenya. Kwa mfano, nchini Kenya, tulishiriki kura ya maoni ili kuikubali au kutoikubali katiba ya sasa kwa kuipiga kura.&nbsp;Maoni&nbsp; ya&nbsp; wengi katika kuziunda&nbsp; sheria zetu, na Katiba inachukuliwa kuwa uamuzi wa wengi.</p>\\r\\n<p>Kwa mujibu wa katiba, maelezo ya kina kuhusu utekelezaji wa nguvu za serikali na&nbsp;jinsi sheria nyingine zitakavyoundwa,jukumu hili limekabidhiwa (na watu) kwa&nbsp;wawakilishi waliochaguliwa na wengi wa wananchi, au kupitia ofisi na taasisi zilizobuniwa kikatiba. Ofisi na taasisi&nbsp; hizi nchini Kenya ni pamoja na: bunge la kitaifa, bunge za kaunti, tume ya huduma za bunge, na nyinginezo.</p>\\r\\n<p>MAELEZO ZAIDI</p>\\r\\n<p>Katika kesi ya Kenya ambapo walalamishi walikwenda mahakamani wakidai kuwa bunge lilishindwa kutekeleza wajibu wake kwa kukosa kupitisha sheria ya thuluthi mbili ya jinsia.Walalamishi&nbsp; walieleza kuwa wakenya walimpa spika wa bunge la kitaifa na serikali kuu nguvu ambazo walifaa kutumia&nbsp; kwa niaba yao&nbsp; na haswa kwa kupitisha sheria zinazohitajika&nbsp; kikatiba.</p>\\r\\n<p>Tazama: kituo cha elimu ya haki na uzinduzi &amp; wengine wawili&nbsp; dhidi ya&nbsp; Spika wa bunge na wengine sita [2017] eKLR kwenye tovuti http://kenyalaw.org/caselaw/cases/view/133439/</p>\\r\\n<p>&nbsp;Katika kesi nyingine ya tume ya utekelezaji wa katiba&nbsp; dhidi ya&nbsp; Bunge la Kenya na mwingine (2013) KLR p.71, mahakama ilibaini kuwa maudhui makuu yanayojikita kwenye katiba&nbsp; ni yale ya uhuru wa&nbsp; watu.</p>\\r\\n<p>&nbsp;</p>";

    /**
     * Stays null when the "From" extra is missing or is neither "Article" nor "Chapter", because
     * no case of the switch assigns it then.
     */
    String explanation;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explanation_detail);

        // The "From" extra selects where the text comes from: "Article" or "Chapter", each with
        // its own "Title" and "Explanation" extras.
        if (getIntent().getExtras().get("From") != null) {
            // The extra is turned into a string with toString, so it is matched as text; any value
            // other than the two cases falls through and leaves title and explanation unset.
            switch (getIntent().getExtras().get("From").toString()) {
                case "Article":
                    explanation = getIntent().getStringExtra("Explanation");
                    title = getIntent().getStringExtra("Title");
                    // The Article branch only differs from Chapter by logging, at error level,
                    // either the explanation or "Is null" when that extra is absent.
                    if (explanation != null)
                        Log.e("Article Explanation", explanation);
                    else
                        Log.e("Article Explanation", "Is null");
                    break;
                case "Chapter":
                    explanation = getIntent().getStringExtra("Explanation");
                    title = getIntent().getStringExtra("Title");
                    break;
            }
        }

        // Must follow setContentView, since findViewById searches the inflated layout, and must
        // follow the switch, since it pushes title and explanation into the views.
        initViews();

    }

    public void initViews() {
        explanationTitle = findViewById(R.id.explanationChapterTitle);
        explanationContent = findViewById(R.id.explanation_content);

        explanationTitle.setText(title);
        // The explanation is parsed as HTML so tags such as p, strong and em render as styled text
        // and entities like &nbsp; become characters, rather than showing as raw markup.
        explanationContent.setText(Html.fromHtml(explanation));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Sizes change only when the key exists; otherwise the layout's own sizes are kept, and
        // since presence is checked first the default of 18 is not what drives this branch.
        if (sharedPreferences.contains("font_size")) {
            int current_text_size = sharedPreferences.getInt("font_size", 18);

            // setTextSize with one argument uses scaled pixels, so a stored 16 gives a 21sp title
            // and 19sp content, keeping the title 2sp larger than the body.
            explanationTitle.setTextSize(current_text_size + 5);
            explanationContent.setTextSize(current_text_size + 3);
        }
    }

    /**
     * Takes a View only so its signature fits a click handler; the view is ignored and the press
     * behaves like the system back action.
     */
    public void backFromExplanationActivity(View view) {
        onBackPressed();
    }
}
