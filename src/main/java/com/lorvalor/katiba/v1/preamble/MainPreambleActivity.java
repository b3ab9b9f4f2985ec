package com.lorvalor.katiba.v1.preamble;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.utils.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the preamble as expandable groups read from the preamble.json asset.
 */
public class MainPreambleActivity extends Fragment {

    private List<Title> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_preamble, container, false);
        RecyclerView preambleView = rootView.findViewById(R.id.preamble_view);
        LinearLayout fragmentContent = rootView.findViewById(R.id.fragment_content);
        TextView startText = rootView.findViewById(R.id.start_text);

        // This must run before the adapter is built, since the adapter is handed the filled titles
        // list.
        loadPreamble();

        startText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), Globals.bold_font_path));

        TitleAdapter titleAdapter = new TitleAdapter(titles);
        preambleView.setLayoutManager(new LinearLayoutManager(getContext()));
        preambleView.setAdapter(titleAdapter);

        return rootView;
    }

    /**
     * Each array entry becomes one group titled by its "name", with a single child holding its
     * "text". An empty file adds nothing. A missing key or bad JSON stops parsing, keeps the
     * groups already added, and is only logged, so the view is still built. The list is emptied
     * first, as the view is built again when the user comes back to this screen.
     */
    private void loadPreamble() {
        titles.clear();
        try {
            InputStream inputStream = getContext().getAssets().open("preamble.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            if (json.length() > 0) {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    List<Content> contents = new ArrayList<Content>();
                    contents.add(new Content(object.getString("text")));
                    titles.add(new Title(object.getString("name"), contents));

                }

            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }



    }
}
