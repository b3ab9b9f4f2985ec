package com.lorvalor.katiba.v1;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class ApiClient {

    private static final String BASE_URL = "http://203.0.113.10/";

    public static Retrofit getClient() {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(ApiClient.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create()).build();
        return  retrofit;

    }

    public interface PaymentApiInterface {
        @GET
        Call<JsonObject> sendPaymentInfo(@Url String url);
    }
}
