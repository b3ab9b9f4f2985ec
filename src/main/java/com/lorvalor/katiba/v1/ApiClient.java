/*
 * Builds a Retrofit client on Globals.SERVER_URL with Gson conversion and declares the payment
 * endpoint. Each call to getClient creates a new instance.
 */
package com.lorvalor.katiba.v1;

import com.google.gson.JsonObject;
import com.lorvalor.katiba.v1.utils.Globals;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class ApiClient {

    public static Retrofit getClient() {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(Globals.SERVER_URL)
                        .addConverterFactory(GsonConverterFactory.create()).build();
        return  retrofit;

    }

    public interface PaymentApiInterface {
        @GET
        Call<JsonObject> sendPaymentInfo(@Url String url);
    }
}
