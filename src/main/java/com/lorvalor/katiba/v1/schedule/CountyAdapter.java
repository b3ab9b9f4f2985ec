/*
 * Grid adapter that lists counties read from the counties.json asset. The constructor parses the
 * whole file once through getCounties. onBindViewHolder shows each object's "id" and "name" with a
 * trailing period, then applies dark-theme colours and the saved font size. The list is fixed
 * after construction, and nothing reloads it.
 */
package com.lorvalor.katiba.v1.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CountyAdapter extends RecyclerView.Adapter<CountyAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Replaced in the constructor by the result of getCounties, so it is never null; an unreadable
     * file leaves it empty and the grid shows no rows.
     */
    List<JSONObject> counties = new ArrayList<>();
    SharedPreferences sharedPreferences;

    public CountyAdapter(Context mContext) {
        this.mContext = mContext;
        this.counties = getCounties();
        // Kept so that the theme and size keys are read again on every bind.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView id;
        TextView name;


        public MyViewHolder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);

        }
    }

    @Override
    public CountyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.county_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountyAdapter.MyViewHolder holder, int position) {
        TextView id = holder.id;
        TextView name = holder.name;

        JSONObject jsonObject = counties.get(position);

        // A missing "id" throws before either view is set, so a recycled row keeps its older text;
        // the error is only logged.
        try {
            id.setText(jsonObject.getString("id") + ".");
            id.setTypeface(Typeface.createFromAsset(mContext.getAssets(), Globals.bold_font_path));

            name.setText(jsonObject.getString("name")+ ".");
            name.setTypeface(Typeface.createFromAsset(mContext.getAssets(), Globals.regular_font_path));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Dark Theme
        if (sharedPreferences.contains("dark_theme")) {
            id.setTextColor(mContext.getResources().getColor(R.color.title_color));
            name.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }

        // The default 14 is unused, since the key exists; a saved 14 gives 18sp for both views.
        if (sharedPreferences.contains("font_size")){
            int fontSize = sharedPreferences.getInt("font_size", 14);
            id.setTextSize(fontSize+4);
            name.setTextSize(fontSize+4);
        }
    }

    @Override
    public int getItemCount() {
        return counties.size();
    }

    /**
     * Reads the asset in a single read sized by available(), decodes it as UTF-8, and keeps each
     * array element as a raw JSONObject. An empty file gives an empty list. An IO or parse error
     * is logged, and the method returns whatever objects were added before it.
     */
    public List<JSONObject> getCounties(){
        List<JSONObject> jsonObjects = new ArrayList<>();
        try {
            InputStream inputStream = this.mContext.getApplicationContext().getAssets().open("counties.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            if (json.length() > 0) {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    jsonObjects.add(object);
                }

            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return jsonObjects;


    }
}
