/*
 * Collects a user's names and phone number, registers them with the server, and starts a payment
 * request when the server reports no active subscription. onCreate first checks the stored
 * subscription state and may leave at once for ActiveSubscriptionActivity. Otherwise validateInput
 * checks the fields, writes the values into Globals and calls sendRegistrationDetails. That
 * method's Volley response stores the id, days left and deadline through SP, then either calls
 * sendPaymentRetrofit or opens ActiveSubscriptionActivity. Both requests read their values from
 * Globals when they are sent, so those fields must be filled before either call.
 */
package com.lorvalor.katiba.v1;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.sms_receiver.SMSListener;
import com.lorvalor.katiba.v1.utils.DateFormatter;
import com.lorvalor.katiba.v1.utils.Globals;
import com.lorvalor.katiba.v1.utils.SP;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class PaymentActivity extends AppCompatActivity {

    /**
     * activityFrom is set to "Welcome" only when the starting intent carries that Activity extra;
     * otherwise it stays null.
     */
    String activityFrom, firstName, lastName, email, password, phoneNumber;

    EditText namesET, emailET, passwordET, phone_numberET;
    TextView registerPrice;

    ConstraintLayout registrationLayout;
    /**
     * Created on the first sendRegistrationDetails call and reused after that; onDestroy stops it
     * only when it exists, so the null check there is needed.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before the subscription check so the layout and fields exist even if this screen
        // finishes right away.
        initNewViews();


        Log.e("USER PAYMENT", "Status = " + SP.getUserPaymentStatus(PaymentActivity.this));

        // A stored paid flag with days left other than the exact string "0" sends the user to
        // ActiveSubscriptionActivity; with "0" the flag is cleared and the form stays on screen.
        // Because only an exact "0" match is tested, text such as "-1" also counts as days left.
        if (SP.getUserPaymentStatus(PaymentActivity.this)) { // The user has an active subscription

            if (!SP.getDaysRemaining(PaymentActivity.this).equals("0")) {
                Intent i = new Intent(PaymentActivity.this, ActiveSubscriptionActivity.class);
                startActivity(i);
                // finish() does not end onCreate, so the permission request and listener binding
                // below still run.
                finish();
            } else {
                Log.e("DEADLINE", "HAS PASSEd");
                SP.setUserPaymentStatus(PaymentActivity.this, false);
            }
        }

        // Request code 100 is the value the system hands back with the result of this permission
        // request.
        ActivityCompat.requestPermissions(PaymentActivity.this,
                new String[]{Manifest.permission.RECEIVE_SMS},
                100);

        // The listener only logs each message it gets; onDestroy unbinds it so it is not held past
        // this activity.
        SMSListener.bindListener(new Common.SMSListener() {
            @Override
            public void onMPESASmsReceived(String message) {
                Log.e("Message", message);
            }
        });


    }


    @Override
    protected void onDestroy() {
        SMSListener.unbindListener();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Holds the callback type that SMSListener.bindListener receives.
     */
    public interface Common {
        /**
         * Sms Listener to listen for incoming sms messages and determine whether they are MPESA transactions sms or not
         */
        interface SMSListener {
            /**
             * Called with the text of a received message; the listener in onCreate logs it
             * unchanged.
             */
            void onMPESASmsReceived(String payerNames);
        }
    }

    /**
     * Initializes all views and widgets to be used in the activity
     */
    public void initNewViews() {
        // Must come before any findViewById call, which would otherwise return null.
        setContentView(R.layout.activity_payment);
        registrationLayout = findViewById(R.id.registration_sendDetailsLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Getting activity from which this activity was started
        if (getIntent().getStringExtra("Activity") != null)
            if (getIntent().getStringExtra("Activity").equals("Welcome")) {
                activityFrom = "Welcome";
            }

        // Registration Details EditTexts
        namesET = findViewById(R.id.registration_names_et);
        phone_numberET = findViewById(R.id.registration_nambari_ya_simu);

        // Price Textview
        registerPrice = findViewById(R.id.registrationAmount);


        // Setting font style on the price text
        registerPrice.setTypeface(Typeface.createFromAsset(getAssets(), Globals.bold_font_path));


        // Initializing Globals.FIREBASE_TOKEN
        Globals.FIREBASE_TOKEN = SP.getToken(PaymentActivity.this);

        Log.e("Register: TOKEN", Globals.FIREBASE_TOKEN);

        // If the user has already register, there is no need to make them input their details again, we just insert them
        // into their respective views
        if (SP.getUserRegistrationStatus(PaymentActivity.this)) {
            Globals.FIRST_NAME = SP.getFirstName(PaymentActivity.this);
            Globals.LAST_NAME = SP.getLastName(PaymentActivity.this);
            Globals.PHONE_NUMBER = SP.getPhoneNumber(PaymentActivity.this);
            Globals.EMAIL = "test@email.com";
            Globals.PASSWORD = "password";
            // FULL_NAMES joins the first and last name with one space, so validateInput splits it
            // back into the same two names.
            Globals.FULL_NAMES = Globals.FIRST_NAME + " " + Globals.LAST_NAME;


            namesET.setText(Globals.FULL_NAMES);
            // Disabled fields keep the stored names and number, which validateInput then reads
            // back and sends unchanged apart from phone formatting.
            namesET.setEnabled(false);

            phone_numberET.setText(Globals.PHONE_NUMBER);
            phone_numberET.setEnabled(false);
        }


    }

    /**
     * Validates the contents entered by the user before sending the registration details
     */
    public void validateInput(View view) {

        // Retrieving user Input
        String fullNames = namesET.getText().toString(), phoneNumber = phone_numberET.getText().toString();

        // Checking whether all the fields have values or not
        if (fullNames.equals("")) {
            // Empty names are checked before the phone number, so only one error shows per tap.
            namesET.setError("Lazima ujaze majina yako");
            Toast.makeText(this, "No names entered", Toast.LENGTH_SHORT).show();
        } else if (phoneNumber.equals("")) {
            phone_numberET.setError("Lazima ujaze nambari ya simu");
            Toast.makeText(this, "No phone number detected", Toast.LENGTH_SHORT).show();
        } else {
            // Converting the phone number to the format used by the server
            phoneNumber = formatPhoneNumber(phoneNumber);

            // The formatted number is written back and stored even when the names check below
            // fails. A later tap then reformats an already formatted number, which
            // formatPhoneNumber leaves unchanged.
            phone_numberET.setText(phoneNumber);
            Globals.PHONE_NUMBER = phoneNumber;

            // Checking whether at least two names were entered
            String[] names = fullNames.split(" ");
            // split(" ") drops trailing empty parts but keeps inner ones. "John" gives one part
            // and fails here. "John  Doe" with two spaces gives ["John", "", "Doe"] and fails the
            // next check. "John Doe Smith" passes, and Smith is ignored.
            if (names.length < 2) {
                namesET.setError("Tafadhali jaza majina mawili");
                Toast.makeText(this, "Only one name entered", Toast.LENGTH_SHORT).show();
            } else if (names[1].equals("")) {
                namesET.setError("Tafadhali jaza majina mawili");
                Toast.makeText(this, "Only one name detected", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "Successful validation!", Toast.LENGTH_SHORT).show();
                // Initializing variables to hold firstName and lastName
                Globals.FIRST_NAME = names[0];
                Globals.LAST_NAME = names[1];
                Globals.EMAIL = "test@email.com";
                Globals.PASSWORD = "password";

                Log.e("First Name", Globals.FIRST_NAME);
                Log.e("Last Name", Globals.LAST_NAME);
                Log.e("Phone Number", Globals.PHONE_NUMBER);
                Log.e("Email", Globals.EMAIL);
                Log.e("Password", Globals.PASSWORD);
                Log.e("Token", Globals.FIREBASE_TOKEN);

                Log.e("Sending Payment", " .");

                // At this point Globals holds every value that getParams reads.
                sendRegistrationDetails();

            }
        }
    }


    /**
     * Posts the registration fields to the server and, on a reply it can parse, stores the
     * subscription data and picks the next screen. Volley runs both callbacks on the main thread,
     * so they can show toasts and start activities directly.
     */
    public void sendRegistrationDetails() {

        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Globals.SERVER_URL + "constitution/api/register_app_users",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //If we are getting success from server
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            Log.e("REGISTER:SUCCESS", jsonObj.toString());
                            // A missing data object or id throws JSONException before anything is
                            // written to SP. A key missing later in the reply stops the work
                            // partway, and either way the failure toast is shown.
                            JSONObject data = jsonObj.getJSONObject("data");

                            Globals.USER_ID = data.getString("id");
                            Globals.LAST_PAYMENT_DATE = "";
                            Globals.DAYS_REMAINING = jsonObj.getString("day_left_in_subscription");
                            Log.e("DAYS REMAINING", "From Server : " + Globals.DAYS_REMAINING);
                            // Days left must be a whole number. "30" is stored as 30L and gives a
                            // deadline 30 days ahead, while "2.5" throws NumberFormatException and
                            // shows the failure toast.
                            SP.setDaysRemaining(getApplicationContext(), Long.parseLong(Globals.DAYS_REMAINING));

                            setDeadlineDate(Integer.parseInt(Globals.DAYS_REMAINING));

                            // Only the exact value "subscribed" counts as paid.
                            Globals.USER_PAYMENT_STATUS = jsonObj.getString("subscription_status").equals("subscribed");

                            SP.saveBatchUserDetails(getApplicationContext());

                            // Setting User already subscribed
                            // If the user hasn't made a payment, show activity to do so
                            SP.setUserPaymentStatus(getApplicationContext(), Globals.USER_PAYMENT_STATUS);

                            if (!SP.getUserPaymentStatus(getApplicationContext())) {

                                Toast.makeText(getApplicationContext(), "Hujalipia Maelezo. Unalipia sasa", Toast.LENGTH_SHORT).show();

                                // Registration only sends the payment request here, when the
                                // server reports no subscription; sendPayment lets the user send
                                // it again.
                                sendPaymentRetrofit(); // Using retrofit to send the payment request

                            } else {
                                // If the user has already made a payment , show ActiveSubscription activity

                                Intent i = new Intent(getApplicationContext(), ActiveSubscriptionActivity.class);
                                startActivity(i);
                                finish();
                            }


                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Imeshindikana kusajili. Jaribu tena.", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // String concatenation turns a null message into "null ", so the log call
                        // always gets text.
                        Log.e("REGISTER:FAILURE", volleyError.getLocalizedMessage() + " ");
                        Toast.makeText(getApplicationContext(), "Imeshindikana kusajili. Jaribu tena.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls this while it builds the request body, so the request carries the
            // Globals values current at send time, not at construction.
            @Override
            protected Map<String, String> getParams() {
                //Adding the parameters to the request
                Map<String, String> params = new HashMap<>();
                params.put("first_name", Globals.FIRST_NAME);
                params.put("last_name", Globals.LAST_NAME);
                params.put("email", Globals.EMAIL);
                params.put("phone_number", Globals.PHONE_NUMBER);
                params.put("password", Globals.PASSWORD);
                params.put("device_token", Globals.FIREBASE_TOKEN);

                return params;

            }
        };

        //Adding request the the queue, made once for this screen
        if (requestQueue == null) {
            // Created with this activity as its context and kept for later retries from the same
            // screen.
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);

    }


    /**
     * A method to send payment info after a successful registration
     */
    private void sendPaymentRetrofit() {
        // Creating and calling retrofit to get results
        ApiClient.PaymentApiInterface apiInterface =
                ApiClient.getClient().create(ApiClient.PaymentApiInterface.class);

        // Values go straight into the path: phone "254712345678" and first name "John" give
        // /constitution/api/premiumContentPay/254712345678/<amount>/John.
        String message = "/constitution/api/premiumContentPay/" + Globals.PHONE_NUMBER + "/" + Globals.AMOUNT_TO_PAY + "/" +Globals.FIRST_NAME ;

        Log.e("Retrofit", "Sending Payment...");
        Call<JsonObject> call = apiInterface.sendPaymentInfo(message);

        // call.request() builds the HTTP request without sending it, so the full URL can be logged
        // before enqueue.
        Log.e("URL", call.request().url().toString());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // Checking whether the retrofit call got data from retrofit server
                if (response == null) {
                    String errorBody = "Null Response";
                    Log.e("Messages", errorBody);
                } else if (response.isSuccessful()) {
                    Log.e("PAYMENT:SUCCESS", response.body().toString());
                    // A successful reply only sets the SMS listener authorization flag in SP; the
                    // body itself is only logged.
                    SP.setSMSListenerAuthorization(getApplicationContext(),true);
                } else {
                    try {
                        // errorBody() holds the server's reply for non-2xx codes, and reading it
                        // can throw IOException.
                        String errorBody = response.errorBody().string();
                        Log.e("Messages", errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                // onFailure covers network errors and replies that could not be converted into a
                // JsonObject.
                String errorBody = e.toString();
                Log.e("Messages Error", errorBody);
            }
        });

    }

    public void setDeadlineDate(int days) {
        // TimeUnit turns the day count into milliseconds (30 days is 2,592,000,000 ms), which is
        // added to the current time and stored in SP as the deadline.
        long deadlineDate = Math.abs(System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS));
        SP.setDeadlineDate(PaymentActivity.this, deadlineDate);
        Log.e("DEADLINE DATE", "Has been set to " + DateFormatter.formatDate(deadlineDate));
    }

    /**
     * Method contains the logic used to set the deadlinedate on the first payment
     */
    public static void main(String[] args) {
        // Uses the same sum as setDeadlineDate with days fixed at 30 and prints both dates; it
        // needs no Android classes, so it runs on a plain JVM.
        long now = System.currentTimeMillis();

        long deadlineDate = Math.abs(now + TimeUnit.MILLISECONDS.convert(30, TimeUnit.DAYS));

        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

        String today = format.format(now);
        String deadline = format.format(deadlineDate);

        System.out.println("Current Time = " + today);
        System.out.println("Deadline Date = " + deadline);
    }

    public void sendPayment(View view) {
        // Sends only the payment request again, using the phone number and first name left in
        // Globals by initNewViews or validateInput.
        sendPaymentRetrofit();
    }

    public void paymentGoBack(View view) {
        onBackPressed();
    }

    // A method to format the entered phone number to 2547XXXXXXXX format which is the format used by the server
    public String formatPhoneNumber(String phoneNumber) {


        String result = phoneNumber;

        // Only a leading "07" or "7" is rewritten. "0712345678" and "712345678" both become
        // "254712345678", while "254712345678" or "+254712345678" pass through unchanged.
        if (result.startsWith("07"))
            result = result.replaceFirst("07", "2547");

        else if (result.startsWith("7"))
            result = result.replaceFirst("7", "2547");

        return result;


    }


}
