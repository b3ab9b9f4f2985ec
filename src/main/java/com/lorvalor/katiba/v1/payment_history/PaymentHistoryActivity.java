/*
 * Shows the payment history of the stored phone number, or a layout pointing to payment when SP
 * reports no payment. For paying users, onCreate styles a header, then getData fetches a JSON
 * array from the server with Volley. Each record is turned into a PaymentHistoryModel in a shared
 * list, which is handed to a RecyclerView adapter. onDestroy stops the request queue, and the
 * options menu and goToRegistration lead on to MainActivity and PaymentActivity.
 */
package com.lorvalor.katiba.v1.payment_history;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.MainActivity;
import com.lorvalor.katiba.v1.PaymentActivity;
import com.lorvalor.katiba.v1.utils.CustomFonts.CustomFont;
import com.lorvalor.katiba.v1.utils.Globals;
import com.lorvalor.katiba.v1.utils.SP;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryActivity extends AppCompatActivity{
    ConstraintLayout paymentHistoryPresent, paymentHistoryAbsent;
    TextView noHistoryTextView, paymentHistoryHeader;
    private RecyclerView recyclerView;
    private PaymentHistoryAdapter paymentAdapter;
    /**
     * Filled only by the response listener in getData, and passed by reference to the adapter;
     * getData runs once per onCreate, so entries do not pile up.
     */
    private List<PaymentHistoryModel> paymentHistoryModelList = new ArrayList<>();
    String phoneNumber;
    /**
     * Kept as a field so onDestroy can stop it; it stays null when the user has not paid, because
     * getData is then never called.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_main);
        paymentHistoryPresent = findViewById(R.id.paymentHistoryPresentLayout);
        paymentHistoryAbsent = findViewById(R.id.paymentHistoryAbsentLayout);
        recyclerView = findViewById(R.id.recyclerPaymentHistory);
        paymentHistoryHeader = findViewById(R.id.textViewPaymentTop);
        noHistoryTextView = findViewById(R.id.noHistoryTextView);

        // Only one of the two layouts is visible, chosen by the payment status stored in SP.
        if( SP.getUserPaymentStatus( this) ){

            paymentHistoryPresent.setVisibility(View.VISIBLE);
            paymentHistoryAbsent.setVisibility(View.GONE);
            phoneNumber = SP.getPhoneNumber( this);
            Log.e("HISTORY", "Getting Payment History for "+phoneNumber);

            String title = "Historia ya Malipo ya Nambari " + phoneNumber ;
            // "Historia ya Malipo ya Nambari " is 30 characters long, so both spans below start at
            // index 30, the first character of the phone number, and run to the end of the title.
            SpannableString styledTitle=  new SpannableString(title);

            //add colors to phone number in header
            styledTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                    30, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //increase font size of phone number in header
            styledTitle.setSpan(new RelativeSizeSpan(1.2f),
                    30, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            paymentHistoryHeader.setText( styledTitle);
            // getData reads phoneNumber, so it must run after the field is set above.
            getData();

        }else {
            paymentHistoryPresent.setVisibility(View.GONE);
            paymentHistoryAbsent.setVisibility(View.VISIBLE);

        }
        getSupportActionBar().setTitle( CustomFont.setCustomFont( this, "Historia Ya Malipo"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sends a GET for this phone number's history, builds the list from the response and attaches
     * the adapter; any request failure only shows a toast, and the list stays hidden.
     */
    public void getData(){

        queue = Volley.newRequestQueue( this);
        StringRequest stringRequest = new StringRequest( Request.Method.GET, Globals.SERVER_URL + "constitution/api/get_payment_history/" + phoneNumber,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Create a Gson from the String response which is a JsonArray.
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, so the toString call below
                            // throws and lands in the catch block.
                            JsonArray paymentHistoryResponseJsonArray = gson.fromJson(response, JsonArray.class);
                            Log.e("SUCCESS", paymentHistoryResponseJsonArray.toString());

                            //iterate through the JsonArray to extract the data
                            for(int i = 0; i < paymentHistoryResponseJsonArray.size(); i++){

                                //get the JSON element
                                JsonElement paymentHistoryJsonElement = paymentHistoryResponseJsonArray.get(i);

                                //get json object from the JsonElement
                                JsonObject paymentJsonObject = paymentHistoryJsonElement.getAsJsonObject();

                                //get the actual entries from the Json object
                                String time = paymentJsonObject.get("transactionTime").getAsString();
                                String amount = paymentJsonObject.get("transactionAmount").getAsString();
                                String transacNo = paymentJsonObject.get("description").getAsString();

                                // If a later record fails, the records already added here are
                                // still shown, because the adapter is built after the catch.
                                paymentHistoryModelList.add( new PaymentHistoryModel( time, amount, transacNo));
                            }
                        } catch (RuntimeException e) {
                            // An error page, a body that is not an array or a record without a field
                            Log.e("ERROR", e.toString());
                            Toast.makeText(getApplicationContext(), "Imeshindikana kupata historia ya malipo.", Toast.LENGTH_SHORT).show();
                        }

                        for (PaymentHistoryModel model: paymentHistoryModelList) {
                            Log.e("payment list: ", model.getAmount() + " " + model.getTime() + " " + model.getTransactionNo());
                        }

                        paymentAdapter = new PaymentHistoryAdapter( paymentHistoryModelList, getApplicationContext());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager( getApplicationContext());
                        recyclerView.setLayoutManager( mLayoutManager);
                        recyclerView.setItemAnimator( new DefaultItemAnimator());
                        recyclerView.setAdapter( paymentAdapter);
                        recyclerView.setVisibility( View.VISIBLE);
                        // The recycler is always shown; the "no history" text appears as well only
                        // when no record was parsed, for example an empty array "[]" or a failure
                        // on the first record.
                        noHistoryTextView.setVisibility( paymentHistoryModelList.isEmpty() ? View.VISIBLE : View.GONE);


                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ERROR", error.toString());
                        Toast.makeText(getApplicationContext(), "Imeshindikana kupata historia ya malipo.", Toast.LENGTH_SHORT).show();
                    }
                }

        );
        queue.add( stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so no response is handled after the activity is
        // gone.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            // Starts the home screen and finishes this one, so Back from home does not return
            // here.
            Intent homeIntent = new Intent( this, MainActivity.class);
            startActivity(homeIntent);
            this.finish(); //kill this activity
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * function to launch payment screen
     * @param v the clicked view
     */
    public void goToRegistration(View v){
        Intent i = new Intent( this, PaymentActivity.class);
        startActivity(i);
    }

}
